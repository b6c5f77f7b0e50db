/*
 * Builds a translate_a/single request for one text, sends it through OKHttpUtils, joins the
 * translated segments from the JSON reply and posts the result to the main looper. Each path,
 * whether an encoding error, an HTTP failure, a non-2xx reply, a parse error or success, ends in
 * one done call, with an empty string on failure.
 */
package com.velsato.yuejia.demo.tyocrfanyi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Translates through the Google-style web API. The result always reaches the callback on the
 * main thread; it is "" on any failure, so callers can fall back to the Baidu text API.
 */
public class TranslateUtil {

    public interface TranslateCallback {
        void onTranslateDone(String text);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void translate(Context context, String from, String to, String text, final TranslateCallback callback) {
        String url;
        try {
            // Only the text is URL-encoded; from and to go into the query as given.
            url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=" + from
                    + "&tl=" + to + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            done(callback, "");
            return;
        }
        OKHttpUtils.getHttp(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(callback, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result = "";
                try {
                    if (response.isSuccessful()) {
                        // [[["译文","原文",...], ...], ...]：拼接每段的译文
                        JSONArray segments = new JSONArray(response.body().string()).getJSONArray(0);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < segments.length(); i++) {
                            sb.append(segments.getJSONArray(i).getString(0));
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    result = "";
                } finally {
                    // Closing in finally releases the response even when parsing throws.
                    response.close();
                }
                done(callback, result);
            }
        });
    }

    private void done(final TranslateCallback callback, final String text) {
        // Posting through the main-looper handler makes the callback run on the UI thread,
        // whichever thread delivered the HTTP reply.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTranslateDone(text);
            }
        });
    }
}
