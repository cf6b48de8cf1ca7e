package com.ixtatix.platform.libnet.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (no line breaks) of UTF-8 text and back.
 */
public class Base64Utils {

    public static String base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String base64Decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
