/*
 * Builds a signed key string by putting the uid and expiry timestamp into fixed widths, signing
 * them together with the app id and channel name, and returning signature + appId + uid +
 * timestamp. The signature is the hex form of the HMAC that DynamicKeyUtil computes from
 * appCertificate and the joined bytes.
 */
package com.ixtatix.platform.librtm.api.token;

import java.io.ByteArrayOutputStream;

public class DynamicKey {

  public static String generate(String appId, String appCertificate, String channelName, int uid, int ts) throws Exception {
    // The uid is padded to 10 decimal characters by keeping the last 10 of the joined string, e.g.
    // uid 42 gives "0000000042".
    String uidStr = ("0000000000" + Integer.toString(uid)).substring(Integer.toString(uid).length());
    // The timestamp is written in hex, padded to 8 characters, e.g. ts 255 gives "000000ff".
    String expiredTs = ("00000000" + Integer.toHexString(ts)).substring(Integer.toHexString(ts).length());

    String signature = generateSignature(appId, appCertificate, channelName, uidStr, expiredTs);

    return String.format("%s%s%s%s", signature, appId, uidStr, expiredTs);
  }

  /**
   * The signed bytes are appId, uid, timestamp and then channel name; changing this order changes
   * the signature.
   */
  private static String generateSignature(String appId, String appCertificate, String channelName, String uidStr, String ts) throws Exception {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

    // getBytes uses the platform default charset.
    byteArrayOutputStream.write(appId.getBytes());
    byteArrayOutputStream.write(uidStr.getBytes());
    byteArrayOutputStream.write(ts.getBytes());
    byteArrayOutputStream.write(channelName.getBytes());

    byte[] digest = byteArrayOutputStream.toByteArray();

    return DynamicKeyUtil.bytesToHex(DynamicKeyUtil.encodeHMAC(appCertificate, digest));
  }
}
