/*
 * A plain mutable holder of login fields in which requestTime and gender are strings.
 */
package com.ixtatix.platform.login.repo.request

class LoginRequest {

    var loginId: String? = null
    var thirdType: Int = 1
    var requestTime: String = ""
    var nickName: String = ""
    var avatar: String = ""
    var gender: String = ""
}
