package com.ixtatix.platform.libnet.annotation;

/**
 * @Description 加密类型
 */
public interface EncryptionType {

    /**
     * RSA BASE64加密
     */
    int RSA_BASE_64 =224;

    /**
     * RSA BCD 加密
     */
    int RSA_BCD =225;

    /**
     *  md5 加密（第二种方式）
     */
    int MD5_2 = 226;

    /**
     * md5 加密
     */
    int MD5 =227;

    /**
     * BASE64加密
     */
    int BASE_64 =228;

    /**
     *  默认使用
     */
    int DEFAULT = 238;
}
