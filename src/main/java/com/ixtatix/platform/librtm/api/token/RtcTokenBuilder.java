package com.ixtatix.platform.librtm.api.token;

/**
 * RTC channel tokens, signed on the device with DynamicKey.
 */
public class RtcTokenBuilder {

  public enum Role {
    Role_Publisher
  }

  /**
   * Returns "" when the token cannot be signed.
   */
  public String buildTokenWithUid(String appId, String appCertificate, String channelName, int uid,
                                  Role role, int privilegeTs) {
    try {
      return DynamicKey.generate(appId, appCertificate, channelName, uid, privilegeTs);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
