/*
 * Static helpers shared by the screens. The login and quota checks read either the guest trial
 * values or the stored user in ConfigurationVariable. UpdateCount deducts characters locally and,
 * for a logged-in user, then replaces the stored user with the server's reply. The other helpers
 * cover screen metrics, screenshots, file reading, list view caching and dates. Login state
 * decides every quota branch: with no user id, the guest pay time and character count apply;
 * otherwise the user's end time and usable count strings are parsed. Dates use the yyyy-MM-dd
 * HH:mm:ss form throughout.
 */
package com.velsato.yuejia.demo.tyocrfanyi.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;
import com.velsato.yuejia.demo.tyocrfanyi.Client.ApiService;
import com.velsato.yuejia.demo.tyocrfanyi.Constant.Constant;
import com.velsato.yuejia.demo.tyocrfanyi.Model.BaiduKeyModel;
import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.widget.CustomProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class Utils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared by every backDouble caller, so taps on different buttons count against one another.
     */
    private static long lastClickTime;

    /** 已登录：保存的用户有 id */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(ConfigurationVariable.getUserModel().getId());
    }

    /** 游客看试用截止时间，会员看会员到期时间 */
    public static boolean CheckDate() {
        if (!isLogin()) {
            return System.currentTimeMillis() < ConfigurationVariable.getPayTime();
        }
        try {
            String endTime = ConfigurationVariable.getUserModel().getEndTime();
            // A member whose end time fails to parse counts as expired rather than throwing.
            return System.currentTimeMillis() < parseTime(endTime);
        } catch (Exception e) {
            return false;
        }
    }

    /** 还有可用字符数 */
    public static boolean CHeckNum() {
        if (!isLogin()) {
            return ConfigurationVariable.getUserCount() > 0;
        }
        try {
            // A usable count that is not a number reads as no characters left.
            return Integer.parseInt(ConfigurationVariable.getUserModel().getUsableCount()) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** 扣除 n 个字符：游客改本地试用字符数，会员改本地并通知服务器 */
    public static void UpdateCount(String n) {
        // A non-numeric n throws here, before any count changes.
        int count = Integer.parseInt(n);
        if (!isLogin()) {
            // Clamped at zero: 1000 left and an n of 4 gives 996; 3 left and an n of 4 gives 0.
            ConfigurationVariable.setUserCount(Math.max(0, ConfigurationVariable.getUserCount() - count));
            return;
        }
        UserModel userModel = ConfigurationVariable.getUserModel();
        // An unparseable stored count is treated as 0, so the stored value becomes "0".
        int usable = 0;
        try {
            usable = Integer.parseInt(userModel.getUsableCount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        userModel.setUsableCount(String.valueOf(Math.max(0, usable - count)));
        // The local deduction is saved before the request, so quota checks see it at once whether
        // or not the request succeeds; the server still receives the original n.
        ConfigurationVariable.setUserModel(userModel);

        ApiService service = NetUtils.createService(ApiService.class, "http://203.0.113.10:9060/");
        service.UpdateCount(userModel.getId(), n, Constant.APPNAME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject json = new JSONObject(body.string());
                            UserModel user = JsonUtil.jsonStringToObject(json.getString("list"), UserModel.class);
                            // The server's user object replaces the local one wholesale, including
                            // the count just deducted here.
                            ConfigurationVariable.setUserModel(user);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /** 距上一次调用不到 ms 毫秒时返回 true（防止连续点击） */
    public static boolean backDouble(long ms) {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < ms;
        // Updated even when a double tap is reported, so taps kept under ms apart keep returning
        // true. The first call returns false because lastClickTime starts at 0.
        lastClickTime = now;
        return isDouble;
    }

    /** 加载对话框（未显示） */
    public static Dialog showLoadingDialog(Context context) {
        return new CustomProgressDialog(context, "加载中...", true);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        return getAndroidDimen(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getAndroidDimen(activity, "navigation_bar_height");
    }

    private static int getAndroidDimen(Activity activity, String name) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the dimension is absent, which maps to a height of 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** 百度翻译的 appid 和密钥 */
    public static BaiduKeyModel getBaiduTransKey(String userId, String appName) {
        return new BaiduKeyModel(Constant.BAIDU_TEXT_API_ID, Constant.BAIDU_TEXT_API_KEY);
    }

    /** 当前页面截图 */
    public static Bitmap convertViewToBitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // A decor view that is not yet laid out has zero size, and createBitmap rejects zero
        // dimensions, so the view is first measured and laid out at full screen size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = getScreenHeight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 读取录音文件，文件不存在或读不了时返回 null */
    public static byte[] readAudioFile(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The file length is read once; if fewer bytes can be read, readFully throws EOFException,
        // which is caught, and null is returned.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static View LoadXmlView(Context context, int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /** ListView 复用：子 view 缓存在 view 的 tag 里的 SparseArray 中 */
    @SuppressWarnings("unchecked")
    public static View getListViewHolder(View view, int id) {
        // The tag must be null or a SparseArray from an earlier call; any other tag makes this
        // cast fail.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }

    /** 现在到 endTime 的天数（四舍五入），已过期为负数，格式不对时为 0 */
    public static long CountDays(String endTime) {
        try {
            // Example: 1.5 days ahead gives 1.5, which rounds to 2; 1.5 days past gives -1.5,
            // which Math.round takes to -1.
            return Math.round((parseTime(endTime) - System.currentTimeMillis()) / 86400000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 激活设备 */
    public static void jihuo() {
        GeetolSDK.activate(ConfigurationVariable.getIdentification());
    }

    private static long parseTime(String time) throws Exception {
        // A new formatter per call avoids sharing one SimpleDateFormat, which is not thread-safe;
        // the device time zone applies.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(time).getTime();
    }
}
