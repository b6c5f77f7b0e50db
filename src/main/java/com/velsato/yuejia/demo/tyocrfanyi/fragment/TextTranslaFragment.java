/*
 * Text translation screen: edits to the source box are debounced by one second, then the trimmed
 * text is sent through TranslateUtil using the Googlee_type codes of the two LanguageModel fields.
 * translateCallback writes the result into the translation box, or on an empty result falls back
 * to baiduText, which signs an HTTP GET and parses its trans_result array. oldString and
 * sentString are shared by the text watcher, delayrun and the callback, so text that was already
 * translated is not sent again. The host must supply both language models through
 * getOriLanguageModel and getTraLanguagrModel before any translation or speech runs. The buttons
 * clear, share, copy or speak either box; speech is built by gTTS4j on a worker thread and played
 * through one shared MediaPlayer.
 */
package com.velsato.yuejia.demo.tyocrfanyi.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velsato.yuejia.demo.tyocrfanyi.Client.gTTS4j;
import com.velsato.yuejia.demo.tyocrfanyi.Interface.getOriLanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.Model.BaiduKeyModel;
import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.R;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseFragment;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.MD5EncryptUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.OKHttpUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.TranslateUtil;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextTranslaFragment extends BaseFragment implements getOriLanguageModel {

    @BindView(R.id.wordtranslate_et_original)
    EditText wordtranslate_et_original;
    @BindView(R.id.wordtranslate_et_translation)
    EditText wordtranslate_et_translation;
    @BindView(R.id.word_cross)
    ImageView wordCross;
    @BindView(R.id.wordtranslate_share)
    ImageView wordtranslateShare;
    @BindView(R.id.wordtranslate_btn_copy)
    ImageView wordtranslateBtnCopy;
    @BindView(R.id.word_yuying)
    TextView wordYuying;
    @BindView(R.id.wordtranslate_laba)
    TextView wordtranslateLaba;
    /**
     * Source and target language, set only through getOriLanguageModel and getTraLanguagrModel;
     * both are null until then, yet delayrun, baiduText and yuyin all dereference them.
     */
    private LanguageModel language_original,language_translations;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Loading dialog created in initView; it is shown before a speech request and dismissed when
     * playback starts, on any speech error, or on any failure inside baiduText.
     */
    private Dialog dialog;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    Unbinder unbinder;
    /**
     * One player shared by both speech buttons: every click stops it, yuyin resets it before
     * loading a new file, and releaseMemory releases it.
     */
    private MediaPlayer mediaPlayer=new MediaPlayer();
    /**
     * Trimmed source text of the last completed translation; delayrun sends nothing while the box
     * holds this same text, and the clear button resets it to empty.
     */
    private String oldString="";
    /** Trimmed source text of the request in flight, recorded as oldString when its result arrives. */
    private String sentString="";
    public TextTranslaFragment() {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TextTranslaFragment.
     */
    public static TextTranslaFragment newInstance(String param1, String param2) {
        // Arguments travel in the Bundle so they survive fragment recreation; onCreate reads them
        // back into mParam1 and mParam2.
        TextTranslaFragment fragment = new TextTranslaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View initLayout(LayoutInflater inflater) {
        // Returns null because the layout is inflated in onCreateView instead.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_text_transla, container, false);
        // Binding fills the @BindView fields and the click handler; unbinder is kept so
        // onDestroyView can release them.
        unbinder= ButterKnife.bind(this,view);
        // On ACTION_DOWN over the root layout the soft keyboard is hidden if a view has focus;
        // returning false leaves the event unconsumed, so normal touch handling continues.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                //当点击不是输入框区域并且处于输入状态时,隐藏键盘
                if (event.getAction() == MotionEvent.ACTION_DOWN && getActivity().getCurrentFocus() != null) {
                    if (getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void initData() {

    }
    @Override
    public void initView() {
        dialog= Utils.showLoadingDialog(getContext());
        wordtranslate_et_original.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The untrimmed box text is compared with the trimmed oldString, so after
                // translating hello, typing a trailing space (hello plus space) still schedules a
                // run, but delayrun trims it back to hello and sends nothing.
                if(!editable.toString().equals(oldString)) {
                    Log.v("afterTextChanged","afterTextChanged");
                    // Removing the pending run before posting a new one makes this a debounce:
                    // only the last edit in any one-second window reaches delayrun.
                    if (delayrun!=null)
                        handler.removeCallbacks(delayrun);
                    handler.postDelayed(delayrun, 1000);
                }
            }
        });

    }

    /**
     * Fallback translation: the sign is the lowercase MD5 of appid + text + salt + secret key,
     * with the current millisecond time as salt, and text and language codes are URL-encoded into
     * a GET. Any failure while building the request, such as a null language model, is caught and
     * only dismisses the dialog.
     */
    private void baiduText(final String text){
        try{
            BaiduKeyModel baiduTransKey = Utils.getBaiduTransKey(ConfigurationVariable.getUserModel().getId(), "翻译宝");
            String language=language_original.getBaidu_text_type();
            String language_to=language_translations.getBaidu_text_type();
            String appid=baiduTransKey.getApi_key();
            String salt=System.currentTimeMillis()+"";
            String string=appid+text+salt+baiduTransKey.getSecret_key();
            String sign= MD5EncryptUtils.MD5Encode(string,"UTF-8").toLowerCase();
            String url="https://api.fanyi.baidu.com/api/trans/vip/translate?q="+URLEncoder.encode(text, "UTF-8")
                    +"&from="+URLEncoder.encode(language, "UTF-8")+"&to="+URLEncoder.encode(language_to, "UTF-8")
                    +"&appid="+URLEncoder.encode(appid, "UTF-8")+"&salt="+salt+"&sign="+sign;
            OKHttpUtils.getHttp(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Log.v("Exception e","onFailure");
                    MyToast.makeText(R.string.app_toast_19);
                    dialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    try{
                        String repho = response.body().string();

                        // Each dst is appended after a newline and substring(1) drops the leading
                        // one: entries a and b give \na\nb, then a\nb. An empty array leaves an
                        // empty string, where substring(1, 0) throws and the catch shows the error
                        // toast.
                        JSONArray trans_result = new JSONObject(repho).getJSONArray("trans_result");
                        String contentmsg="";
                        for (int i=0;i<trans_result.length();i++){
                            JSONObject jsonObject=trans_result.getJSONObject(i);
                            contentmsg=contentmsg+"\n"+jsonObject.getString("dst");
                        }
                        contentmsg=contentmsg.substring(1,contentmsg.length());
                        Log.v("contentmsg",contentmsg);
                        final String finalContentmsg = contentmsg;
                        // The result is applied on the UI thread, and the null check covers a view
                        // already unbound by onDestroyView.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both translation paths pass the source length as a string to
                                // Utils.UpdateCount, and only after a successful result.
                                Utils.UpdateCount(String.valueOf(text.length()));
                                if (wordtranslate_et_translation!=null)
                                    wordtranslate_et_translation.setText(finalContentmsg);
                            }
                        });
                    }catch (Exception e){
                        Log.v("Exception e","Exception");
                        MyToast.makeText(R.string.app_toast_19);
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Handler bound to the looper of the thread that constructs the fragment; it carries the
     * one-second delayed delayrun.
     */
    private Handler handler=new Handler();
    private Runnable delayrun=new Runnable() {
        @Override
        public void run() {
            // Runs one second after the last qualifying edit. Blank text does nothing; otherwise a
            // request goes out only if both Utils checks pass and the trimmed text differs from
            // oldString, and a failed check shows one of two prompts chosen by Utils.isLogin().
            if(!wordtranslate_et_original.getText().toString().equals("")){
            String text=wordtranslate_et_original.getText().toString().trim();

            if(text!=null && !text.equals(""))
                if (Utils.CheckDate() && Utils.CHeckNum()){
                    if(!oldString.equals(text)){
                TranslateUtil translate=new TranslateUtil();
                sentString=text;
                translate.translate(getActivity(),language_original.getGooglee_type()
                        ,language_translations.getGooglee_type(), text,translateCallback);

                    }
                }else{
                    if(Utils.isLogin()){
                        MyToast.makeText("您的会员已到期，请充值");
                    }else{
                        MyToast.makeText("请先登录");
                    }
                }

            }
        }
    };
    /**
     * Receives the TranslateUtil result: an empty one hands the same sent text to baiduText, any
     * other is shown at once; exceptions are only logged.
     */
    TranslateUtil.TranslateCallback translateCallback=new TranslateUtil.TranslateCallback() {
        @Override
        public void onTranslateDone(String trans_result) {
            try {
            // oldString records the text that was sent, so an edit made while the request was in
            // flight still differs from it and is translated by the next run.
            String text=sentString;
            Log.v("onTranslateDone",trans_result);
            oldString =text;
            if(TextUtils.isEmpty(trans_result)){
                baiduText(text);
            }else{
                Utils.UpdateCount(String.valueOf(text.length()));
                if (wordtranslate_et_translation!=null)
                        wordtranslate_et_translation.setText(trans_result);
                }

            }catch (Exception e){
            e.printStackTrace();
        }
        }
    };
    @Override
    public void releaseMemory(){
        // Stops and releases the shared player; a released MediaPlayer cannot be prepared again.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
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
        // The host activity must implement OnFragmentInteractionListener, or attaching throws;
        // onButtonPressed forwards URIs to it.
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
        // A pending debounced run would read the unbound source field.
        handler.removeCallbacks(delayrun);
        unbinder.unbind();
    }

    /**
     * 语种代码
     * @param languageModel 语种
     */
    @Override
    public void getOriLanguageModel(LanguageModel languageModel) {
        this.language_original=languageModel;
    }

    @Override
    public void getTraLanguagrModel(LanguageModel languageModel) {
        this.language_translations=languageModel;
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @OnClick({R.id.word_cross, R.id.wordtranslate_share, R.id.wordtranslate_btn_copy, R.id.word_yuying, R.id.wordtranslate_laba})
    public void onViewClicked(View view) {
        // Every button first stops any speech that is playing.
        mediaPlayer.stop();
        switch (view.getId()) {
            case R.id.word_cross:
                wordtranslate_et_original.setText("");
                wordtranslate_et_translation.setText("");
                // Resetting oldString lets the same text be translated again; clearing the source
                // box above already posted a delayrun, which finds it empty and does nothing.
                oldString="";
                break;
            case R.id.wordtranslate_share:
                final String ori_text=wordtranslate_et_original.getText().toString();
                final String tra_text=wordtranslate_et_translation.getText().toString();
                // Both boxes must be non-blank; the shared message combines original and
                // translation, separated by non-breaking spaces, and is offered through a system
                // chooser.
                if(ori_text==null || ori_text.trim().equals("")){
                    MyToast.makeText(R.string.app_toast_04);
                    return;
                }
                if(tra_text==null || tra_text.trim().equals("")){
                    MyToast.makeText(R.string.app_toast_05);
                    return;
                }
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "我发现@拍照翻译宝 的翻译挺准，原文："+ori_text+"\u00a0\u00a0\u00a0译文："+tra_text);
                startActivity(Intent.createChooser(intent, "分享"));
                break;
            case R.id.wordtranslate_btn_copy:
                try {
                    String text_orignial = wordtranslate_et_original.getText().toString();
                    String text_transla = wordtranslate_et_translation.getText().toString();
                    // Only the translation is copied, yet both boxes must be non-blank first.
                    if(text_orignial==null || text_orignial.trim().equals("")){
                        MyToast.makeText(R.string.app_toast_04);
                        return;
                    }
                    if(text_transla==null || text_transla.trim().equals("")){
                        MyToast.makeText(R.string.app_toast_05);
                        return;
                    }
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(text_transla);
                    MyToast.makeText(R.string.app_toast_01);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.word_yuying:
                final String ocontent=wordtranslate_et_original.getText().toString();
                if(ocontent==null || ocontent.trim().equals("")){
                    MyToast.makeText(R.string.app_toast_04);
                    return;
                }

                // Audio generation and the synchronous prepare run on a new thread to stay off the
                // UI thread; yuyin dismisses the dialog on both success and error.
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        yuyin(ocontent,true);
                    }
                }).start();
                break;
            case R.id.wordtranslate_laba:
                final String content=wordtranslate_et_translation.getText().toString();
                if(content==null || content.trim().equals("")){
                    MyToast.makeText(R.string.app_toast_05);
                    return;
                }
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        yuyin(content,false);
                    }
                }).start();
                break;
        }
    }

    /**
     *
     * @param sText 文本
     * @param isOri true，表示播放原文，false，表示播放译文
     */
    private void yuyin(String sText,boolean isOri){
            // Picks the Googlee_type code of the source or target model by isOri, has gTTS4j
            // produce audio for the text and return its path, then loads that path into the shared
            // player, prepares it synchronously and starts playback.
            try{
                String language=null;
                if(isOri){
                    language=language_original.getGooglee_type();
                }else {
                    language=language_translations.getGooglee_type();
                }
                gTTS4j gtts = new gTTS4j();
                gtts.init(sText, language, true, false);
                String path = gtts.exec();
                Log.v("path", "" + path);
                // reset returns the player to its idle state, so setDataSource works even after an
                // earlier playback or a stop.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
                dialog.dismiss();
                // The string-id toast is shown on the main thread, so this worker needs no looper.
                MyToast.makeText(R.string.app_toast_21);
            }
    }
}
