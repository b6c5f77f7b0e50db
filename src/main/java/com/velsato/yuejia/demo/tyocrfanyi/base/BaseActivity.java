/*
 * Base class for the app's activities, fixing the creation order for subclasses. onCreate hides
 * the soft keyboard, pushes the activity onto AppActivityManager's stack, then runs the subclass's
 * initContentView, initView and initData in that order; onDestroy pops it and calls releaseMemory.
 * The class implements three fragments' interaction listeners, so any subclass can host those
 * fragments. The navigation helpers build an explicit or action intent, attach an optional bundle,
 * and start nothing when Utils.backDouble(800) returns true. finishBase and AppExit end the
 * activity stack and, optionally, the process.
 */
package com.velsato.yuejia.demo.tyocrfanyi.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.velsato.yuejia.demo.tyocrfanyi.fragment.PhotoTranslaFragment;
import com.velsato.yuejia.demo.tyocrfanyi.fragment.TextTranslaFragment;
import com.velsato.yuejia.demo.tyocrfanyi.fragment.VoiceTranslaFragment;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;

/***
 * 应用activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity
        implements TextTranslaFragment.OnFragmentInteractionListener, PhotoTranslaFragment.OnFragmentInteractionListener, VoiceTranslaFragment.OnFragmentInteractionListener{

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //将当前Activity推入栈中
        AppActivityManager.getScreenManager().pushActivity(this);
        //加载布局
        initContentView(savedInstanceState);
        //初始化view
        initView();
        //初始化数据
        initData();

    }

    /***
     * 加载布局
     */
    protected abstract void initContentView(Bundle savedInstanceState);

    /***
     * 初始化view
     */
    protected abstract void initView();

    /***
     * 初始化数据
     */
    protected abstract void initData();

    /***
     * 释放内存方法，在onDestroy中调用
     * 每个Activity需要释放的对象不同，由子类实现
     */
    public abstract void releaseMemory();

    /**
     * Shorthand that passes a null bundle, so no extras are attached.
     */
    public void openActivity(Class<?> targetActivity){
        openActivity(targetActivity,null);
    }

    public void openActivity(Class<?> targetActivity, Bundle bundle){
        // When backDouble returns true for 800, the call returns without starting anything.
        if (Utils.backDouble(800)){
            return;
        }
        Intent intent = new Intent(this, targetActivity);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivity(String action){
        openActivity(action,null);
    }

    public void openActivity(String action, Bundle bundle){
        if (Utils.backDouble(800)){
            return;
        }
        // Action-string intents are resolved by the system rather than naming a class.
        Intent intent = new Intent(action);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityResult(Class<?> targetActivity){
        openActivityResult(targetActivity,null);
    }

    public void openActivityResult(Class<?> targetActivity, Bundle bundle){
        // Defaults the request code to 0, which is the code onActivityResult then receives.
        openActivityResult(targetActivity,bundle,0);
    }

    public void openActivityResult(Class<?> targetActivity, Bundle bundle, int requestCode){
        if (Utils.backDouble(800)){
            return;
        }
        Intent intent = new Intent(this,targetActivity);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,requestCode);
    }

    /**
     * Passes this activity's class to popAllActivityExceptOne, then finishes this activity itself.
     */
    public void finishBase() {
        AppActivityManager.getScreenManager().popAllActivityExceptOne(getClass());
        finish();
    }

    /****
     * 应用的退出方法，可以将应用完全退出，也可以将应用重启
     * @param context 用于获取ActivityManager的上下文
     * @param isRestart 是否重启应用
     *
     */
    public void AppExit(Context context, Boolean isRestart) {
        // Runs finishBase, then asks ActivityManager to restart the package. With isRestart false
        // the process ends through System.exit(0) on both the normal and the exception path; with
        // it true, exceptions are swallowed and the method simply returns.
        try {
            finishBase();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
        } catch (Exception e) {
            if (!isRestart) {
                System.exit(0);
            }
        }finally{
            if (!isRestart) {
                System.exit(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Calls super first, then removes this activity from the stack and lets the subclass free
        // its resources.
        super.onDestroy();
        // 结束Activity&从栈中移除该Activity
        AppActivityManager.getScreenManager().popActivity(this);
        releaseMemory();
    }
}
