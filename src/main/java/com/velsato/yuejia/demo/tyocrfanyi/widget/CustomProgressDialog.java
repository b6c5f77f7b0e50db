/*
 * Shows a loading dialog that cannot be cancelled, with a tip text and a RecycleSurfaceView frame
 * animation. The constructor only stores the tip and the isLoading flag. The views exist only
 * after onCreate: initView inflates dialog_recycl and sizes the animation view, then initData
 * fills in the text. When isLoading is true, initData also replaces the view's built-in frame list
 * with the 36 frames held here. When it is false, the view plays its own default list.
 */
package com.velsato.yuejia.demo.tyocrfanyi.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.R;

public class CustomProgressDialog extends ProgressDialog {

    private Context mContext;
    private boolean isLoading = true;
    private RecycleSurfaceView dialog_rsv;
    private String mloadingTip;
    private TextView mloadingTv;

    public int[] mBitmapResourceIds = {R.drawable.loading3_00000, R.drawable.loading3_00001,
            R.drawable.loading3_00002,
            R.drawable.loading3_00003, R.drawable.loading3_00004, R.drawable.loading3_00005,
            R.drawable.loading3_00006, R.drawable.loading3_00007, R.drawable.loading3_00008,
            R.drawable.loading3_00009, R.drawable.loading3_00010, R.drawable.loading3_00011,
            R.drawable.loading3_00012, R.drawable.loading3_00013, R.drawable.loading3_00014,
            R.drawable.loading3_00015, R.drawable.loading3_00016, R.drawable.loading3_00017,
            R.drawable.loading3_00018, R.drawable.loading3_00019, R.drawable.loading3_00020,
            R.drawable.loading3_00021, R.drawable.loading3_00022, R.drawable.loading3_00023,
            R.drawable.loading3_00024, R.drawable.loading3_00025, R.drawable.loading3_00026,
            R.drawable.loading3_00027, R.drawable.loading3_00028, R.drawable.loading3_00029,
            R.drawable.loading3_00030, R.drawable.loading3_00031, R.drawable.loading3_00032,
            R.drawable.loading3_00033, R.drawable.loading3_00034, R.drawable.loading3_00035};

    public CustomProgressDialog(Context context, String mloadingTip, boolean isLoading) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.isLoading = isLoading;
        this.mloadingTip = mloadingTip;
        // Together with setCancelable(false), this means neither an outside touch nor the back key
        // closes the dialog, so the caller must dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        mloadingTv.setText(mloadingTip);

        if (isLoading) {
            dialog_rsv.setmBitmapResourceIds(mBitmapResourceIds);
        }
    }

    /**
     * Works only once the dialog has been created by its first show, because mloadingTv is
     * assigned in onCreate and is null before that.
     */
    public void setContent(String loadingContent){
        mloadingTv.setText(loadingContent);
    }

    private void initView() {
        setContentView(R.layout.dialog_recycl);
        mloadingTv = findViewById(R.id.dialog_tv);
        dialog_rsv = findViewById(R.id.dialog_rsv);
        // Decodes the first default frame only to read its pixel size, so the view matches the
        // frames it draws at 0,0. The cast below requires the view's parent in dialog_recycl to be
        // a LinearLayout. The bitmap is recycled once its size has been copied.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading_00000);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_rsv.getLayoutParams();
        layoutParams.height = bitmap.getHeight();
        layoutParams.width = bitmap.getWidth();
        dialog_rsv.setLayoutParams(layoutParams);
        bitmap.recycle();
    }

}
