/*
 * Carries a nullable token, which stays null until something assigns it.
 */
package com.ixtatix.platform.login.repo.bean

class LoginRes() {
    var token: String? = null
}
