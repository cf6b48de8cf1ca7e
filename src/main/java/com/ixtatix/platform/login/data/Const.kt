/*
 * Holds login constants: third-party provider codes, string keys, and password length limits of 6
 * to 16.
 */
package com.ixtatix.platform.login.data

object Const {

    const val THIRD_GOOGLE = 1

    const val THIRD_FACEBOOK = 2

    /**
     * 第三方登录类型
     */
    const val THIRD_LOGIN_TYPE = "third_login_type"

    const val PHONE_LOGIN_RESULT = "LoginPhoneData"

    /**
     * 密码最小长度
     */
    const val PASSWORD_MIN_LENGTH = 6
    /**
     * 密码最大长度
     */
    const val PASSWORD_MAX_LENGTH = 16
}
