/*
 * Mutable holder for email sign-in credentials plus a time zone string.
 */
package com.ixtatix.platform.login.repo.bean

class EmailSignIn(
    var email: String,
    var password: String,
    var timeZone: String,
) {
}
