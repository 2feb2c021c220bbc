/*
 * Each instance describes one request: getBuilder makes a GET with params added to the query, and
 * postStringBuilder makes a POST whose body is the string given to content. Calls go builder,
 * optional content, build, execute. execute rewrites the host through resolve, adds the stored
 * token and enqueues the request on one OkHttpClient shared by all instances. The parsed T, or any
 * failure, reaches the callback on the main thread with id 0.
 */
package com.hfd.common.net;

import android.os.Handler;
import android.os.Looper;

import com.hfd.common.util.SPUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP request: GET (params go into the query) or POST json, with the login token; callbacks run on the main thread.
 */
public class HttpBuiler {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String url;
    private final Map<String, Object> params;
    /**
     * Used only when params is null; GET requests ignore it.
     */
    private String content;

    private HttpBuiler(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public static HttpBuiler getBuilder(String url, Map<String, Object> params) {
        return new HttpBuiler(url, params);
    }

    public static HttpBuiler postStringBuilder(String url) {
        return new HttpBuiler(url, null);
    }

    public HttpBuiler content(String json) {
        this.content = json;
        return this;
    }

    public HttpBuiler build() {
        return this;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * When the system property yg.host (e.g. 127.0.0.1:8089) is set, replaces the scheme, host and port with http://yg.host; path and query are kept.
     */
    public static String resolve(String url) {
        String host = System.getProperty("yg.host");
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (host == null || host.isEmpty() || httpUrl == null) {
            return url;
        }
        String query = httpUrl.encodedQuery();
        return "http://" + host + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    public <T> void execute(final GenericsCallback<T> callback) {
        Request.Builder builder = new Request.Builder();
        if (params == null) {
            // A null content is sent as an empty JSON-typed body rather than left out.
            builder.url(resolve(url)).post(RequestBody.create(content == null ? "" : content, JSON));
        } else {
            // HttpUrl.get throws IllegalArgumentException for an invalid url here, synchronously,
            // before the callback is involved. Each param value goes through String.valueOf, so a
            // null value is sent as "null".
            HttpUrl.Builder urlBuilder = HttpUrl.get(resolve(url)).newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.url(urlBuilder.build());
        }
        String token = SPUtils.getParam("token", "").toString();
        // The header is added only when a non-empty token is stored, so logged-out requests carry
        // none.
        if (!token.isEmpty()) {
            builder.header("token", token);
        }

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Read and parsed on OkHttp's thread; the main thread only runs the callback
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Non-2xx statuses are turned into an IOException so they reach onError
                        // through the catch below.
                        throw new IOException("HTTP " + response.code());
                    }
                    // getType needs an anonymous subclass with a concrete type argument; without
                    // one, the cast fails and that exception also goes to onError.
                    final T result = callback.serializator.transform(body.string(), callback.getType());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    postError(callback, call, e);
                }
            }
        });
    }

    private static void postError(final GenericsCallback<?> callback, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
