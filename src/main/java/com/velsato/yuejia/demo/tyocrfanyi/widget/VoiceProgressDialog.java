/*
 * Shows a cancelable, transparent-styled dialog with a text line and a RecycleSurfaceView playing
 * one of two 19-frame lists held here. onCreate inflates dialog_voice and gives the view the first
 * list. show() then resets both the frame list and the text on every call, so the dialog opens in
 * its default look even after a caller has switched it.
 */
package com.velsato.yuejia.demo.tyocrfanyi.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.R;

public class VoiceProgressDialog extends ProgressDialog {

    private TextView dialog_tv;
    private Context mContext;
    private RecycleSurfaceView dialog_rsv;

    public int[] mBitmapResourceIds = {R.drawable.loading4_00001, R.drawable.loading4_00003, R.drawable.loading4_00005,
            R.drawable.loading4_00007, R.drawable.loading4_00009, R.drawable.loading4_00011,
            R.drawable.loading4_00013, R.drawable.loading4_00015, R.drawable.loading4_00017,
            R.drawable.loading4_00021, R.drawable.loading4_00023, R.drawable.loading4_00025,
            R.drawable.loading4_00027, R.drawable.loading4_00029, R.drawable.loading4_00031,
            R.drawable.loading4_00033, R.drawable.loading4_00035, R.drawable.loading4_00037,
            R.drawable.loading4_00039};

    /**
     * Second 19-frame list, which can be passed to setBitmap to change the animation while the
     * dialog is showing.
     */
    public int[] mBitmapResourceIds2 = {R.drawable.loading5_00001, R.drawable.loading5_00003,
            R.drawable.loading5_00005, R.drawable.loading5_00007, R.drawable.loading5_00009,
            R.drawable.loading5_00011, R.drawable.loading5_00013, R.drawable.loading5_00015,
            R.drawable.loading5_00017, R.drawable.loading5_00021, R.drawable.loading5_00023,
            R.drawable.loading5_00025, R.drawable.loading5_00027, R.drawable.loading5_00029,
            R.drawable.loading5_00031, R.drawable.loading5_00033, R.drawable.loading5_00035,
            R.drawable.loading5_00037, R.drawable.loading5_00039};

    public VoiceProgressDialog(Context context) {
        super(context, R.style.transparent_dialog);
        this.mContext = context;
        // An outside touch or the back key dismisses this dialog, unlike CustomProgressDialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Before the first show the views do not exist yet, so this method and setText do nothing
     * then. The null checks keep such early calls from throwing.
     */
    public void setBitmap(int[] resourceIds) {
        if(dialog_rsv != null) {
            dialog_rsv.setmBitmapResourceIds(resourceIds);
        }
    }

    public void setText(int id) {
        if(dialog_tv != null) {
            dialog_tv.setText(id);
        }
    }

    private void initData() {
        dialog_rsv.setmBitmapResourceIds(mBitmapResourceIds);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the views exist before the two setters
        // below run. In the other order, their null checks would make them do nothing the first
        // time.
        super.show();
        setBitmap(mBitmapResourceIds);
        setText(R.string.app_text_24);
    }

    private void initView() {
        setContentView(R.layout.dialog_voice);
        dialog_rsv = findViewById(R.id.dialog_rsv);
        dialog_tv = findViewById(R.id.dialog_tv);
    }



}
