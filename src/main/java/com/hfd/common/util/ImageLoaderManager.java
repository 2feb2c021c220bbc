/*
 * Fetches an image URL through the shared HTTP client and puts the decoded bitmap into an
 * ImageView. The URL first goes through HttpBuiler.resolve. The request runs off the main thread,
 * and only the final setImageBitmap is posted to the main looper, since Android views may only be
 * touched there. Network errors, non-success replies and undecodable bytes all end quietly and
 * leave the view unchanged.
 */
package com.hfd.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.hfd.common.net.HttpBuiler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads web images: downloads with the shared OkHttpClient, decodes and shows on the main thread; failures are ignored.
 */
public class ImageLoaderManager {

    public static void loadImage(Context context, String url, final ImageView imageView) {
        HttpUrl httpUrl = HttpUrl.parse(HttpBuiler.resolve(url));
        // HttpUrl.parse returns null for a string that is not a valid http or https URL, so such
        // input starts no request.
        if (httpUrl == null) {
            return;
        }
        Request request = new Request.Builder().url(httpUrl).build();
        HttpBuiler.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, the early returns included,
                // which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    byte[] bytes = body.bytes();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
