/*
 * Runs the main translation screen, made of a tab strip over a pager with text, photo and voice
 * translation fragments, two labels for the source and target language, and a settings icon. Setup
 * builds the tab titles and fragment list and wires them to the pager. initData sets a
 * Chinese-to-English default and, when Utils.isLogin reports a login, sends the stored user to the
 * server and stores the returned user. Tapping a language label opens LanguageChooseActivity for a
 * result, and onActivityResult replaces that language and pushes both to the fragments. The back
 * key must be pressed twice within two seconds before the task moves to the background.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.yuejia.demo.tyocrfanyi.Client.ApiService;
import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.velsato.yuejia.demo.tyocrfanyi.fragment.PhotoTranslaFragment;
import com.velsato.yuejia.demo.tyocrfanyi.fragment.TextTranslaFragment;
import com.velsato.yuejia.demo.tyocrfanyi.fragment.VoiceTranslaFragment;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.JsonUtil;
import com.velsato.yuejia.demo.tyocrfanyi.util.NetUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MainActivity extends BaseActivity{
    @BindView(R.id.main_original)
    TextView mainOriginal;
    @BindView(R.id.main_translations)
    TextView mainTranslations;
    @BindView(R.id.tl_tab)
    TabLayout mTabTl;
    @BindView(R.id.vp_content)
    ViewPager mContentVp;
    @BindView(R.id.main_transformation)
    ImageView mainTransformation;
    @BindView(R.id.main_settings)
    ImageView mainSettings;

    /**
     * Parallel lists: index i of tabFragments is the page and index i of tabIndicators is its tab
     * title, so both must keep the same length and order.
     */
    private List<Fragment> tabFragments;
    private List<String> tabIndicators;
    private ContentPagerAdapter contentAdapter;
    /**
     * setFragmentLanguageModel uses these without null checks, so all three must be set before it
     * runs.
     */
    private TextTranslaFragment textTranslaFragment;
    private VoiceTranslaFragment voiceTranslaFragment;
    private PhotoTranslaFragment photoTranslaFragment;

    /**
     * Request codes passed to openActivityResult and matched in onActivityResult.
     */
    private  final int LANGUAGE_O_CODE=102;
    private  final int LANGUAGE_T_CODE=103;
    private  final int XC_CODE=104;
    public LanguageModel language_original;
    public LanguageModel language_translations;



    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout must be set before binding, and binding must come before initTab and
        // initContent, which use the bound tab layout and pager.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initTab();
        initContent();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initView() {
        Utils.jihuo();
    }


    @Override
    protected void initData() {
        // Chinese is the default source and English the default target until a choice comes back
        // from LanguageChooseActivity.
        language_original = new LanguageModel(R.string.app_chinese,"CHN","zh","zh", R.mipmap.icon_china);
        language_translations = new LanguageModel(R.string.app_english,"ENG","en","en",R.mipmap.icon_english);
        mainOriginal.setText(language_original.getLanguage_text());
        mainTranslations.setText(language_translations.getLanguage_text());
        // Needs initContent to have run, because it calls methods on the three fragments created
        // there.
        setFragmentLanguageModel();
        //登陆
        UserModel userModel=ConfigurationVariable.getUserModel();
        if (Utils.isLogin()){
            // Sends the stored id and nickname with no qq id, and the reply replaces the stored
            // user model.
            Login(userModel.getId(),null,userModel.getNickName());
        }
    }

    private void initTab() {

        mTabTl.setTabMode(TabLayout.MODE_FIXED);
        mTabTl.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Only the last gravity set takes effect, so the tabs stretch to fill the strip.
        mTabTl.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabTl.setTabTextColors(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorWhite));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorWhite));
        ViewCompat.setElevation(mTabTl, 10);
        // Tab titles are taken from the pager adapter's getPageTitle.
        mTabTl.setupWithViewPager(mContentVp);
    }

    private void Login(String id,String qq_id,String nickName){
        // A new service is built against a fixed base address on every call.
        ApiService service = NetUtils.createService(ApiService.class, "http://203.0.113.10:9060/");
        // The request runs on the IO scheduler and the callbacks run on the main thread, where the
        // toasts are shown.
        service.Login(id,qq_id,nickName,"翻译宝")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try
                        {
                            // The body is read once into a string and then parsed.
                            String str=body.string();
                            JSONObject json=new JSONObject(str);
                            // The user is expected as a JSON string under the key list. Any
                            // exception from reading or parsing goes to the catch, which shows a
                            // data error toast and leaves the stored user unchanged.
                            String list = json.getString("list");
                            UserModel userModel= JsonUtil.jsonStringToObject(list,UserModel.class);
                            ConfigurationVariable.setUserModel(userModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToast.makeText("数据异常！");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures and, with the RxJava adapter, non-success HTTP replies
                        // end here, and the stored user is left as it was.
                        MyToast.makeText("服务器异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void initContent() {
        // Titles and fragments are added in the same order (text, photo, voice), so each tab lines
        // up with its page.
        tabIndicators = new ArrayList<>();
        tabIndicators.add("文字翻译");
        tabIndicators.add("拍照翻译");
        tabIndicators.add("语音翻译");
        tabFragments = new ArrayList<>();
        textTranslaFragment = new TextTranslaFragment();
        voiceTranslaFragment = new VoiceTranslaFragment();
        photoTranslaFragment=new PhotoTranslaFragment();
        tabFragments.add(textTranslaFragment);
        tabFragments.add(photoTranslaFragment);
        tabFragments.add(voiceTranslaFragment);

        // Using the activity's support fragment manager lets the pager's fragments be kept and
        // restored with the activity.
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentAdapter);
    }

    /**
     * An inner class, so it reads the activity's lists directly: the page count and titles come
     * from tabIndicators and the pages from tabFragments.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the manager holds no fragment for this position, so after a restore
            // the list's instance may not be the one on screen.
            return tabFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the pager shows the fragments the manager kept rather than those made
            // in initContent, so those get the fields and the languages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof TextTranslaFragment) textTranslaFragment = (TextTranslaFragment) fragment;
            if (fragment instanceof PhotoTranslaFragment) photoTranslaFragment = (PhotoTranslaFragment) fragment;
            if (fragment instanceof VoiceTranslaFragment) voiceTranslaFragment = (VoiceTranslaFragment) fragment;
            // Runs each time a page is attached, so every attach pushes the current language pair
            // again.
            setFragmentLanguageModel();
            return fragment;
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }

    @OnClick({R.id.main_original, R.id.main_settings, R.id.main_translations})
    public void onViewClicked(View view) {
        // A fresh bundle for each click, carrying the request code's name as a string under
        // languagecode.
        Bundle bundle=new Bundle();
        switch (view.getId()) {
            case R.id.main_original:
                //选择原文语言
                bundle.putString("languagecode","LANGUAGE_O_CODE");
                openActivityResult(LanguageChooseActivity.class,bundle,LANGUAGE_O_CODE);
                break;
            case R.id.main_translations:
                //选择译文语言
                bundle.putString("languagecode","LANGUAGE_T_CODE");
                openActivityResult(LanguageChooseActivity.class,bundle,LANGUAGE_T_CODE);
                break;
            case R.id.main_settings:
                //更多
                openActivity(SettingsActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a chosen language, and any other code, including a cancel,
        // leaves both languages as they were.
        if (resultCode==1){
            switch (requestCode) {
                case LANGUAGE_O_CODE:
                    // Expects the returned intent to carry a serializable LanguageModel under the
                    // key languageModel.
                    language_original= (LanguageModel)data.getSerializableExtra("languageModel");
                    mainOriginal.setText(language_original.getLanguage_text());
                    break;
                case LANGUAGE_T_CODE:
                    language_translations= (LanguageModel)data.getSerializableExtra("languageModel");
                    mainTranslations.setText(language_translations.getLanguage_text());
                    break;
            }
            // Runs after either request code with result 1, so the fragments receive the current
            // pair.
            setFragmentLanguageModel();
        }
    }

    private void setFragmentLanguageModel(){
        // The voice fragment receives only the target language, while the text and photo fragments
        // receive both.
        textTranslaFragment.getOriLanguageModel(language_original);
        textTranslaFragment.getTraLanguagrModel(language_translations);
        photoTranslaFragment.getOriLanguageModel(language_original);
        photoTranslaFragment.getTraLanguagrModel(language_translations);
        voiceTranslaFragment.getTraLanguagrModel(language_translations);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    /**
     * Time of the last first back press. Zero means none yet, so the first press always shows the
     * toast.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Example: a first press at 10000 ms stores 10000, and a second press at 11500 ms
            // gives 1500, which is not over 2000, so the task moves back. A press at 12500 ms
            // would give 2500 and restart the toast instead.
            if((System.currentTimeMillis()-exitTime) > 2000){
                MyToast.makeText(R.string.app_toast_10);
                exitTime = System.currentTimeMillis();
                return false;
            }
            // The task goes to the background rather than the activity finishing; with false,
            // moveTaskToBack acts only when this activity is the task's root.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void releaseMemory() {

    }
}
