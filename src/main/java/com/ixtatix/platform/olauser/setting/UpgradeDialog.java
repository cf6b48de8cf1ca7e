/*
 * Shows an update prompt with a title, a message, a top image and two buttons, all configured
 * through the nested Builder. The Builder collects texts and listeners, create() hands the Builder
 * itself to the private constructor, and onCreate later inflates the layout and copies the
 * Builder's values into the views. The top image URL does not live in the Builder but in a static
 * field shared by every instance. Button taps are passed to the Builder's DialogInterface
 * listeners, and nothing here dismisses the dialog after a tap.
 */
package com.ixtatix.platform.olauser.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.platform.base.utils.Image;
import com.ixtatix.platform.olauser.R;

public class UpgradeDialog extends Dialog implements View.OnClickListener {

    /**
     * Static, so setImgTop on any Builder changes the image for every dialog that runs onCreate
     * afterwards, including one created earlier but not yet shown. It stays null until setImgTop
     * is called, and is passed as is to Image.loadImage.
     */
    private static String imageUrl;


    private Builder mBuilder;

    public static class Builder {
        private CharSequence message;
        private CharSequence title;
        private DialogInterface.OnClickListener positiveClickListener;
        private DialogInterface.OnClickListener negativeClickListener;
        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private OnCancelListener cancelListener;
        /**
         * Defaults to false, so the back key or an outside touch cannot cancel the dialog unless
         * setCancelable(true) is called.
         */
        private boolean cancelAble;

        Context mContext;

        /**
         * Fills every text with a default so the dialog is complete without setters. An empty
         * versionName is replaced by a single space before it goes into the message format.
         */
        public Builder(Context context, String versionName) {
            this.mContext = context;
            message = mContext.getResources().getString(R.string.user_update_message_default, TextUtils.isEmpty(versionName) ? " " : versionName);
            positiveButtonText = mContext.getResources().getString(R.string.user_confirm);
            negativeButtonText = mContext.getResources().getString(R.string.user_cancel);
            title = mContext.getResources().getString(R.string.user_dialog_update_title);
        }

        /**
         * The resource-id setters always replace the text, while the CharSequence setters keep the
         * current text when they are given an empty one.
         */
        public Builder setMessage(int messageResId) {
            this.message = mContext.getString(messageResId);
            return this;
        }

        public Builder setTitle(int titleResId) {
            this.title = mContext.getString(titleResId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            if (!TextUtils.isEmpty(title))
                this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            if (!TextUtils.isEmpty(message))
                this.message = message;
            return this;
        }

        /**
         * The listener is replaced even when it is null. With a null listener the button still
         * shows its text but gets no click handler, so tapping it does nothing.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveClickListener = listener;
            this.positiveButtonText = mContext.getString(textId);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeClickListener = listener;
            this.negativeButtonText = mContext.getString(textId);
            return this;
        }

        /**
         * An empty string keeps the default text, so this overload cannot hide the button; the
         * listener is replaced either way.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveClickListener = listener;
            if (!TextUtils.isEmpty(positiveButtonText))
                this.positiveButtonText = positiveButtonText;
            return this;

        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeClickListener = listener;
            if (!TextUtils.isEmpty(negativeButtonText))
                this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelAble = cancelable;
            return this;
        }

        public Builder setImgTop(String url) {
            imageUrl = url;
            return this;
        }



        /**
         * The dialog keeps a reference to this Builder and reads texts and listeners only in
         * onCreate, so setter calls made before the first show still take effect.
         */
        public UpgradeDialog create() {
            return new UpgradeDialog(mContext, this);
        }

        public void show() {
            create().show();
        }

    }

    /**
     * Cancelability and the cancel listener are applied here, so calling setCancelable or
     * setOnCancelListener on the Builder after create() does not change this dialog.
     */
    private UpgradeDialog(Context context, Builder builder) {
        super(context, R.style.Theme_Dialog_Dark);
        this.mBuilder = builder;
        if (mBuilder.cancelListener != null)
            setOnCancelListener(mBuilder.cancelListener);
        setCancelable(mBuilder.cancelAble);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_upgrade);
        // Must follow setContentView, because initViews looks up views inside the inflated layout.
        initViews();
    }

    private void initViews() {
        TextView tvMessage = findViewById(R.id.tv_message);
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView imageView = findViewById(R.id.img_upgrade_top);

        tvMessage.setText(mBuilder.message);
        tvTitle.setText(mBuilder.title);
        Image.loadImage(getContext(), imageUrl, imageView);
        setDialogButton(findViewById(R.id.btn_confirm), mBuilder.positiveButtonText, mBuilder.positiveClickListener);
        setDialogButton(findViewById(R.id.btn_cancel), mBuilder.negativeButtonText, mBuilder.negativeClickListener);
    }

    /**
     * Empty text hides the button with GONE. The dialog becomes the click handler only when a
     * listener exists, which is what lets onClick call the listener without a null check.
     */
    private void setDialogButton(TextView textView, CharSequence buttonText, DialogInterface.OnClickListener listener) {
        if (TextUtils.isEmpty(buttonText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(buttonText);
            if (listener != null) {
                textView.setOnClickListener(this);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each button id is routed to its own listener, which receives BUTTON_POSITIVE or
        // BUTTON_NEGATIVE as the which argument.
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            mBuilder.positiveClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        } else if (id == R.id.btn_cancel) {
            mBuilder.negativeClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
