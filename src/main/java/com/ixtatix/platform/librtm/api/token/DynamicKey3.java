/*
 * Builds a versioned signed key: the "003" prefix, an HMAC signature, then appId, uid, hex
 * timestamp, salt and privilege expiry, each in a fixed width. The signature covers the same
 * fields plus the channel name, which is signed but left out of the output string.
 */
package com.ixtatix.platform.librtm.api.token;

import java.io.ByteArrayOutputStream;

public class DynamicKey3 {
  private static final String VERSION = "003";

  /**
   * uid, salt and privilegeExpiredTs are written in decimal and padded to 10 characters, while ts
   * is hex padded to 8.
   */
  public static String generate(String appId, String appCertificate, String channelName, int uid, int ts, long salt, int privilegeExpiredTs) throws Exception {
    String uidStr = ("0000000000" + Integer.toString(uid)).substring(Integer.toString(uid).length());
    String ts_s = ("00000000" + Integer.toHexString(ts)).substring(Integer.toHexString(ts).length());
    // The mask keeps only the low 32 bits as an unsigned value, e.g. salt -1 becomes 4294967295,
    // which still fits the 10-character field.
    salt = salt & 0xffffffffL;
    String salt_s = ("0000000000" + Long.toString(salt)).substring(Long.toString(salt).length());
    // The expiry is written in decimal, unlike ts, e.g. 3600 gives "0000003600".
    String expiredTs = ("0000000000" + Integer.toString(privilegeExpiredTs)).substring(Integer.toString(privilegeExpiredTs).length());

    String signature = generateSignature(appId, appCertificate, channelName, uidStr, ts_s, salt_s, expiredTs);

    // The output order differs from the signing order: the channel name is not in the output, and
    // salt and expiry come last.
    return String.format("%s%s%s%s%s%s%s", VERSION, signature, appId, uidStr, ts_s, salt_s, expiredTs);
  }

  private static String generateSignature(String appId, String appCertificate, String channelName, String uidStr, String ts, String salt, String expiredTs) throws Exception {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

    byteArrayOutputStream.write(appId.getBytes());
    byteArrayOutputStream.write(uidStr.getBytes());
    byteArrayOutputStream.write(ts.getBytes());
    byteArrayOutputStream.write(channelName.getBytes());
    // Salt and expiry are added after the channel name, so this order must match the signing order
    // the key is checked against.
    byteArrayOutputStream.write(salt.getBytes());
    byteArrayOutputStream.write(expiredTs.getBytes());

    byte[] digest = byteArrayOutputStream.toByteArray();

    return DynamicKeyUtil.bytesToHex(DynamicKeyUtil.encodeHMAC(appCertificate, digest));
  }
}
