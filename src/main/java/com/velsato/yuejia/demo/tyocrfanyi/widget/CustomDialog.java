/*
 * Builds a two-button dialog. The Builder stores the title, the message and each button's text and
 * listener. create() inflates dialog_custom, fills its views and wires each button to call its
 * listener with the new dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE. Setters may be called in
 * any order before create(), and each create() call builds a fresh dialog from the current values
 * that is not yet shown.
 */
package com.velsato.yuejia.demo.tyocrfanyi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.R;

/**
 * 标题、内容和两个按钮的提示框，用 Builder 创建。
 */
public class CustomDialog extends Dialog {

    /**
     * Applies the R.style.dialog theme; Builder.create() supplies the content view.
     */
    public CustomDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Inflated with a null parent, so layout_ attributes on the root element are ignored.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
            Button negative = layout.findViewById(R.id.dialog_negative);
            negative.setText(negativeText);
            // The buttons do not dismiss the dialog themselves; a listener must call dismiss() on
            // the dialog it receives if the click should close it.
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            Button positive = layout.findViewById(R.id.dialog_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }
    }
}
