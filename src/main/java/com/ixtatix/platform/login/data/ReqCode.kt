/*
 * Source-retained annotation whose companion supplies distinct request codes 101 through 105, one
 * for each login provider.
 */
package com.ixtatix.platform.login.data

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 第三方登录RequestCode
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ReqCode{
    companion object {
        const val REQ_FACEBOOK = 100+1
        const val REQ_GOOGLE = 100+2
        const val REQ_PHONE  = 100+3
        const val REQ_VK = 100+4
        const val REQ_TWITTER = 100+5
    }

}
