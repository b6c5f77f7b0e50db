/*
 * Member centre: shows the plan list that GeetolSDK supplies, both in a rolling banner and in a
 * list. Tapping a list row starts the SDK payment for that plan. On success, refreshUser logs in
 * again with the stored user's id and nickname, saves the returned user and closes with result
 * code 101. A failed payment or a failed request only shows a toast, and the page stays open.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;
import com.jude.rollviewpager.RollPagerView;
import com.velsato.yuejia.demo.tyocrfanyi.Client.ApiService;
import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.adapter.PayAdapter;
import com.velsato.yuejia.demo.tyocrfanyi.adapter.RollPagerAdapter;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.JsonUtil;
import com.velsato.yuejia.demo.tyocrfanyi.util.NetUtils;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;

import org.json.JSONObject;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 会员中心：套餐列表与支付
 */
public class PaymentActivity extends BaseActivity {

    private ImageView currency_iv_backspace;
    private TextView currency_tv_title;
    private RollPagerView payment_rollpager;
    private ListView payment_list;
    /**
     * One list drives the banner, the list adapter and the click handler, so a row position
     * indexes the same plan the row shows.
     */
    private List<Gds> gdsList;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment);
    }

    @Override
    protected void initView() {
        currency_iv_backspace = findViewById(R.id.currency_iv_backspace);
        currency_tv_title = findViewById(R.id.currency_tv_title);
        payment_rollpager = findViewById(R.id.payment_rollpager);
        payment_list = findViewById(R.id.payment_list);
        currency_iv_backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        currency_tv_title.setText(R.string.app_title_payment);
        // Read once here; the click handler reuses this same list, not a fresh copy from the SDK.
        gdsList = GeetolSDK.getGds();
        payment_rollpager.setAdapter(new RollPagerAdapter(payment_rollpager, this, gdsList));
        payment_list.setAdapter(new PayAdapter(this, gdsList));
        payment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener reports only paid or not paid; an unpaid result leaves the user
                // data untouched.
                GeetolSDK.pay(gdsList.get(position), new GeetolSDK.PayListener() {
                    @Override
                    public void onPayResult(boolean paid) {
                        if (paid) {
                            refreshUser();
                        } else {
                            MyToast.makeText("支付未完成！");
                        }
                    }
                });
            }
        });
    }

    /**
     * 支付成功后套餐已记在服务器上：与 MainActivity.Login 一样重新获取用户，保存后返回 101
     */
    private void refreshUser() {
        // getUserModel never returns null, so no null check is needed before reading the id and
        // nickname.
        UserModel userModel = ConfigurationVariable.getUserModel();
        ApiService service = NetUtils.createService(ApiService.class, "http://203.0.113.10:9060/");
        // qq_id is passed as null, and Retrofit leaves a null @Field out of the form, so only id,
        // nickName and appName are sent.
        service.Login(userModel.getId(), null, userModel.getNickName(), "翻译宝")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject json = new JSONObject(body.string());
                            // The server wraps the user in a "list" field. It is stored as JSON,
                            // replacing the local user along with any plan change the payment
                            // brought.
                            ConfigurationVariable.setUserModel(JsonUtil.jsonStringToObject(json.getString("list"), UserModel.class));
                            // Set before finish() so the starting activity receives 101 in
                            // onActivityResult.
                            setResult(101);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToast.makeText("数据异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors end here; the payment has already gone through,
                        // but the local user stays as it was.
                        MyToast.makeText("服务器异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
