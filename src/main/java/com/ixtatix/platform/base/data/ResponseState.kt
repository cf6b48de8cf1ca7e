/*
 * Integer status codes from the backend. STATE_COMPLETE (2000) marks a normal reply. The rest are
 * error or special cases, mostly in the 5000s, plus 413, 1006 and two balance codes in the 6000s.
 */
package com.ixtatix.platform.base.data

/**
 * 后台接口的返回值，用于处理后台提染的错误
 */
object ResponseState {
    const val SIGN_IN_INFO_ERROR = 1006
    const val EMAIL_NOT_EXIST = 5080
    const val OTHER_DEVICE_SIGNIN = 5030

    const val NEED_SUPPLY_INFO = 5070//需要填写资料
    const val NOT_SIGN_IN = 413


    /**
     * 通用，正常返回的状态
     */
    const val STATE_COMPLETE = 2000


    /**
     * 账号目前被禁用
     */
    const val DEVICE_ALLOW_ACCOUNT_FORBID = 5000


    const val WORK_GIRL_AUTH_EMAIL = 5040


    /**
     * 60分钟内重复注册超过 3 次
     */
    const val REGISTER_TOO_MUCH = 5060


    const val AGE_TOO_YOUNG = 5050


    /**
     * As the names show, bans are split into pairs: 5000 allows the device and bans the account,
     * 5100 bans the device and allows the account, and 5110 bans both.
     */
    const val DEVICE_FORBID_ACCOUNT_ALLOW = 5100

    const val DEVICE_FORBID_ACCOUNT_FORBID = 5110


    /**
     * 服务器繁忙，请稍后在尝试
     */
    const val USER_BUSY = 5550

    /**
     * 所需要的商品不存在
     */
    const val PRODUCT_NOT_EXIST = 5710
    /**
     * 充值成功
     */
    const val BILLING_RECHARGED = 5720
    /**
     * 充值失败，Google返回状态检查证书失败
     */
    const val BILLING_VERIFY_FAILED = 5730

    /**
     * 当前余额不足
     */
    const val GOLD_LESS_THAN = 6050

    /**
     * 当前余额不足
     */
    const val ME_GOLD_LESS_THAN = 6030

}
