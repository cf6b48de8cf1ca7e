/*
 * Full-screen dialog for placing an outgoing video call to the user whose id comes in the "peerId"
 * argument. After the view is built, it registers observers on a fragment-scoped
 * VideoCallPageViewModel and asks that model for the peer's profile. When the profile arrives, the
 * views are filled and, if the relation allows it, a call token is requested. The token observer
 * then starts the call. Busy, low-gold, end-reason and accepted events each close the dialog, most
 * of them with a toast, and the ringtone is stopped when the fragment is destroyed.
 */
package com.ixtatix.platform.call.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.ixtatix.platform.base.data.Country;
import com.ixtatix.platform.base.ui.BaseFragmentDialog;
import com.ixtatix.platform.base.utils.DataManager;
import com.ixtatix.platform.base.utils.Image;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.call.R;
import com.ixtatix.platform.call.databinding.LayoutVideoCallBinding;
import com.ixtatix.platform.call.vm.VideoCallPageViewModel;
import com.ixtatix.platform.librtm.call.CallEndReason;
import com.ixtatix.platform.media.camera.util.LogUtil;
import com.ixtatix.platform.olalogin.data.People;

public class VideoCallPageFragment extends BaseFragmentDialog {
    /**
     * Set in onCreate from the arguments; it stays null when there are no arguments or no "peerId"
     * key, and is passed on to getUser unchanged.
     */
    public String mPeerId;

    private LayoutVideoCallBinding mViewHolder;
    private VideoCallPageViewModel mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPeerId = bundle.getString("peerId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewHolder = LayoutVideoCallBinding.inflate(inflater,container,false);
        setWindowFullOrStatusBarMatchParent();
        Dialog dialog = getDialog();
        // Not cancelable, so back presses and outside touches do not close the dialog; only the
        // cancel button and the observers below dismiss it.
        if (null != dialog){
            dialog.setCancelable(false);
        }
        return mViewHolder.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so each dialog instance has its own model and its own LiveData
        // values.
        mViewModel = new ViewModelProvider(this).get(VideoCallPageViewModel.class);
        // Observers are registered before the profile request so the people observer is in place
        // to handle the reply.
        initEvent();
        mViewModel.getUser(mPeerId);
    }

    private void initData(People people) {
        // A null profile leaves the views unchanged.
        if (people == null) return;
        Image.loadImage(this, people.getUserHeadUrl(),mViewHolder.videoCallBgView);
        Image.loadHeadImage(this, people.getUserHeadUrl(), mViewHolder.ivIcon);

        mViewHolder.tvName.setText(people.getUserName());
        // A gender of 1 selects the male drawable; any other value selects the female one.
        int dr = people.getGender() == 1 ? R.drawable.video_call_male:R.drawable.video_call_female;
        mViewHolder.genderAge.setCompoundDrawablesRelativeWithIntrinsicBounds(dr,0,0,0);
        // Concatenating with "" passes a String, because TextView.setText(int) would read the age
        // as a resource id.
        mViewHolder.genderAge.setText(""+people.getAgeByBirthday());
        // This region text is always replaced below, either by a country name from the config map
        // or by hiding the view when the country id has no entry.
        mViewHolder.tvCountry.setText(DataManager.INSTANCE.getRegionName(people.getCountryCityName()));
        Country country = Standard.getAppConfig().getFilterCountrys().get(people.getCountryId());
        if (country != null) {
            // Country id 42 shows the Chinese name; every other id shows the English name.
            if (people.getCountryId() == 42) {
                mViewHolder.tvCountry.setText(country.getNameCN());
            } else {
                mViewHolder.tvCountry.setText(country.getNameEN());
            }
        } else {
            mViewHolder.tvCountry.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mViewHolder.btCallCancel.setOnClickListener(v -> {
            // The model hangs up the call before the dialog closes.
            mViewModel.hangUp();
            dismiss();
        });
        mViewModel.people.observe(getViewLifecycleOwner(),people -> {
            initData(people);
            // A relation of 2 requests a call token, and the call starts from that token in the
            // callPhoneToken observer; any other relation closes the dialog with a hint toast.
            if (people.getRelation() == 2) {//拨打电话
                mViewModel.getCallPhoneToken();
            } else {
                dismiss();
                ToastUtils.showLong(R.string.call_page_hint);
            }
        });
        mViewModel.userIsBusy.observe(getViewLifecycleOwner(),new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only true closes the dialog; false values are ignored. The lessGold and
                // meLessGold observers below follow the same rule.
                if (aBoolean){
                    ToastUtils.showLong(R.string.user_is_busy);
                    dismiss();
                }
            }
        });
        mViewModel.lessGold.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    ToastUtils.showLong(R.string.lees_gold);
                    dismiss();
                }
            }
        });
        mViewModel.meLessGold.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Unlike the two observers above, this one closes the dialog without showing a
                // toast.
                if (aBoolean) {
                    dismiss();
                }
            }
        });
        // Each token the model publishes starts the call with this view lifecycle owner.
        mViewModel.callPhoneToken.observe(getViewLifecycleOwner(),token -> mViewModel.call(getViewLifecycleOwner(), token, 2,true,false));
        mViewModel.endReason.observe(getViewLifecycleOwner(),reason -> {
            // Every end reason shows a short toast from the mapping below and then closes the
            // dialog.
            ToastUtils.showShort(getCallEndToastRes(reason));
            dismiss();
        });
        mViewModel.isAccept.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LogUtil.d("VideoCall","isAccept.....");
               if (aBoolean){
                   dismiss();
                   // Resetting the value to false means a later observation, which receives the
                   // latest value, does not dismiss the dialog again.
                   mViewModel.isAccept.setValue(false);
               }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ringtone is stopped however the dialog was closed.
        mViewModel.stopRingtone();
    }

    /**
     * Maps an end reason to a toast string resource, for example NO_ANSWER to
     * video_toast_no_answer. MISSED reuses the be_hangup_by_caller text, and any unlisted reason
     * returns 0.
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
