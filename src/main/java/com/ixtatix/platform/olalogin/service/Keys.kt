/*
 * Shared constants: a service name key and an account request code.
 */
package com.ixtatix.platform.olalogin.service

object Keys {
    const val userManager = "OLA_LOGIN_SERVICE"
    const val REQUEST_CODE_ACCOUNT = 100  //账号登陆 注册
}
