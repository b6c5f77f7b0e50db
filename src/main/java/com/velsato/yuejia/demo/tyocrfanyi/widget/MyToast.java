/*
 * Shows short, centred toasts with a custom layout through the static makeText methods, whose
 * constructors do all the work. Each call inflates a fresh layout_toast view and puts the message
 * in it. It then sets that view on one Toast shared by all calls, created on first use, and shows
 * it again.
 */
package com.velsato.yuejia.demo.tyocrfanyi.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velsato.yuejia.demo.tyocrfanyi.R;
import com.velsato.yuejia.demo.tyocrfanyi.base.MyApplication;

public class MyToast {

    private static Toast toast;

    /**
     * Unlike the id overload, this runs entirely on the calling thread, so it needs a thread with
     * a Looper, normally the main thread.
     */
    private MyToast(String msg) {
        View view = LayoutInflater.from(MyApplication.context).inflate(R.layout.layout_toast, null);
        TextView textView = view.findViewById(R.id.layout_toast_tv);
        if(MyToast.toast == null) {
            MyToast.toast = new Toast(MyApplication.context);
        }
        textView.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * The string-id overload makes and shows the toast on the main thread rather than the calling
     * one, so worker threads can call it without a Looper of their own.
     */
    private MyToast(final int stringId){
        final View view = LayoutInflater.from(MyApplication.context).inflate(R.layout.layout_toast, null);
        TextView textView = view.findViewById(R.id.layout_toast_tv);
        textView.setText(stringId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(MyToast.toast == null) {
                    MyToast.toast = new Toast(MyApplication.context);
                }
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(view);
                toast.show();
            }
        });

    }

    /**
     * The toast is already shown when this returns, and the returned object has no fields, so it
     * needs no further call.
     */
    public static MyToast makeText(String msg) {
        return new MyToast(msg);
    }

    public static MyToast makeText(final int stringId){
        return new MyToast(stringId);
    }


}
