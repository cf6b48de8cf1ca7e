/*
 * Source-retained annotation whose companion defines login method codes from 1 to 4. Its GOOGLE
 * and FACEBOOK values differ from those in Const.
 */
package com.ixtatix.platform.login.data

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ThirdPartRetention{
    companion object{
        /**
         * 无
         */
        const val NONE = 1
        /**
         * 手机号
         */
        const val PHONE = 2
        /**
         * Google
         */
        const val GOOGLE = 3
        /**
         * Facebook
         */
        const val FACEBOOK = 4
    }
}
