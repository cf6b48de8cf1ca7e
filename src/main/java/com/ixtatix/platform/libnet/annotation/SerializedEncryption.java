package com.ixtatix.platform.libnet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用加密方式进行传递参数，加密规则使用 {@link #type()}
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedEncryption {

    /**
     * 加密方式
     */
    int type() default EncryptionType.DEFAULT;
}
