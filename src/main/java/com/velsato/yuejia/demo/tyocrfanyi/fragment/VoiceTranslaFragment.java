/*
 * Runs a push-to-talk voice translator between Chinese and English. Pressing either button checks
 * the user's date and count limits, then shows a recording dialog and starts AudioUtil recording.
 * Releasing stops it and, unless the press was refused or the finger ended far above the button,
 * builds a CollectionModel whose direction comes from the button. initSpeech then feeds the saved
 * voice.wav to the iFlytek recognizer, joins the recognized words and translates them with
 * TranslateUtil, falling back to the Baidu web API in baiduText when that gives nothing. Each
 * finished model is appended to the adapter's list. The recognizer lives from onCreateView to
 * onDestroyView, and initData needs the bound views.
 */
package com.velsato.yuejia.demo.tyocrfanyi.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;
import com.velsato.yuejia.demo.tyocrfanyi.Constant.LanguageList;
import com.velsato.yuejia.demo.tyocrfanyi.Interface.getOriLanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.LoginActivity;
import com.velsato.yuejia.demo.tyocrfanyi.Model.BaiduKeyModel;
import com.velsato.yuejia.demo.tyocrfanyi.Model.CollectionModel;
import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.PaymentActivity;
import com.velsato.yuejia.demo.tyocrfanyi.R;
import com.velsato.yuejia.demo.tyocrfanyi.adapter.VoiceTranslateAdapter;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseFragment;
import com.velsato.yuejia.demo.tyocrfanyi.util.AudioUtil;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.MD5EncryptUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.OKHttpUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.TranslateUtil;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;
import com.velsato.yuejia.demo.tyocrfanyi.widget.VoiceProgressDialog;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Of the two language callbacks, only the translation-side one stores anything.
 */
public class VoiceTranslaFragment extends BaseFragment implements getOriLanguageModel {

    @BindView(R.id.voice_redbtn)
    Button voiceRedbtn;
    @BindView(R.id.voice_bluebtn)
    Button voiceBluebtn;
    @BindView(R.id.voice_list)
    ListView voiceList;
    /**
     * Bundle keys under which newInstance stores its two strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Recording indicator shown while a button is held; the Baidu callbacks also dismiss it.
     */
    private VoiceProgressDialog dialog;
    /**
     * Reused for every recording; initSpeech resets its language before each session.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * The first two come from LanguageList in initData; translateLanguage is set only by
     * getTraLanguagrModel.
     */
    private LanguageModel language_china,language_english,translateLanguage;
    /**
     * Model for the most recently released recording; initSpeech captures it in a local before any
     * callback runs.
     */
    private CollectionModel collectionModel;
    // set when a press started a recording, so a refused press sends no older voice.wav
    private boolean recording;
    private VoiceTranslateAdapter adapter;




    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;

