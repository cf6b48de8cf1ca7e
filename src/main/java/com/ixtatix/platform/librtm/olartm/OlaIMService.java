package com.ixtatix.platform.librtm.olartm;

import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.librtm.api.RtmLoginManager;
import com.ixtatix.platform.librtm.api.RtmMessageManager;
import com.ixtatix.platform.librtm.api.RtmPhoneCallManager;

/**
 * The app's one messaging (RTM) connection: the log-in manager with the call and message managers
 * built on it. The call manager must exist before logging in, because the log-in manager's init
 * hands it the RTM call manager.
 */
public class OlaIMService {

    private static volatile OlaIMService mInstance;

    private RtmLoginManager mLoginManager;
    private RtmPhoneCallManager mCallManager;
    private RtmMessageManager mMessageManager;

    public static OlaIMService getInstance() {
        if (mInstance == null) {
            synchronized (OlaIMService.class) {
                if (mInstance == null) {
                    mInstance = new OlaIMService();
                }
            }
        }
        return mInstance;
    }

    private OlaIMService() {
        create();
    }

    private void create() {
        mLoginManager = new RtmLoginManager(Standard.getAppConfig().getAgoraId(), Standard.getApp());
        mCallManager = new RtmPhoneCallManager(mLoginManager);
        mMessageManager = new RtmMessageManager(mLoginManager);
    }

    /**
     * Logs the previous client out and releases it, then starts over with fresh managers.
     */
    public void reset() {
        mLoginManager.logoutRtm();
        create();
    }

    public void login(String userId) {
        mLoginManager.loginRtm(userId);
    }

    public void terminate() {
        mLoginManager.logoutRtm();
    }

    public RtmMessageManager getMessageManager(String userId) {
        return mMessageManager;
    }

    public RtmPhoneCallManager getCallManager(String userId) {
        return mCallManager;
    }
}
