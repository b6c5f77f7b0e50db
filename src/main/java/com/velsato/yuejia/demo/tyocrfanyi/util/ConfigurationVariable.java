/*
 * Reads and writes the local settings, each through its own key in one private SharedPreferences
 * file. The stored user is kept as Gson JSON, and getUserModel returns an empty user when none is
 * stored. Missing values fall back to defaults: "" for the identification, 0 for the trial end
 * time and the count, and false for auto-play.
 */
package com.velsato.yuejia.demo.tyocrfanyi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velsato.yuejia.demo.tyocrfanyi.Model.UserModel;
import com.velsato.yuejia.demo.tyocrfanyi.base.MyApplication;

/**
 * 本地配置：用户、设备标识、试用期和试用字符数，保存在 SharedPreferences "configuration" 中。
 */
public class ConfigurationVariable {

    private static final String USER_MODEL = "userModel";
    private static final String IDENTIFICATION = "identification";
    private static final String PAY_TIME = "payTime";
    private static final String USER_COUNT = "userCount";
    private static final String AUTOMATIC = "automatic";

    /**
     * Looked up on every call instead of cached; MyApplication.context must already be set.
     */
    private static SharedPreferences getSp() {
        return MyApplication.context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    /** 当前用户，游客时为一个新的空 UserModel，不会返回 null */
    public static UserModel getUserModel() {
        String json = getSp().getString(USER_MODEL, null);
        // Gson can also return null, for example for stored JSON "null", and that case falls back
        // to an empty user too.
        UserModel userModel = json == null ? null : new Gson().fromJson(json, UserModel.class);
        return userModel == null ? new UserModel() : userModel;
    }

    public static void setUserModel(UserModel userModel) {
        // apply() updates memory at once and writes to disk in the background, so an immediate
        // getUserModel already sees the new user.
        getSp().edit().putString(USER_MODEL, new Gson().toJson(userModel)).apply();
    }

    public static void setIdentification(String identification) {
        getSp().edit().putString(IDENTIFICATION, identification).apply();
    }

    public static String getIdentification() {
        return getSp().getString(IDENTIFICATION, "");
    }

    /** 试用截止时间（毫秒），0 表示从未开始试用 */
    public static void setPayTime(long payTime) {
        getSp().edit().putLong(PAY_TIME, payTime).apply();
    }

    public static long getPayTime() {
        // The default of 0 is what LauncherActivity reads as a first launch.
        return getSp().getLong(PAY_TIME, 0);
    }

    /** 试用剩余字符数 */
    public static void setUserCount(int count) {
        getSp().edit().putInt(USER_COUNT, count).apply();
    }

    public static int getUserCount() {
        return getSp().getInt(USER_COUNT, 0);
    }

    /** 自动播放译文 */
    public static boolean isAutomatic() {
        return getSp().getBoolean(AUTOMATIC, false);
    }

    /**
     * 清除缓存时调用：只删除自动播放设置。用户、试用截止时间、试用字符数和设备标识保留，
     * 所以清除缓存既不退出登录，也不会重新开始或延长试用。
     */
    public static void cleanAll() {
        getSp().edit().remove(AUTOMATIC).apply();
    }
}