    public VoiceTranslaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VoiceTranslaFragment.
     */
    public static VoiceTranslaFragment newInstance(String param1, String param2) {
        VoiceTranslaFragment fragment = new VoiceTranslaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_voice_transla, container, false);
            unbinder = ButterKnife.bind(this, view);
        // audio_source "-1" goes with the writeAudio call in initSpeech: the recognizer takes its
        // audio from the recorded file, not from the microphone.
        speechRecognizer = SpeechRecognizer.createRecognizer(getContext(), null);
        speechRecognizer.setParameter("params", null);
        speechRecognizer.setParameter("engine_type", "cloud");
        speechRecognizer.setParameter("result_type", "json");
        speechRecognizer.setParameter("audio_source", "-1");
        speechRecognizer.setParameter("asr_ptt", "1");
        return view;
    }

    /**
     * onCreateView inflates the layout itself, so this returns null.
     */
    @Override
    public View initLayout(LayoutInflater inflater) {
        return null;
    }


    @Override
    public void initView() {

    }

    /**
     * Uses voiceList and both buttons, so it needs the ButterKnife binding from onCreateView to
     * have happened first.
     */
    @Override
    public void initData() {
        dialog = new VoiceProgressDialog(getActivity());

        adapter = new VoiceTranslateAdapter(getContext());
        voiceList.setAdapter(adapter);


        // Entry 0 is taken as Chinese and entry 1 as English; LanguageList must keep that order.
        language_china = LanguageList.List.get(0);
        language_english = LanguageList.List.get(1);

        // Both buttons share one listener; on release the button's id picks the translation
        // direction.
        voiceRedbtn.setOnTouchListener(touchListener);
        voiceBluebtn.setOnTouchListener(touchListener);
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset on every press so that the release of a refused or failed press
                    // returns early.
                    recording = false;
                    // 不匹配权限不能操作
                    if (!Utils.CheckDate() || !Utils.CHeckNum()) {
                        // A refused press goes to payment for a logged-in user and to login
                        // otherwise, with no recording started.
                        if (Utils.isLogin()) {
                            openActivity(PaymentActivity.class);
                        } else {
                            openActivity(LoginActivity.class);
                        }
                    } else {
                        try {
                            // The dialog is shown before recording starts; if startRecord throws,
                            // it is dismissed and recording stays false.
                            dialog.show();
                            AudioUtil.getInstance().startRecord();
                            recording = true;
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    Log.e("语音翻译","松开事件");
                    try {
                        // The dialog is dismissed and the recorder stopped even when the press
                        // never started recording.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AudioUtil.getInstance().stopRecord();
                        if (!recording) {
                            break;
                        }
                        // releasing far above the button cancels the recording
                        if (event.getY() < -265) {
                            MyToast.makeText(R.string.app_text_26);
                        } else {
                            // A fresh model per recording keeps a translation still in progress
                            // tied to its own model.
                            collectionModel = new CollectionModel();
                            // Blue gives c_id 0, English to Chinese in initSpeech; red gives 1,
                            // Chinese to English.
                            switch (v.getId()) {
                                case R.id.voice_bluebtn:
                                    collectionModel.setC_id(0);
                                    break;
                                case R.id.voice_redbtn:
                                    collectionModel.setC_id(1);
                                    break;
                            }
                            initSpeech();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // a gesture taken away by the system ends the recording without sending it
                    dialog.dismiss();
                    AudioUtil.getInstance().stopRecord();
                    break;
                // Uses the same -265 threshold as ACTION_UP, so the dialog shows whether releasing
                // here would cancel. For example, y = -300 shows the cancel image and text, and y
                // = -100 restores the normal ones.
                case MotionEvent.ACTION_MOVE:
                    Log.e("语音翻译","移动事件："+event.getY());
                    if (dialog != null) {
                        if (event.getY() < -265) {
                            dialog.setBitmap(dialog.mBitmapResourceIds2);
                            dialog.setText(R.string.app_text_25);
                        } else {
                            dialog.setBitmap(dialog.mBitmapResourceIds);
                            dialog.setText(R.string.app_text_24);
                        }
                    }
                    break;
            }
            // Returning false lets the Button's own touch handling run; a clickable Button claims
            // the gesture, so MOVE and UP still reach this listener.
            return false;
        }
    };

    /**
     * Requires collectionModel to be set. It starts a session, writes the whole recorded file at
     * once and ends it, so results arrive asynchronously in the listener below.
     */
    public void initSpeech(){
        try {
            // this recording's model: a later recording makes a new one while this one is translated
            final CollectionModel collectionModel = this.collectionModel;
            // c_id 0 recognizes English and translates to Chinese; any other value recognizes
            // Chinese and translates to English.
            if(collectionModel.getC_id()==0){
                speechRecognizer.setParameter("language", "en_us");

                collectionModel.setC_original(language_english);
                collectionModel.setC_translations(language_china);
            }else{
                speechRecognizer.setParameter("language", "zh_cn");
                collectionModel.setC_original(language_china);
                collectionModel.setC_translations(language_english);
            }
            speechRecognizer.startListening(new RecognizerListener() {
                // the words of this recording's results so far
                private String content = "";

                @Override
                public void onVolumeChanged(int volume, byte[] data) {
                    Log.e("voice","onVolumeChanged");
                }

                @Override
                public void onBeginOfSpeech() {
                    Log.e("voice","开始说话");
                }

                @Override
                public void onEndOfSpeech() {
                    Log.e("voice","结束说话");
                }

                @Override
                public void onResult(RecognizerResult results, boolean isLast) {
                    // A longer utterance comes in several results. Their words are joined, and
                    // the whole text is translated once the last one has arrived.
                    Log.e("voice","onResult");
                    try {
                        // Each "ws" entry holds candidates in "cw"; only the first candidate's "w"
                        // is kept. For example, entries with "hello" and " world" make content
                        // "hello world".
                        JSONArray array = new JSONObject(results.getResultString()).getJSONArray("ws");
                        for (int i = 0; i < array.length(); i++) {
                            content = content + array.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w");
                        }
                        Log.v("voice",content);
                        // Nothing is translated until the last result arrives, and an utterance
                        // that yields no words sends nothing.
                        if(isLast && !TextUtils.isEmpty(content)){
                            // TranslateUtil takes the Google language codes, while baiduText uses
                            // the Baidu codes of the same models.
                            new TranslateUtil().translate(getContext(),collectionModel.getC_original().getGooglee_type(),collectionModel.getC_translations().getGooglee_type(),
                                    content, new TranslateUtil.TranslateCallback() {
                                        @Override
                                        public void onTranslateDone(String translated) {
                                            // 设置数据
                                            collectionModel.setC_originalText(content);
                                            if(TextUtils.isEmpty(translated)){
                                                // An empty translation hands the same text and model
                                                // to the Baidu request.
                                                baiduText(content, collectionModel);
                                            }else{
                                                // 统计
                                                Utils.UpdateCount(String.valueOf(content.length()));
                                                collectionModel.setC_translationsText(translated);
                                                List list = adapter.getList();
                                                list.add(collectionModel);
                                                adapter.setList(list);
                                            }
                                                }});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(SpeechError error) {
                    // Only error code 10118 shows a toast; every other error is just logged.
                    if(error.getErrorCode()==10118){
                        MyToast.makeText(R.string.app_toast_20);
                    }
                    Log.e("voice","onError");
                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {
                    Log.e("voice","onEvent");
                }
            });


            // stopListening after writing the file asks for the final results; a null read cancels
            // the session, so no result is delivered.
            byte[] data = Utils.readAudioFile(getContext(), Constant.MP3_PATH + "/voice.wav");
            if(data!=null){
                speechRecognizer.writeAudio(data,0, data.length);
                speechRecognizer.stopListening();
            }else{
                speechRecognizer.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Posts content to the Baidu translation API using the model's Baidu language codes. It
     * appends the model to the list on success and toasts on failure or a bad response.
     */
    private void baiduText(final String content, final CollectionModel collectionModel) {
        try {
            // Fails with an exception, caught at the end to dismiss the dialog, if no user or key
            // is available.
            BaiduKeyModel baiduTransKey = Utils.getBaiduTransKey(ConfigurationVariable.getUserModel().getId(), "翻译宝");
            String from = collectionModel.getC_original().getBaidu_text_type();
            String to = collectionModel.getC_translations().getBaidu_text_type();
            String appid = baiduTransKey.getApi_key();
            // The millisecond time serves as the salt, so each request gets a different signature.
            String salt = System.currentTimeMillis() + "";
            // The signature must be computed over exactly the q that is sent, so both use content.
            String str = appid + content + salt + baiduTransKey.getSecret_key();
            // For appid "A", content "hi", salt "123" and secret "S", this is the lowercase MD5
            // hex of "Ahi123S".
            String sign = MD5EncryptUtils.MD5Encode(str, "UTF-8").toLowerCase();
            RequestBody requestBody = new FormBody.Builder()
                    .add("q", content)
                    .add("from", from)
                    .add("to", to)
                    .add("appid", appid)
                    .add("salt", salt)
                    .add("sign", sign)
                    .build();
            OKHttpUtils.posHttp("http://api.fanyi.baidu.com/api/trans/vip/translate",requestBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dialog.dismiss();
                    MyToast.makeText(R.string.app_toast_15);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        dialog.dismiss();
                        String string = response.body().string();
                        JSONObject jsonObj = new JSONObject(string);
                        JSONArray array = jsonObj.getJSONArray("trans_result");
                        String transResult = "";
                        for (int i=0;i<array.length();i++){
                            // Joins each entry's "dst" with a leading newline, then drops the
                            // first character. ["Hi","there"] gives "\nHi\nthere" and then
                            // "Hi\nthere"; an empty array throws on substring and ends in the
                            // failure toast.
                            transResult = transResult + "\n" + array.getJSONObject(i).getString("dst");
                        }
                        transResult = transResult.substring(1);
                        Log.v("baidutext",transResult);
                        collectionModel.setC_originalText(content);
                        collectionModel.setC_translationsText(transResult);
                        // The list is appended here, and only the setList call is posted to the UI
                        // thread.
                        final List list = adapter.getList();
                        list.add(collectionModel);
                        Utils.UpdateCount(String.valueOf(content.length()));
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setList(list);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyToast.makeText(R.string.app_toast_15);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching throws and the
        // fragment cannot be added.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView makes a new recognizer.
        speechRecognizer.destroy();
        // Nulls the three bound view fields, so no view may be touched after this.
        unbinder.unbind();
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void getOriLanguageModel(LanguageModel languageModel) {

    }

    @Override
    public void getTraLanguagrModel(LanguageModel languageModel) {
        // initSpeech takes its direction from the button, not from this value.
        translateLanguage = languageModel;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
