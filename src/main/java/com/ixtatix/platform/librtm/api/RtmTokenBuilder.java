package com.ixtatix.platform.librtm.api;

import com.ixtatix.platform.librtm.api.token.DynamicKey;

/**
 * RTM log-in tokens, signed on the device with DynamicKey over the user id.
 */
public class RtmTokenBuilder {

    public enum Role {
        Rtm_User
    }

    public String buildToken(String appId, String appCertificate, String userId, Role role, int privilegeTs) throws Exception {
        return DynamicKey.generate(appId, appCertificate, userId, 0, privilegeTs);
    }
}
