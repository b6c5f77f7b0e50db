/*
 * Application subclass that, on process start, keeps itself in static fields for app-wide access,
 * initializes the speech and captcha SDKs, and creates the image and audio folders. initBaidu
 * requests the OCR access token on demand and reads the static context, so it works only after
 * onCreate has run. The handler field holds a Handler that components set and read to pass
 * messages between threads. initUM holds analytics and share-platform key setup.
 */
package com.velsato.yuejia.demo.tyocrfanyi.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;
import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Both static fields stay null until onCreate assigns them.
     */
    public static MyApplication instance;
    public static Context context;
    // 供线程间通信使用的handler
    public Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK initialization, because initBaidu and the speech setup use this
        // context.
        context = this;
        instance = this;
        // 讯飞语音初始化
        SpeechUtility.createUtility(context, "appid=" + "YOUR_IFLYTEK_APPID");

        //极验验证码
        GeetolSDK.init(this);

        initFile();



    }

    /**
     * 集成分享
     */
    private void initUM() {
        // Registers the analytics key, then each share platform's app id and secret.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APPID",
                "YOUR_WEIXIN_APPSECRET");

    }


    /**
     * 用明文ak，sk初始化
     */
    public static void initBaidu(String ak, String sk) {
        // The token request is asynchronous: success arrives in onResult, and errors are only
        // printed.
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, context, ak, sk);
    }


    /**
     *初始化文件夹
     */
    private static void initFile() {
        // mkdirs also creates missing parent folders; folders that already exist are left alone.
        File imgFile = new File(Constant.IMG_PATH);
        if(!imgFile.exists()) {
            imgFile.mkdirs();
        }
        File mp3File = new File(Constant.MP3_PATH);
        if(!mp3File.exists()) {
            mp3File.mkdirs();
        }
    }
}
