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
 * 网络请求：GET（参数拼到 query）或 POST json，带上登录的 token，结果在主线程回调。
 */
public class HttpBuiler {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String url;
    private final Map<String, Object> params;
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
     * 设置了系统属性 yg.host（如 127.0.0.1:8089）时，把地址的协议和主机换成 http://yg.host，路径和参数不变。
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
            builder.url(resolve(url)).post(RequestBody.create(content == null ? "" : content, JSON));
        } else {
            HttpUrl.Builder urlBuilder = HttpUrl.get(resolve(url)).newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.url(urlBuilder.build());
        }
        String token = SPUtils.getParam("token", "").toString();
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
                // 在 OkHttp 的线程读取和解析，主线程只做回调
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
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
