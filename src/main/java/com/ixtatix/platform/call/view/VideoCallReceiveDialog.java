/*
 * Dialog shown for an incoming video call, built from a ReceiveCallPhone passed under the "call"
 * argument; without one it dismisses at once. It shows the caller's profile, and its accept and
 * reject buttons answer or hang up that call and then close. An observer on the call's end reason
 * shows a toast, sends the matching exit notification through the view model, and dismisses. A
 * separate observer, registered with observeForever on the call manager's invitation-cancel
 * LiveData, ends the call when the cancel comes from this caller. That observer is removed either
 * when it matches or when the dialog is dismissed.
 */
package com.ixtatix.platform.call.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.ixtatix.platform.base.data.Country;
import com.ixtatix.platform.base.ui.BaseFragmentDialog;
import com.ixtatix.platform.base.utils.Image;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.call.R;
import com.ixtatix.platform.call.databinding.LayoutVideoCallReceiveBinding;
import com.ixtatix.platform.call.vm.VideoCallPageViewModel;
import com.ixtatix.platform.librtm.call.CallEndReason;
import com.ixtatix.platform.librtm.call.ReceiveCallPhone;
import com.ixtatix.platform.olalogin.data.People;

import io.agora.rtm.RemoteInvitation;

import java.io.Serializable;

public class VideoCallReceiveDialog extends BaseFragmentDialog {
    /**
     * Assigned in initView; it stays null when the arguments held no ReceiveCallPhone.
     */
    private ReceiveCallPhone callPhone;
    private LayoutVideoCallReceiveBinding mViewHolder;
    /**
     * Used here only for the exit notifications sent when the call ends.
     */
    private VideoCallPageViewModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewHolder = LayoutVideoCallReceiveBinding.inflate(inflater, container, false);
        setStatusBarCenter();
        return mViewHolder.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not cancelable, so only the buttons and the call events below close the dialog.
        setCancelable(false);
        mModel = new ViewModelProvider(this).get(VideoCallPageViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("call");
            if (serializable != null && serializable instanceof ReceiveCallPhone) {
                initView((ReceiveCallPhone) serializable);
                // Returning skips the dismiss below, which runs only when the arguments are
                // missing or hold no ReceiveCallPhone under "call".
                return;
            }
        }
        dismiss();
    }

    private void initView(ReceiveCallPhone receiveCallPhone) {
        // Must be stored before initEvent runs, because the listeners and observers registered
        // there read callPhone.
        callPhone = receiveCallPhone;
        People people = receiveCallPhone.getRemoteUser();
        Image.loadHeadImage(this, people.getUserHeadUrl(), mViewHolder.ivIcon);
        mViewHolder.tvName.setText(people.getUserName());
        // A gender of 1 selects the male drawable; any other value selects the female one.
        int dr = people.getGender() == 1 ? R.drawable.video_call_male:R.drawable.video_call_female;
        mViewHolder.genderAge.setCompoundDrawablesRelativeWithIntrinsicBounds(dr,0,0,0);
        // Concatenating with "" passes a String rather than an int, which setText would read as a
        // resource id.
        mViewHolder.genderAge.setText(""+people.getAgeByBirthday());

        Country country = Standard.getAppConfig().getFilterCountrys().get(people.getCountryId());
        if (country != null) {
            // Country id 42 shows the Chinese name; other ids show the English name, and ids
            // missing from the config map hide the view.
            if (people.getCountryId() == 42) {
                mViewHolder.tvCountry.setText(country.getNameCN());
            } else {
                mViewHolder.tvCountry.setText(country.getNameEN());
            }
        } else {
            mViewHolder.tvCountry.setVisibility(View.GONE);
        }

        initEvent();
    }

    private void initEvent() {
        mViewHolder.accept.setOnClickListener(v -> {
            // A tap is dropped when there is no call or when Standard.ifDoubleClick(600) reports a
            // repeat tap.
            if (callPhone == null || Standard.ifDoubleClick(600)) return;
            if (callPhone != null) {
                callPhone.answerCall();//接听电话
                dismiss();
            }
        });
        mViewHolder.reject.setOnClickListener(v -> {
            // Uses the same repeat-tap guard as accept, so a quick second tap does nothing.
            if (Standard.ifDoubleClick(600)) return;
            if (callPhone != null) {
                callPhone.hangupCall();//拒绝电话
                dismiss();
            }
        });
        // The try block ensures a failing toast or exit notification still reaches the dismiss
        // after it.
        callPhone.mReason.observe(getViewLifecycleOwner(), new Observer<CallEndReason>() {
            @Override
            public void onChanged(CallEndReason reason) {
                try {
                    //提示通话结束原因
                    int res = getCallEndToastRes(reason);
                    // A result of 0 means the reason has no mapped text, so no toast is shown.
                    if (res != 0) {
                        ToastUtils.showLong(res);
                    }
                    //告诉服务端退出连接
                    if (!callPhone.getPassiveFramePhone()) {
                        mModel.exit(reason);
                    }else{
                        mModel.exitVideo(callPhone.getRoomId(),reason);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                dismiss();
            }
        });

        // observeForever is not tied to the view lifecycle, so this observer stays registered
        // until it removes itself on a match or onDismiss removes it.
        callPhone.mCallManager.onRemoteInvitationCanceled.observeForever(remote);
    }

    /**
     * Only a cancel whose caller id equals the displayed remote user's id ends the call and
     * unregisters the observer; cancels from other callers are ignored and the observer stays
     * registered.
     */
    Observer<RemoteInvitation> remote = new Observer<RemoteInvitation>() {
        @Override
        public void onChanged(RemoteInvitation remoteInvitation) {
            //  取消邀请
            if (remoteInvitation.getCallerId().equals(callPhone.getRemoteUser().getUserId())){
                callPhone.onInviteEndByPeer();
                callPhone.mCallManager.onRemoteInvitationCanceled.removeObserver(this);
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes the forever observer when no matching cancel arrived before the dialog closed;
        // callPhone is null only when initView never ran.
        if (callPhone != null) {
            callPhone.mCallManager.onRemoteInvitationCanceled.removeObserver(remote);
        }
    }

    /**
     * Same mapping as in the outgoing-call page: for example, DENIED maps to video_toast_denied
     * and MISSED to the be_hangup_by_caller text, and unlisted reasons return 0.
     */
    private int getCallEndToastRes(CallEndReason reason) {
        int res = 0;
        switch (reason) {
            case BE_CANCEL:
                res = R.string.video_toast_be_cancel;
                break;
            case DENIED:
                res = R.string.video_toast_denied;
                break;
            case BE_DENIED:
                res = R.string.video_toast_be_denied;
                break;
            case HANGUP_BY_CALLER:
                res = R.string.video_toast_hangup_by_caller;
                break;
            case BE_HANGUP_BY_CALLER:
                res = R.string.video_toast_be_hangup_by_caller;
                break;
            case HANGUP_BY_RECEIVER:
                res = R.string.video_toast_hangup_by_receiver;
                break;
            case BE_HANGUP_BY_RECEIVER:
                res = R.string.video_toast_be_hangup_by_receiver;
                break;
            case NO_ANSWER:
                res = R.string.video_toast_no_answer;
                break;
            case MISSED:
                res = R.string.video_toast_be_hangup_by_caller;
                break;
            case CANCEL:
                res = R.string.video_toast_cancel;
                break;
            default:
                break;
        }
        return res;
    }
}
