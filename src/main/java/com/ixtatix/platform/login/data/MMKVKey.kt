package com.ixtatix.platform.login.data

/**
 * These strings are stored keys, so renaming one loses the value saved under the old name.
 */
object MMKVKey {
    /* 登录模块开始 */
    // 是否已登录
    const val PREF_KEY_LOGGED_IN = "loginModule_loggedIn"
    // 当前用户
    const val PREF_KEY_CURRENT_USER = "loginModule_current_user"
    //App 打开次数
    const val appOpenTimes = "loginModule_App_Open_Times"
    //上次登录方式
    const val isLastLogin = "loginModule_isLastLogin"
    /* 登录模块结束 */
}
