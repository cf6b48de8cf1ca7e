/*
 * Drives app start-up and sign-out for the main screen. login runs initApp at once when the user
 * manager reports a login; otherwise it starts the user manager's login flow after a one-second
 * delay on the main handler. initApp requests the user's own profile asynchronously, copies it
 * into a User and stores it through the user manager. It also resets the instant messaging service
 * and logs it in on the main thread. logout calls the server and, in the callback's onDone, clears
 * local login state and stops messaging. It then restarts the app at SplashActivity in a fresh
 * task.
 */
package com.ixtatix.platform;

import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.arch.core.executor.ArchTaskExecutor;

import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.base.ui.BaseActivity;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.base.vm.CommonViewModel;
import com.ixtatix.platform.libnet.NetResult;
import com.ixtatix.platform.libnet.OlaCallback;
import com.ixtatix.platform.librtm.olartm.OlaIMService;
import com.ixtatix.platform.olalogin.data.User;
import com.ixtatix.platform.olauser.repo.IUserService;
import com.ixtatix.platform.olauser.repo.NetUserData;
import com.ixtatix.platform.ui.splash.SplashActivity;

public class MainViewModel extends CommonViewModel {

    //APP初始化完成的标记位
    public SingleLiveData<Boolean> mAppInitOK = new SingleLiveData<>();

    public MainViewModel(Application app) {
        super(app);
    }


    public void login(ActivityResultLauncher<Intent> resultLauncher, BaseActivity context) {
        if (Standard.getUserManager().hasLogin()) {
            initApp();
        } else {
            // The lambda runs 1000 ms later on the main handler and hands resultLauncher and
            // context to the user manager's login call.
            Standard.getMainHandler().postDelayed(() -> getUserManager().login(resultLauncher, context), 1000);
        }
    }

    public void initApp() {
        //获取自己最新的个人信息
        getWebServer().createMainService(IUserService.class).getSelfUserInfo().enqueue(new OlaCallback<NetResult<NetUserData>>() {
            @Override
            protected void onSuccess(NetResult<NetUserData> data) {
                // Field mapping is not one-to-one by name: diamond goes to gold coins, uid to
                // userId, id to agoraUserId, and regionCode fills both countryCityName and
                // regionCode.
                User user = new User();
                NetUserData datum = data.getData();
                user.setUserId(datum.getUid());
                user.setGoldCoins(datum.getDiamond());
                user.setMinConsumeDiamond(datum.getMinConsumeDiamond());
                user.setAge(datum.getAge());
                user.setGender(datum.getGender());
                user.setUserHeadUrl(datum.getAvatar());
                user.setUserName(datum.getNickname());
                user.setDesc(datum.getRemark());
                user.setAgoraUserId(datum.getId());
                user.setCountryCityName(datum.getRegionCode());
                user.setRegionCode(datum.getRegionCode());
                getUserManager().updateUserInfo(user);
                if (data != null) {
                    // Broadcasts the freshly built user with the SIGN_IN_COMPLETED action only
                    // after the user manager has been updated.
                    Standard.sendEventUtils(user, "com.ixtatix.platform.SIGN_IN_COMPLETED");
                }
            }
        });

        //登录IM
        (ArchTaskExecutor.getMainThreadExecutor()).execute(() -> {

            //登录消息处理中枢
            OlaIMService.getInstance().reset();
            // reset runs before login so the service starts this session from a cleared state,
            // using the user id already held by the user manager.
            OlaIMService.getInstance().login(getUserManager().getUserId());
        });
        // Set right after the profile request is queued, not in its callback, so observers of
        // mAppInitOK can run before the fresh profile arrives.
        mAppInitOK.setValue(true);
    }


    public void logout(final BaseActivity act) {
        // The loading dialog shown here is hidden again inside onDone.
        getShowLoadingDialog().setValue(true);
        getWebServer().createMainService(IUserService.class).logout().enqueue(new OlaCallback<NetResult<String>>() {
            @Override
            protected void onSuccess(NetResult<String> data) {

            }

            @Override
            public void onDone() {
                // Order here: clear local user state, stop messaging, hide the dialog, then leave
                // for the splash screen.
                getUserManager().logout();
                //退出IM
                OlaIMService.getInstance().terminate();
                getShowLoadingDialog().setValue(false);

                //回到启动页
                Intent intent = new Intent(act, SplashActivity.class);
                // 清空目标任务栈中所有之前的activity
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // 在新任务中启动目标活动
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                act.startActivity(intent);
            }
        });
    }


}
