/*
 * Base class for the app's fragments, binding lifecycle callbacks to abstract template methods.
 * onCreateView returns the view from initLayout, and onActivityCreated then runs initView followed
 * by initData. onDestroy calls releaseMemory after the framework's own teardown. The navigation
 * helpers mirror BaseActivity's: explicit or action intents built with the fragment's context, an
 * optional bundle, and no start when Utils.backDouble(800) returns true.
 */
package com.velsato.yuejia.demo.tyocrfanyi.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;

/***
 * 应用fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    /***
     * 初始化数据
     */
    public abstract void initData();

    /***
     * 加载内容View
     */
    public abstract View initLayout(LayoutInflater inflater);

    /***
     * 初始化view
     */
    public abstract void initView();

    /***
     * 释放内存方法，在onDestroy中调用
     * 每个Fragment需要释放的对象不同，由子类实现
     */
    public abstract void releaseMemory();

    /***
     * 初始化自定义的fragment布局
     * @param inflater inflater对象
     * @param container container对象
     * @param savedInstanceState 保存数据对象
     * @return 返回view对象
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The container and saved state are ignored; the returned view is not attached here, since
        // the fragment manager attaches it.
        return initLayout(inflater);
    }

    /***
     * 初始化fragment的view和数据，此方法初始化时，确保主方法已经初始化完毕
     * @param savedInstanceState 保存数据对象
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs the setup here rather than in onCreateView, so both this fragment's view and the
        // host activity exist when initView and initData run.
        super.onActivityCreated(savedInstanceState);
        //初始化view
        initView();
        //初始化数据
        initData();
    }

    /***
     * 当前fragment销毁执行方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so it runs once the framework has finished its own
        // teardown.
        releaseMemory();
    }

    public void openActivity(Class<?> targetActivity){
        openActivity(targetActivity,null);
    }

    public void openActivity(Class<?> targetActivity, Bundle bundle){
        if (Utils.backDouble(800)){
            return;
        }
        // Explicit intents use the fragment's context rather than an activity reference.
        Intent intent = new Intent(getContext(), targetActivity);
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
        // Defaults the request code to 0.
        openActivityResult(targetActivity,bundle,0);
    }

    public void openActivityResult(Class<?> targetActivity, Bundle bundle, int requestCode){
        if (Utils.backDouble(800)){
            return;
        }
        Intent intent = new Intent(getContext(),targetActivity);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        // Uses the fragment's startActivityForResult, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent,requestCode);
    }
}
