package com.velsato.yuejia.demo.tyocrfanyi.util;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds Retrofit services on the shared OkHttp client, so they follow its server setting.
 * Services return raw ResponseBody, so no converter is added.
 */
public class NetUtils {

    public static <T> T createService(Class<T> service, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OKHttpUtils.getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
