/*
 * Bottom dialog that offers block, delete and close actions for one target user id, which the
 * caller sets before showing it. Block and delete pass that id to a view model created in onCreate
 * and then dismiss this dialog. Delete also opens a separate confirmation dialog on the activity
 * passed to setContext. That dialog's yes and cancel buttons report back through an optional
 * OnDeleteListener. Delete therefore needs setContext to have been called beforehand.
 */
package com.ixtatix.platform.ui.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.BaseDialog;
import com.ixtatix.platform.base.ui.BaseFragmentDialog;
import com.ixtatix.platform.databinding.DialogOperatorBinding;

public class OperatorBottomDialog extends BaseFragmentDialog {

    private DialogOperatorBinding mViewHolder;
    private OperatorViewModel mViewModel;
    /**
     * Starts empty, so without setUserId the view model calls receive an empty id.
     */
    private String targetUserId = "";
    private Activity mActivity;
    /**
     * Holds the latest confirmation dialog so its button and cancel handlers can dismiss it; each
     * delete press builds and stores a new one.
     */
    private BaseDialog mDeleteDialog;
    private OnDeleteListener mListener;

    public void setContext(Activity activity) {
        mActivity = activity;
    }

    public void setUserId(String userId) {
        targetUserId = userId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(OperatorViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.setWindowFullOrStatusBar();
        mViewHolder = DialogOperatorBinding.inflate(inflater, container, false);
        return mViewHolder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each action dismisses this dialog right after handing the id over; any network result
        // arrives later inside the view model.
        mViewHolder.black.setOnClickListener((v) -> {
            mViewModel.blackFriend(targetUserId);
            this.dismiss();
        });

        mViewHolder.del.setOnClickListener((v) -> {
            mViewModel.delFriend(targetUserId);
            this.dismiss();
            // Shown after dismiss, using the stored activity rather than this fragment's context,
            // so the confirmation can still appear once this dialog is gone.
            deleteFriendDialog(mActivity);
        });

        mViewHolder.close.setOnClickListener((v) -> {
            this.dismiss();
        });
    }

    public void deleteFriendDialog(Activity activity) {
        mDeleteDialog = new BaseDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.delete_friends_dialog,
                null);
        mDeleteDialog.setContentView(view);
        // Cancelling only closes the confirmation; the listener is not notified in that case.
        mDeleteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mDeleteDialog!=null){
                    mDeleteDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteDialog!=null){
                    mDeleteDialog.dismiss();
                }
                // With no listener set, yes and cancel just close the dialog.
                if (mListener!=null){
                    mListener.onBtnCertain();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteDialog!=null){
                    mDeleteDialog.dismiss();
                }
                if (mListener!=null){
                    mListener.onBtnCancel();
                }
            }
        });
        mDeleteDialog.show();
    }
    public interface OnDeleteListener{
        void onBtnCertain();
        void onBtnCancel();
    }
    /**
     * Package-private, so only classes in this package can register the listener.
     */
    void setListener(OnDeleteListener listener){
        mListener = listener;
    }
}
