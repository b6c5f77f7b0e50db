package com.velsato.yuejia.demo.tyocrfanyi.util;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one shared OkHttp client. When the system property "tyocrfanyi.server" is set
 * (e.g. "http://127.0.0.1:8765"), every request is sent to that scheme/host/port instead,
 * keeping its path and query; unset, URLs stay as written. Callbacks run on OkHttp's threads.
 */
public class OKHttpUtils {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // 每次请求时读取，测试可以在客户端建好之后再设置
                    String server = System.getProperty("tyocrfanyi.server");
                    if (server == null || server.isEmpty()) {
                        return chain.proceed(request);
                    }
                    HttpUrl to = HttpUrl.get(server);
                    HttpUrl url = request.url().newBuilder()
                            .scheme(to.scheme()).host(to.host()).port(to.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            })
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    public static void getHttp(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    public static void posHttp(String url, RequestBody body, Callback callback) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }
}
