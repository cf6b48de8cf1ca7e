/*
 * Holds the match screen's asset paths, colours and result codes, plus one shared instance. That
 * instance maps a tick count to a background colour and builds the exit-confirmation dialog.
 * exitDialog inflates the dialog, sets its title, wires its yes and cancel buttons to the caller's
 * OnExitListener and keeps the dialog so dismissExitDialog can close it later. Because the
 * instance lives in a static field, the stored dialog and listener refer to the last activity that
 * opened a dialog.
 */
package com.ixtatix.platform.ui.match;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.BaseDialog;

public class VideoMatchManager {
    public static final String MALE_LOTTIE_JSON_FILE_PATH = "male_match/data.json";
    public static final String FEMALE_LOTTIE_JSON_FILE_PATH = "female_match/data.json";
    public static final String MALE_LOTTIE_IMAGE_FILE_PATH = "male_match/images/";
    public static final String FEMALE_LOTTIE_IMAGE_FILE_PATH = "female_match/images/";
    public static final String COLOR_GREEN = "#FFBAA2";
    public static final String COLOR_PINK = "#FFF1C6";
    public static final String COLOR_YELLOW = "#CCF195";
    public static final String COLOR_BLUE = "#A3DCFA";
    public static final String COLOR_WHITE = "#EDB7FF";
    /**
     * MATCH_LOADING and CODE_EXIT are the result codes VideoMatchActivity compares in
     * onActivityResult.
     */
    public static final int MATCH_LOADING = 1001;
    public static final int CONNECT_SECONDS = 3000;
    public static final int CODE_EXIT = 1002;
    public static final int MATCH_NEXT = 1003;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile VideoMatchManager mInstance;
    private TextView mTitle;
    private BaseDialog mExitDialog;
    private OnExitListener mListener;

    public static VideoMatchManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the locked check
        // stops two threads from each creating one.
        if (mInstance == null) {
            synchronized (VideoMatchManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoMatchManager();
                }
            }
        }
        return mInstance;
    }

    public String getBackgroundColor(int position) {
        // Cycles five colours; for example, position 7 gives 7 % 5 = 2, which is COLOR_YELLOW. A
        // negative position gives a negative remainder and falls through to COLOR_WHITE.
        int w = position % 5;
        if (w == 0) {
            return COLOR_GREEN;
        } else if (w == 1) {
            return COLOR_PINK;
        } else if (w == 2) {
            return COLOR_YELLOW;
        } else if (w == 3) {
            return COLOR_BLUE;
        }
        return COLOR_WHITE;
    }

    public void dismissExitDialog() {
        // Does nothing when no dialog was ever built or the last one is already closed.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
    }

    public void exitDialog(Activity activity, OnExitListener listener, String text) {
        // Every call builds a new dialog and replaces mExitDialog without closing any earlier one.
        final BaseDialog dialog = new BaseDialog(activity);
        mExitDialog = dialog;
        View view = LayoutInflater.from(activity).inflate(R.layout.video_connecting_back_dialog, null);
        mExitDialog.setContentView(view);
        mTitle = view.findViewById(R.id.tv_title);
        mTitle.setText(text);
        // Cancelling by back press or outside touch calls neither listener method.
        mExitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mExitDialog.cancel();
            }
        });
        view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback, which may finish the activity.
                dialog.dismiss();
                if (listener != null) {
                    listener.onBtnCertain();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onBtnCancel();
                }
            }
        });
        mExitDialog.show();
        setListener(listener);
    }

    void setListener(OnExitListener listener) {
        mListener = listener;
    }

    /**
     * onBtnCertain runs for the yes button and onBtnCancel for the cancel button of the dialog
     * built by exitDialog.
     */
    public interface OnExitListener {

        void onBtnCertain();

        void onBtnCancel();
    }

}
