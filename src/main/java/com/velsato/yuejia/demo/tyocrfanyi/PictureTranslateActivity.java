/*
 * Shows a picture and its recognized original text from the launching intent, translates that text
 * and lets the user hear either text or share a screenshot of both. Translation goes through
 * TranslateUtil first. When its callback gets an empty result, baiduText posts a signed form
 * request to an HTTP translation endpoint and moves the answer to the UI thread. Both paths run
 * only after Utils.CHeckNum passes, and both charge Utils.UpdateCount with the original's length.
 * Each speech click starts a new thread that reuses the one shared MediaPlayer. Every click stops
 * that player first, and releaseMemory frees it.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsato.yuejia.demo.tyocrfanyi.Client.gTTS4j;
import com.velsato.yuejia.demo.tyocrfanyi.Model.BaiduKeyModel;
import com.velsato.yuejia.demo.tyocrfanyi.Model.CollectionModel;
import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.velsato.yuejia.demo.tyocrfanyi.util.CameraUtil;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.MD5EncryptUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.OKHttpUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.TranslateUtil;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片语音翻译模块
 */
public class PictureTranslateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView currency_iv_backspace;
    private TextView currency_tv_title;
    private ImageView currency_iv_share;
    private ScrollView picturetranslate_contentsv, picturetranslate_textsv;
    private ScrollView picturetranslate_ivsv;
    private ImageView picturetranslate_oyuyin, picturetranslate_tyuyin, picturetranslate_iv_icon;
    private TextView picturetranslate_tv_original, picturetranslate_tv_translation;
    /**
     * Loading dialog, built once in initView. It is shown before speech and dismissed after
     * playback starts, after speech fails, or when the fallback translation answers or fails.
     */
    private Dialog dialog;
    /**
     * Languages come from the intent. getGooglee_type feeds TranslateUtil and speech, and
     * getBaidu_text_type feeds the fallback request. If an extra is missing, the first dereference
     * in initData throws, the catch swallows it, and no translation is started.
     */
    private LanguageModel language_original, language_translations;
    private CollectionModel collectionModel;
    /**
     * Replaced by the intent extra, which may be null; the picture is only loaded when it is not.
     */
    private String filePath = "";
    /**
     * Request code matched in onActivityResult; a result with another code is ignored.
     */
    private final int WORD_CODE = 101;
    /**
     * Shared by every speech worker thread and by onClick, which stops it before handling any
     * view.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picturetranslate);
    }

    @Override
    protected void initView() {
        try {
            dialog = Utils.showLoadingDialog(this);
            picturetranslate_textsv = findViewById(R.id.picturetranslate_textsv);
            picturetranslate_contentsv = findViewById(R.id.picturetranslate_contentsv);
            picturetranslate_ivsv = findViewById(R.id.picturetranslate_ivsv);
            picturetranslate_oyuyin = findViewById(R.id.picturetranslate_oyuyin);
            picturetranslate_tyuyin = findViewById(R.id.picturetranslate_tyuyin);
            picturetranslate_tv_original = findViewById(R.id.picturetranslate_tv_original);
            picturetranslate_tv_translation = findViewById(R.id.picturetranslate_tv_translation);
            picturetranslate_iv_icon = findViewById(R.id.picturetranslate_iv_icon);

            currency_iv_backspace = findViewById(R.id.currency_iv_backspace);
            currency_tv_title = findViewById(R.id.currency_tv_title);
            currency_iv_share = findViewById(R.id.currency_iv_share);
            currency_iv_share.setVisibility(View.VISIBLE);

            picturetranslate_oyuyin.setOnClickListener(this);
            picturetranslate_tyuyin.setOnClickListener(this);
            currency_iv_backspace.setOnClickListener(this);
            currency_iv_share.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float distance_y = 0;
    private float down_y = 0;
    private int ivsv_y = 0;

    @Override
    protected void initData() {
        try {
            currency_tv_title.setText(R.string.app_title_02);
            Intent d = getIntent();
            if (null != d) {
                language_original = (LanguageModel) d.getSerializableExtra("language_original");
                language_translations = (LanguageModel) d.getSerializableExtra("language_translations");
                filePath = d.getStringExtra("filePath");
                String content = d.getStringExtra("original");
                if (null != filePath)
                    Glide.with(this).load(filePath).into(picturetranslate_iv_icon);

                // The callback reads the original back from picturetranslate_tv_original, not from
                // content, so it relies on the setText below having run by the time it fires.
                new TranslateUtil().translate(PictureTranslateActivity.this,
                        language_original.getGooglee_type(), language_translations.getGooglee_type(),
                        content, translateCallback);
                picturetranslate_tv_original.setText(content);
            }

            // Screen height minus status bar, e.g. 1920 - 72 = 1848 px. This makes the text pane
            // fill one screen inside the outer scroll view.
            int height = Utils.getScreenHeight() - Utils.getStatusBarHeight(this);
            // The cast assumes the text pane's parent is a LinearLayout. Otherwise a
            // ClassCastException lands in the catch, and the touch listener below is never set.
            ViewGroup.LayoutParams params = picturetranslate_textsv.getLayoutParams();
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) params;
            params1.height = height;
            picturetranslate_textsv.setLayoutParams(params1);

            picturetranslate_textsv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Stops the outer scroll view from taking the drag, so gestures scroll the
                    // inner text pane. Returning false still lets the pane handle the event
                    // itself.
                    picturetranslate_contentsv.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including back and share, so any speech playing is cut off.
        mediaPlayer.stop();
        switch (v.getId()) {
            case R.id.picturetranslate_oyuyin:
                // Reads the pane rather than the intent, so it speaks whatever is shown, including
                // text set by onActivityResult.
                final String content = picturetranslate_tv_original.getText().toString();
                if (content == null || content.trim().equals("")) {
                    MyToast.makeText(R.string.app_toast_04);
                    return;
                }
                dialog.show();
                // Fetching the speech URL and the synchronous prepare block, so they run off the
                // UI thread; each click spawns a fresh thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        yuyin(content, true);
                    }
                }).start();
                break;
            case R.id.picturetranslate_tyuyin:
                final String ocontent = picturetranslate_tv_translation.getText().toString();
                if (ocontent == null || ocontent.trim().equals("")) {
                    MyToast.makeText(R.string.app_toast_05);
                    return;
                }
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        yuyin(ocontent, false);
                    }
                }).start();

                break;
            case R.id.currency_iv_backspace:
                finish();
                break;
            case R.id.currency_iv_share: //分享
                String text_og = picturetranslate_tv_original.getText().toString();
                String text_tr = picturetranslate_tv_translation.getText().toString();
                if (null == text_og || text_og.trim().equals("")) {
                    MyToast.makeText(R.string.app_toast_04);
                    return;
                }
                if (null == text_tr || text_tr.trim().equals("")) {
                    MyToast.makeText(R.string.app_toast_05);
                    return;
                }
                try {
                    Uri imageUri;
                    Bitmap bitmap = Utils.convertViewToBitmap(this);
                    String path = CameraUtil.saveToFile(bitmap);
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(PictureTranslateActivity.this,
                                "com.weimei.translate.fileprovider", new File(path));
                    } else {
                        imageUri = Uri.fromFile(new File(path));
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "图片视频翻译");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Original and translation are joined with three no-break spaces between them.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "我发现@图片视频翻译 的翻译挺准，" +
                            "原文：" + text_og + "\u00a0\u00a0\u00a0译文：" + text_tr);
                    Intent share_intent = Intent.createChooser(shareIntent, "分享");
                    startActivity(share_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * flag true speaks in the original language, false in the translation language. reset puts the
     * player back to idle so setDataSource is accepted even after earlier playback. The dialog is
     * dismissed only after start, or in the catch.
     */
    private void yuyin(String content, boolean flag) {
        try {
            gTTS4j gtts = new gTTS4j();
            LanguageModel lm = flag ? language_original : language_translations;
            gtts.init(content, lm.getGooglee_type(), true, false);
            String url = gtts.exec();

            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            // The string-id toast is shown on the main thread, so this worker needs no looper.
            MyToast.makeText(R.string.app_toast_15);
        }
    }

    TranslateUtil.TranslateCallback translateCallback = new TranslateUtil.TranslateCallback() {
        @Override
        public void onTranslateDone(String text) {
            // When the quota check fails, nothing is translated and nothing is charged; only the
            // toast appears.
            if (Utils.CHeckNum()) {
                String content = picturetranslate_tv_original.getText().toString();
                // An empty result falls back to baiduText. A non-empty one charges by original
                // length, e.g. a 12-character original sends "12", and shows the text.
                if (TextUtils.isEmpty(text)) {
                    baiduText(content);
                } else {
                    Utils.UpdateCount(String.valueOf(content.length()));
                    picturetranslate_tv_translation.setText(text);
                }
            } else {
                MyToast.makeText("您的查询量已用完，请充值");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode and non-null data are checked, not resultCode. The returned content is
        // retranslated and becomes the new original.
        if (requestCode == WORD_CODE && data != null) {
            if (collectionModel != null) {
                collectionModel.setCollection(false);
            }
            String content = data.getStringExtra("content");

            new TranslateUtil().translate(PictureTranslateActivity.this,
                    language_original.getGooglee_type(), language_translations.getGooglee_type(),
                    content, translateCallback);
            picturetranslate_tv_original.setText(content);
        }
    }

    @Override
    public void releaseMemory() {
        // stop comes before release so playback ends before the player's resources are freed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * 使用百度翻译填充译文内容
     * @param oringnal
     */
    private void baiduText(final String oringnal){
        try {
            // The key pair is fetched on every call, looked up by the current user's id and a
            // fixed name.
            BaiduKeyModel baiduTransKey = Utils.getBaiduTransKey
                    (ConfigurationVariable.getUserModel().getId(), "翻译宝");

            String appid = baiduTransKey.getApi_key();
            String secretKey = baiduTransKey.getSecret_key();

            String from = language_original.getBaidu_text_type();
            String to = language_translations.getBaidu_text_type();
            // Current milliseconds, e.g. "1700000000000", used as the salt both in the sign and in
            // the form.
            String salt = String.valueOf(System.currentTimeMillis());
            // The signed string is appid, original, salt and secret key in that order. The same
            // original is sent as q, as it reads (the form body encodes it), so the two match. The
            // sign is lower-case hex MD5.
            String src = appid + oringnal + salt + secretKey;
            String sign = MD5EncryptUtils.MD5Encode(src, "UTF-8").toLowerCase();
            RequestBody body = new FormBody.Builder()
                    .add("q", oringnal).add("from", from).add("to", to)
                    .add("appid", appid)
                    .add("salt", salt)
                    .add("sign", sign).build();

            // The callback below runs on the OkHttp thread, not the UI thread.
            OKHttpUtils.posHttp("http://api.fanyi.baidu.com/api/trans/vip/translate", body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dialog.dismiss();
                    MyToast.makeText(R.string.app_toast_15);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        dialog.dismiss();
                        // The body is read once. A reply without "trans_result" makes getJSONArray
                        // throw, and the catch shows the failure toast.
                        String content = response.body().string();
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray jsonArray = jsonObject.getJSONArray("trans_result");
                        String result = "";
                        // Segments are joined with a newline before each one, e.g. "a" and "b"
                        // build "\na\nb", which becomes "a\nb" below. An empty array leaves "", so
                        // substring(1) throws into the catch.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject segment = jsonArray.getJSONObject(i);
                            String dst = segment.getString("dst");
                            result += "\n" + dst;
                        }
                        // drop the single leading "\n"
                        final String finalResult = result.substring(1);

                        // Views may only be touched on the UI thread, and the HTTP callback is not on it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Charged by the length of the original.
                                Utils.UpdateCount(String.valueOf(oringnal.length()));
                                picturetranslate_tv_translation.setText(finalResult);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyToast.makeText(R.string.app_toast_15);
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures before the request is sent, such as the key lookup; the dialog is
            // dismissed and no toast is shown.
            e.printStackTrace();
            dialog.dismiss();
        }
    }

}
