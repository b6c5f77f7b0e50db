/*
 * Runs a feedback form with a phone field and a text field. The activity is the single click
 * listener for the back icon and the send button, and onClick tells them apart by view id. Tapping
 * send checks the inputs in order and shows one toast for the first failed check; if all pass, it
 * shows another toast and closes the screen.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {


    private EditText feedback_phone;
    private EditText feedback_content;
    private Button feedback_send;
    private ImageView feedback_addzp;
    private ImageView currency_iv_backspace;
    private TextView currency_tv_title;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView() {
        try {
            currency_iv_backspace = findViewById(R.id.currency_iv_backspace);
            currency_tv_title = findViewById(R.id.currency_tv_title);
            feedback_phone = findViewById(R.id.feedback_phone);
            feedback_content = findViewById(R.id.feedback_content);
            feedback_addzp = findViewById(R.id.feedback_addzp);
            feedback_send = findViewById(R.id.feedback_send);

            // Both views share this one listener, so onClick must switch on the id of the view it
            // receives.
            currency_iv_backspace.setOnClickListener(this);
            feedback_send.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            currency_tv_title.setText(R.string.app_text_06);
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

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.currency_iv_backspace:
                    FeedbackActivity.this.finish();
                    break;
                case R.id.feedback_send:
                    // Both inputs are trimmed, so text made only of spaces counts as empty and
                    // fails the checks below.
                    String feedback_phone_st = feedback_phone.getText().toString().trim();
                    String feedback_content_st = feedback_content.getText().toString().trim();
                    if (feedback_phone_st == null || feedback_phone_st.equals("")) {
                        MyToast.makeText(R.string.app_toast_13);
                        return;
                    }
                    // Only the length is checked: any trimmed phone text of 11 or more characters
                    // passes, so 10 digits fail while 12 pass.
                    if (feedback_phone_st.length() < 11) {
                        MyToast.makeText(R.string.app_toast_13);
                        return;
                    }
                    if (feedback_content_st == null || feedback_content_st.equals("")) {
                        MyToast.makeText(R.string.app_toast_14);
                        return;
                    }
                    // When all checks pass, the handler shows a toast and closes the screen; the
                    // entered text is not passed anywhere from this method.
                    MyToast.makeText(R.string.app_toast_12);
                    FeedbackActivity.this.finish();
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while reading the fields is printed, and the screen stays open.
            e.printStackTrace();
        }
    }
}
