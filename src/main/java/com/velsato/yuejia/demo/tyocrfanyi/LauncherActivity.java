/*
 * Decides the first screen on launch: with no trial end time stored it opens the guide, otherwise
 * the main screen. It then finishes itself, so Back never returns to this empty page.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;

/**
 * 启动页：从未开始试用（第一次启动）进入引导页，否则进入主界面
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // getPayTime() is 0 only when nothing was ever saved under the trial key, which marks the
        // first launch.
        Class<?> target = ConfigurationVariable.getPayTime() == 0 ? GuideActivity.class : MainActivity.class;
        startActivity(new Intent(this, target));
        finish();
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
