/*
 * Settings screen that also shows the account and membership state. Cache size is the sum of the
 * app cache folders and two fixed folders from Constant, measured recursively and formatted by
 * getFormatSize. Clearing deletes those folders, recreates the two fixed ones, calls
 * ConfigurationVariable.cleanAll and then measures again. Settings rows are looked up in initView,
 * while the login section is bound by ButterKnife and handled by onViewClicked. Membership text
 * comes from initData for logged-out users and from showVIPinfo for logged-in ones. showVIPinfo
 * also runs on every onResume and on result code 101, so returning from login or payment refreshes
 * it.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;
import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.GlideCircleTransform;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;
import com.velsato.yuejia.demo.tyocrfanyi.widget.CustomDialog;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;

import java.io.File;
import java.math.BigDecimal;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView currency_iv_backspace;
    private TextView currency_tv_title;
    private RelativeLayout setting_dowlanguage;
    private RelativeLayout setting_clearcaching;
    private TextView setting_caching;
    private RelativeLayout setting_feedback;
    private RelativeLayout setting_recommend;
    private RelativeLayout setting_update;
    private RelativeLayout setting_about;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        // Binding right after setContentView resolves the @BindView fields, such as vipTv, before
        // initData and showVIPinfo use them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        try {
            currency_iv_backspace = findViewById(R.id.currency_iv_backspace);
            currency_tv_title = findViewById(R.id.currency_tv_title);
            setting_dowlanguage = findViewById(R.id.setting_dowlanguage);
            setting_clearcaching = findViewById(R.id.setting_clearcaching);
            setting_caching = findViewById(R.id.setting_caching);
            setting_feedback = findViewById(R.id.setting_feedback);
            setting_recommend = findViewById(R.id.setting_recommend);
            setting_update = findViewById(R.id.setting_update);
            setting_about = findViewById(R.id.setting_about);

            currency_tv_title.setText(R.string.app_title_usercenter);

            currency_iv_backspace.setOnClickListener(this);
            setting_dowlanguage.setOnClickListener(this);
            setting_clearcaching.setOnClickListener(this);
            setting_feedback.setOnClickListener(this);
            setting_recommend.setOnClickListener(this);
            setting_update.setOnClickListener(this);
            setting_about.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            setting_caching.setText(getTotalCacheSize(this));
            userModel = ConfigurationVariable.getUserModel();
            //试用期到期时间
            long endtime = ConfigurationVariable.getPayTime();
            long currtime = System.currentTimeMillis();
            // Remaining character count shown in the logged-out text below.
            int count = ConfigurationVariable.getUserCount();

            if (!Utils.isLogin()) {
                // For logged-out users, a past end time shows expiry. Otherwise the remaining days
                // are rounded to the nearest whole day, e.g. 2.6 days (224640000 ms) / 86400000
                // rounds to 3.
                if (currtime > endtime) {
                    vipTv.setText("会员已到期");
                } else {
                    vipTv.setText("会员试用" + Math.round((endtime - currtime) / 86400000.0) + "天\n可查询字符数:" + count);
                }
            } else {
                // Logged-in users get their own data instead of trial info; onResume calls
                // showVIPinfo again right after.
                showVIPinfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.currency_iv_backspace: //返回
                    finish();
                    break;
                case R.id.setting_dowlanguage: //语言下载
                    MyToast.makeText(R.string.app_toast_11);
                    break;
                case R.id.setting_clearcaching://清除缓存
                    // Deleting comes first, then stored configuration is cleared, and only then is
                    // the size read back, so the label shows what remains.
                    clearAllCache(this);
                    ConfigurationVariable.cleanAll();
                    setting_caching.setText(getTotalCacheSize(this));
                    break;
                case R.id.setting_feedback: //意见反馈
                    openActivity(FeedbackActivity.class);
                    break;
                case R.id.setting_about:
                    openActivity(AboutActivity.class);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取总缓存
     * @param context
     * @return
     * @throws Exception
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // External cache is counted only while storage is mounted. A null external cache dir makes
        // getFolderSize throw inside its own catch and add 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        File img = new File(Constant.IMG_PATH);
        File mp3 = new File(Constant.MP3_PATH);
        if (img.exists()) {
            cacheSize += getFolderSize(img);
        }
        if (mp3.exists()) {
            // The fixed folders count only if present, so a missing one adds nothing.
            cacheSize += getFolderSize(mp3);
        }
        return getFormatSize(cacheSize);
    }

    // 格式化缓存大小
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    // 取得文件大小
    public static long getFolderSize(File file) throws Exception {
        // Sums file lengths, descending into subfolders. listFiles returns null for a non-folder
        // or on an I/O error, and the resulting exception is caught, returning whatever had been
        // summed so far, e.g. 0 for a plain file.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 清除缓存
    public static void clearAllCache(Context context) {
        // This removes the cache folder itself as well as its contents.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
        File img = new File(Constant.IMG_PATH);
        File mp3 = new File(Constant.MP3_PATH);
        if (img.exists()) {
            deleteDir(img);
            // The fixed folders are recreated empty so later writes still find them.
            img.mkdirs();
        }
        if (mp3.exists()) {
            deleteDir(mp3);
            mp3.mkdirs();
        }
    }

    /**
     * Depth-first delete that stops at the first child that fails, leaving the rest in place. A
     * plain file goes straight to delete. clearAllCache ignores the returned value.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A directory delete succeeds only once it is empty, which the loop above ensures. A
        // missing folder (e.g. no external cache) has nothing to delete.
        return dir == null || dir.delete();
    }


    /*********************************登录设置**********************************/
    @BindView(R.id.personal_name)
    TextView personalName;
    @BindView(R.id.personal_membercentre)
    TextView personalMembercentre;
    @BindView(R.id.personal_getout)
    TextView personalGetout;
    @BindView(R.id.vip_tv)
    TextView vipTv;
    @BindView(R.id.personal_avatar)
    ImageView personalAvatar;
    /**
     * Cached copy of the stored user, refreshed by initData and showVIPinfo and replaced on
     * logout.
     */
    private UserModel userModel;

    @Override
    public void releaseMemory() {

    }

    @OnClick({R.id.personal_membercentre, R.id.personal_getout, R.id.personal_avatar, R.id.personal_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_membercentre:
                // Both paths start for a result, so returning with code 101 refreshes the
                // membership text through onActivityResult.
                if (Utils.isLogin()) {
                    openActivityResult(PaymentActivity.class);
                } else {
                    openActivityResult(LoginActivity.class);
                }
                break;
            case R.id.personal_getout://退出按钮
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否退出登录？");
                // The logout work runs in this negative-button listener. It hides the logout
                // button, resets name and avatar, and stores a fresh UserModel in place of the
                // current one.
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        personalGetout.setVisibility(View.GONE);
                        personalName.setText("点击登录");
                        Glide.with(SettingsActivity.this)
                                    .load(R.mipmap.icon_personal_avatar)
                                    .transform(new BitmapTransformation[]{new GlideCircleTransform(SettingsActivity.this)})//转换Bitmap
                                    .error(R.mipmap.icon_personal_avatar)//加载错误的图片
                                    .placeholder(R.mipmap.icon_personal_avatar)//空白请求中的默认图
                                    .into(personalAvatar);

                        userModel = new UserModel();
                        ConfigurationVariable.setUserModel(userModel);
                        // After logout, the stored count from ConfigurationVariable is shown as
                        // trial data.
                        vipTv.setText("（试用）可查询字符数" + ConfigurationVariable.getUserCount());
                    }
                });
                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.personal_avatar:
            case R.id.personal_name:
                // Avatar and name open login only while logged out; when logged in, clicks do
                // nothing.
                if (!Utils.isLogin()) {
                    openActivityResult(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns, so login or payment done elsewhere shows up without
        // a result code.
        showVIPinfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any launched screen returning 101 triggers a
        // refresh.
        if (resultCode == 101) {
            showVIPinfo();
        }
    }

    /**
     * Changes the views only when logged in. When logged out, the text from initData or logout
     * stays in place.
     */
    private void showVIPinfo() {
        try {
            userModel = ConfigurationVariable.getUserModel();
            if (Utils.isLogin()) {
                personalGetout.setVisibility(View.VISIBLE);
                personalName.setText(userModel.getNickName());
                Glide.with(SettingsActivity.this)
                            .load(userModel.getUser_Img())
                            .transform(new BitmapTransformation[]{new GlideCircleTransform(SettingsActivity.this)})//转换Bitmap
                            .error(R.mipmap.icon_personal_avatar)//加载错误的图片
                            .placeholder(R.mipmap.icon_personal_avatar)//空白请求中的默认图
                            .into(personalAvatar);

                // Days left until the user's end time, shown with the usable character count.
                long day = Utils.CountDays(userModel.getEndTime());
                vipTv.setText("会员日期:" + day + "天,字符数" + userModel.getUsableCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
