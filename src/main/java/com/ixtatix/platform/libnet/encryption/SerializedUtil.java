package com.ixtatix.platform.libnet.encryption;

import com.google.gson.annotations.SerializedName;
import com.ixtatix.platform.libnet.annotation.EncryptionType;
import com.ixtatix.platform.libnet.annotation.SerializedEncryption;
import com.ixtatix.platform.libnet.annotation.SerializedIgnore;
import com.ixtatix.platform.libnet.annotation.SerializedTrim;
import com.ixtatix.platform.libnet.annotation.SkipField;
import com.ixtatix.platform.libnet.security.Base64Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns one field of a request bean into a form pair, following the libnet.annotation markers.
 */
public class SerializedUtil {

    /**
     * @return {key, value}, or null when the field is left out (static, synthetic, ignored, skipped or null).
     */
    public static Object[] convertToRequestContent(Object bean, Field field) throws IllegalAccessException {
        if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                || field.isAnnotationPresent(SerializedIgnore.class) || field.isAnnotationPresent(SkipField.class)) {
            return null;
        }
        field.setAccessible(true);
        Object value = field.get(bean);
        if (value == null) {
            return null;
        }
        SerializedName name = field.getAnnotation(SerializedName.class);
        String key = name != null ? name.value() : field.getName();
        if (field.isAnnotationPresent(SerializedTrim.class)) {
            value = value.toString().trim();
        }
        SerializedEncryption encryption = field.getAnnotation(SerializedEncryption.class);
        if (encryption != null) {
            switch (encryption.type()) {
                case EncryptionType.MD5:
                case EncryptionType.MD5_2:
                    value = MDUtil.encode(MDUtil.TYPE.MD5, value.toString());
                    break;
                case EncryptionType.BASE_64:
                    value = Base64Utils.base64Encode(value.toString());
                    break;
                default:
                    // RSA needs a public key, which the app does not hold.
                    throw new IllegalArgumentException("Unsupported encryption " + encryption.type() + " on " + key);
            }
        }
        return new Object[]{key, value};
    }
}
