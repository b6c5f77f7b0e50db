/*
 * Signs a user in either with a phone number and SMS code or through WeChat or QQ authorization.
 * It then stores the returned user in ConfigurationVariable, sets result 101 and closes.
 * Requesting a code starts a 60-second button countdown and saves both the code the server returns
 * and the number it was sent to; phone login compares the typed values with these two fields
 * before calling Login. Each login path shows the shared loading dialog from initData, which the
 * network or platform callbacks dismiss. The login request in flight is disposed in releaseMemory.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velsato.yuejia.demo.tyocrfanyi.Client.ApiService;
import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.JsonUtil;
import com.velsato.yuejia.demo.tyocrfanyi.util.NetUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.RegularUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.StatusBarUtils;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.login_login)
    TextView loginLogin;
    @BindView(R.id.login_phone)
    EditText login_phone;
    @BindView(R.id.login_code)
    EditText login_code;
    @BindView(R.id.login_getcode)
    TextView login_getcode;
    @BindView(R.id.login_layout)
    LinearLayout login_layout;
    @BindView(R.id.login_wx)
    TextView loginWx;
    @BindView(R.id.login_qq)
    TextView loginQq;
    @BindView(R.id.login_colse)
    ImageView loginColse;

    /**
     * The dialog is created once in initData, so initData must run before any login click shows
     * it.
     */
    private Dialog dialog;

    /**
     * These hold the phone number the last code was sent to and the code the server returned. Both
     * stay empty until a send succeeds, so a phone login fails the code check until then.
     */
    private String phone_sms = "";
    private String sms = "";
    // the login request in flight, disposed when the screen is destroyed
    private DisposableObserver<ResponseBody> login;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.actvity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        try {
            int statusBarHeight = Utils.getStatusBarHeight(LoginActivity.this);
            Utils.getNavigationBarHeight(LoginActivity.this);
            // Top padding equal to the status bar height keeps the content out from under the
            // status bar.
            login_layout.setPadding(0, statusBarHeight, 0, 0);
            StatusBarUtils.setStatusBarLightMode(getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            dialog = Utils.showLoadingDialog(LoginActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PlatformActionListener pal = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The platform's local store holds the authorized user's id, name and avatar. The id
            // is sent as the user id, and qq_id is left null.
            String userIcon = platform.getDb().getUserIcon();
            LoginActivity.this.Login(platform.getDb().getUserId(), null, platform.getDb().getUserName(), userIcon);
            if (platform.isAuthValid()) {
                // Removing the stored account after use means the next tap asks the platform to
                // authorize again.
                platform.removeAccount(true);
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable e) {
            // onError and onCancel only show a toast and dismiss the dialog; no request is sent.
            MyToast.makeText("网络连接超时！");
            dialog.dismiss();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            MyToast.makeText("已取消登录！");
            dialog.dismiss();
        }
    };


    private void Login(String user_ID, String qq_id, String User_Name, final String Head) {
        final ApiService mAPIService = NetUtils.createService(ApiService.class, "http://203.0.113.10:9060/");
        login = mAPIService.Login(user_ID, qq_id, User_Name, "翻译宝").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            dialog.dismiss();
                            JSONObject object = new JSONObject(value.string());
                            UserModel model = JsonUtil.jsonStringToObject(object.getString("list"), UserModel.class);
                            // A third-party avatar fills the image only when the server returned
                            // none, so an image from the server is kept.
                            if (!TextUtils.isEmpty(Head) && TextUtils.isEmpty(model.getUser_Img())) {
                                model.setUser_Img(Head);
                            }
                            ConfigurationVariable.setUserModel(model);
                            MyToast.makeText("登录成功！");
                            // The caller can tell a successful login by result code 101.
                            setResult(101);
                            finish();

                        } catch (Exception e) {
                            // A body that is not JSON or lacks the list key lands here, and the
                            // screen stays open.
                            dialog.dismiss();
                            e.printStackTrace();
                            MyToast.makeText("数据异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.makeText("服务器异常！");
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    private void senSMS() {
        // Any value other than 60 means a countdown is running, so repeated taps during it send
        // nothing.
        if (limitReMsgCount != 60) {
            return;
        }
        final String sms_phone = login_phone.getText().toString();
        if (TextUtils.isEmpty(sms_phone) || sms_phone.length() < 11) {
            MyToast.makeText("请输入11位数手机号码！");
            return;
        }
        if (!RegularUtils.isMobileExact(sms_phone)) {
            MyToast.makeText("您的手机号码格式有误！");
            return;
        }
        // The countdown starts before the request is made, so it runs even when sending fails.
        login_getcode.setText("重新发送(" + limitReMsgCount + "s)");
        setVolidCount(login_getcode);
        final ApiService mAPIService = NetUtils.createService(ApiService.class, "http://203.0.113.10:9060/");
        mAPIService.sendSms(sms_phone, "翻译宝").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            JSONObject object = new JSONObject(value.string());
                            // The server's code and the number it went to are saved together, so a
                            // code sent to one number cannot log in another.
                            sms = object.getString("yzm");
                            phone_sms = sms_phone;
                            MyToast.makeText("验证码发送成功！");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToast.makeText("数据异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.makeText("服务器异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Seconds left before another code may be requested; a value of 60 means no countdown is
     * running.
     */
    private int limitReMsgCount = 60;

    private void setVolidCount(final TextView textView) {
        // The first call turns 60 into 59 while the text shows 60s. Each tick shows the current
        // value and decrements again, so the text runs from 60s down to 1s. The tick after the
        // count reaches 0 restores the button text and sets the count back to 60.
        limitReMsgCount--;
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (limitReMsgCount <= 0) {
                    textView.setText("发送验证码");
                    limitReMsgCount = 60;
                } else {
                    textView.setText("重新发送(" + limitReMsgCount + "s)");
                    setVolidCount(textView);
                }
            }
        }, 1000);
    }

    @Override
    public void releaseMemory() {
        // Only the login subscription is kept, and disposing it stops its callbacks from touching
        // the finished screen.
        if (login != null) {
            login.dispose();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @OnClick({R.id.login_login, R.id.login_getcode, R.id.login_wx, R.id.login_qq, R.id.login_colse})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.login_colse:
                finish();
                break;
            case R.id.login_login:
                String user_ID = login_phone.getText().toString();
                String verificationCode = login_code.getText().toString();
                if (TextUtils.isEmpty(user_ID) || user_ID.length() < 11) {
                    MyToast.makeText("请输入11位数手机号码！");
                    return;
                }
                if (!RegularUtils.isMobileExact(user_ID)) {
                    MyToast.makeText("您的手机号码格式有误！");
                    return;
                }
                // Only a minimum of six characters is checked; the exact match below decides the
                // rest.
                if (TextUtils.isEmpty(verificationCode) || verificationCode.length() < 6) {
                    MyToast.makeText("请输入6位数验证码！");
                    return;
                }

                if (!verificationCode.equals(sms) || !user_ID.equals(phone_sms)) {
                    MyToast.makeText("验证码错误！");
                    return;
                }
                // The phone number serves as both the user id and the user name for this login.
                Login(user_ID, null, user_ID, null);
                dialog.show();
                break;

            case R.id.login_getcode:
                senSMS();
                break;

            case R.id.login_wx:
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.setPlatformActionListener(pal);
                // authorize reports its outcome to pal, which either calls Login or dismisses the
                // dialog.
                weChat.authorize();
                dialog.show();
                break;
            case R.id.login_qq:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(pal);
                qq.authorize();
                // 使用qq授权
                dialog.show();
                break;
        }
    }
}
