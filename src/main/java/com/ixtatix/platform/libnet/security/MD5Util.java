package com.ixtatix.platform.libnet.security;

import com.ixtatix.platform.libnet.encryption.MDUtil;

/**
 * MD5 as lower-case hex text (used for the sign-in signature).
 */
public class MD5Util {

    public static String getMD5String(String text) {
        return MDUtil.encode(MDUtil.TYPE.MD5, text);
    }
}
