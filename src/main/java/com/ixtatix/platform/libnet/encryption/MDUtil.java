/*
 * Hashes UTF-8 text with the MessageDigest named by the TYPE constant and returns the digest as
 * lower-case hex.
 */
package com.ixtatix.platform.libnet.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex text (used for the request signature).
 */
public class MDUtil {

    public enum TYPE {
        MD5
    }

    public static String encode(TYPE type, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(type.name()).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps each byte positive, so byte -1 prints as ff; MD5's 16
                // bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
