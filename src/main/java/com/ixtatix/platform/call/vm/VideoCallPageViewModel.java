/*
 * Drives the outgoing video call screen: it loads the callee's profile, asks the server for a call
 * token, then places the call through a SendCallPhone and forwards its connect and end events to
 * the page through live values. The steps must run in that order, since getCallPhoneToken and call
 * both read the profile held in people. When a call ends, the server is told the reason and, once
 * it answers, the user's status is fetched again and broadcast to the rest of the app.
 */
package com.ixtatix.platform.call.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ixtatix.platform.base.data.StatusItem;
import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.call.repo.VideoCallService;
import com.ixtatix.platform.call.repo.data.Id;
import com.ixtatix.platform.libnet.ApiException;
import com.ixtatix.platform.libnet.BaseViewModel;
import com.ixtatix.platform.libnet.NetResult;
import com.ixtatix.platform.libnet.OlaCallback;
import com.ixtatix.platform.librtm.call.CallEndReason;
import com.ixtatix.platform.librtm.call.SendCallPhone;
import com.ixtatix.platform.librtm.data.CallPhoneToken;
import com.ixtatix.platform.media.camera.util.LogUtil;
import com.ixtatix.platform.olalogin.data.People;
import com.ixtatix.platform.olalogin.data.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoCallPageViewModel extends BaseViewModel {

    /**
     * Filled by getUser and read back by getCallPhoneToken and call.
     */
    public MutableLiveData<People> people = new SingleLiveData<People>();

    public MutableLiveData<CallPhoneToken> callPhoneToken = new SingleLiveData<>();

    public MutableLiveData<CallEndReason> endReason = new SingleLiveData<>();

    public MutableLiveData<Boolean> isAccept = new SingleLiveData<>();

    /**
     * These three flags are set by getCallPhoneToken's error handler, one per known error code.
     */
    public MutableLiveData<Boolean> userIsBusy = new SingleLiveData<>();

    public MutableLiveData<Boolean> lessGold = new SingleLiveData<>();

    public MutableLiveData<Boolean> meLessGold = new SingleLiveData<>();

    private SendCallPhone sendCallPhone;

    /**
     * Kept in a field so call() can remove this exact instance from a previous SendCallPhone. On
     * end it first reports the reason to the server, then posts it to the page.
     */
    private Observer<CallEndReason> observer = reason -> {
        exit(reason);
        endReason.postValue(reason);
    };

    private Observer<Boolean> connect = aBoolean -> isAccept.postValue(aBoolean);


    public VideoCallPageViewModel(@NonNull Application application) {
        super(application);
    }

    public void getUser(String userId) {
        getShowLoadingDialog().postValue(true);
        getWebServer().createMainService(VideoCallService.class).getTargetUserInfo(new Id(userId)).enqueue(new OlaCallback<NetResult<People>>() {
            @Override
            protected void onSuccess(NetResult<People> res) {
                people.postValue(res.getData());
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                getShowLoadingDialog().postValue(false);
            }
        });
    }

    public void getCallPhoneToken() {
        getShowLoadingDialog().postValue(true);
        // Precondition: getUser must already have delivered a profile, otherwise getUserId is
        // called on null.
        People people = this.people.getValue();
        getWebServer().createMainService(VideoCallService.class).getPhoneToken(new Id(people.getUserId())).enqueue(new OlaCallback<NetResult<CallPhoneToken>>() {
            @Override
            protected void onSuccess(NetResult<CallPhoneToken> res) {
                // Uses setValue rather than postValue, so this callback must run on the main
                // thread.
                callPhoneToken.setValue(res.getData());
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Code 5550 sets userIsBusy, 6050 sets lessGold and 6030 sets meLessGold; any
                // other code only hides the loading dialog.
                if (e.code == 5550) {
                    userIsBusy.postValue(true);
                } else if (e.code == 6050) {
                    lessGold.postValue(true);
                } else if (e.code == 6030) {
                    meLessGold.postValue(true);
                }
                getShowLoadingDialog().postValue(false);
            }
        });
    }

    public void call(LifecycleOwner owner, CallPhoneToken callPhoneToken, int relationship, boolean needRing, boolean inviterPassive) {
        try {
            User myUser = Standard.INSTANCE.getUserManager().getUserInfo();
            // Detach the previous call's observers first, so its end or connect events cannot
            // reach this page's live values.
            if (sendCallPhone != null) {
                sendCallPhone.mReason.removeObserver(observer);
                sendCallPhone.connectOk.removeObserver(connect);
                sendCallPhone = null;
            }
            // Built with the profile currently in people. Both observers are bound to owner, so
            // they are removed when its lifecycle is destroyed.
            sendCallPhone = new SendCallPhone(owner, myUser, this.people.getValue(), relationship, callPhoneToken, needRing, inviterPassive);
            sendCallPhone.mReason.observe(owner, observer);
            sendCallPhone.connectOk.observe(owner, connect);
            sendCallPhone.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hangUp() {
        if (sendCallPhone != null) {
            sendCallPhone.hangupCall();
        }
    }

    public void stopRingtone() {
        if (sendCallPhone != null) {
            sendCallPhone.stopRingtone();
        }
    }


    public void exit(CallEndReason reason) {
        // The server receives reason.getValue(). Retrofit calls onResponse for any HTTP response,
        // error statuses included, so the status refresh follows even then; only a transport
        // failure skips it.
        getWebServer().createMainService(VideoCallService.class).exit(reason.getValue()).enqueue(new Callback<NetResult<String>>() {
            @Override
            public void onResponse(Call<NetResult<String>> call, Response<NetResult<String>> response) {
                LogUtil.d("videoCall", "exit call is OK");
                queryFrameUserState();
            }

            @Override
            public void onFailure(Call<NetResult<String>> call, Throwable t) {
                LogUtil.e("videoCall", "exit call is Failure");
            }
        });
    }

    /**
     * Same as exit, but it also sends the call's room id.
     */
    public void exitVideo(String roomId, CallEndReason reason) {
        getWebServer().createMainService(VideoCallService.class).exitConnect(reason.getValue(), roomId).enqueue(new Callback<NetResult<String>>() {
            @Override
            public void onResponse(Call<NetResult<String>> call, Response<NetResult<String>> response) {
                LogUtil.d("videoCall", "exit video call is OK");
                queryFrameUserState();
            }

            @Override
            public void onFailure(Call<NetResult<String>> call, Throwable t) {
                LogUtil.e("videoCall", "exit video call is Failure");
            }
        });
    }


    public void queryFrameUserState() {
        // Uses the shared web server. If a result arrives, its data is broadcast under the
        // ACTION_FRAME_STATE action for other parts of the app.
        Standard.INSTANCE.getWebServer().createMainService(VideoCallService.class).getGoddessStatus().enqueue(new OlaCallback<NetResult<StatusItem>>() {
            @Override
            protected void onSuccess(NetResult<StatusItem> res) {
                if (res != null) {
                    Standard.INSTANCE.sendEventUtils(res.getData(), "com.ixtatix.platform.ACTION_FRAME_STATE");
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }


}
