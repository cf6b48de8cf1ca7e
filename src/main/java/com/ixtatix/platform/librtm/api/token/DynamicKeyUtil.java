/*
 * Computes HMAC-SHA1 digests of a byte buffer, with the key given as a string or as raw bytes, and
 * renders digest bytes as lowercase hex text.
 */
package com.ixtatix.platform.librtm.api.token;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DynamicKeyUtil {

  static byte[] encodeHMAC(String key, byte[] buf) throws NoSuchAlgorithmException, InvalidKeyException {
    return encodeHMAC(key.getBytes(), buf);
  }

  static byte[] encodeHMAC(byte[] key, byte[] buf) throws NoSuchAlgorithmException, InvalidKeyException {
    SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(signingKey);
    return mac.doFinal(buf);
  }

  static String bytesToHex(byte[] hashInBytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : hashInBytes) {
      // Each byte becomes exactly two hex digits, so a negative byte such as -1 prints as "ff" and
      // 0x0a keeps its leading zero as "0a".
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }
}
