package com.velsato.yuejia.demo.tyocrfanyi.Client;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's backend. Every call is a form POST; answers are read as raw JSON. A null field is
 * left out of the form.
 */
public interface ApiService {

    /** 登录，返回 {"list": 用户} */
    @FormUrlEncoded
    @POST("Login")
    Observable<ResponseBody> Login(@Field("id") String id, @Field("qq_id") String qq_id,
                                   @Field("nickName") String nickName, @Field("appName") String appName);

    /** 发送验证码，返回 {"yzm": 验证码} */
    @FormUrlEncoded
    @POST("sendSms")
    Observable<ResponseBody> sendSms(@Field("phone") String phone, @Field("appName") String appName);

    /** 扣除可用字数，返回 {"list": 用户} */
    @FormUrlEncoded
    @POST("UpdateCount")
    Observable<ResponseBody> UpdateCount(@Field("id") String id, @Field("count") String count,
                                         @Field("appName") String appName);
}
