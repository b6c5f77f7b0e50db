/*
 * Shows an about screen with the app's version name, a fixed title, and the launcher icon cropped
 * into a circle by Glide, and closes when the back icon is tapped. initData uses the views that
 * initView looks up, so it must run after initView.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.velsato.yuejia.demo.tyocrfanyi.util.GlideCircleTransform;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;

public class AboutActivity extends BaseActivity {


    private TextView about_tv;
    private ImageView about_iv;
    private ImageView currency_iv_backspace;
    private TextView currency_tv_title;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        try {
            about_tv = findViewById(R.id.about_tv);
            about_iv = findViewById(R.id.about_iv);
            currency_iv_backspace = findViewById(R.id.currency_iv_backspace);
            currency_tv_title = findViewById(R.id.currency_tv_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // The version name comes from Utils.getVerName for this activity's context; a lookup
            // error is caught below and only printed.
            about_tv.setText(Utils.getVerName(AboutActivity.this));
            currency_tv_title.setText(R.string.app_text_09);
            // Glide loads the launcher image asynchronously and applies GlideCircleTransform
            // before putting it into the image view.
            Glide.with(AboutActivity.this).load(R.mipmap.ic_launcher)
                    .bitmapTransform(new GlideCircleTransform(AboutActivity.this))
                    .into(about_iv);
            currency_iv_backspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AboutActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
