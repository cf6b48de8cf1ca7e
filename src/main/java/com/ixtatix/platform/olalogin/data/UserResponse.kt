/*
 * Holds an optional token, an expiry time defaulting to zero, and optional user data.
 */
package com.ixtatix.platform.olalogin.data

data class UserResponse(
    var token: String? = "",
    var expireTime: Long = 0L,
    var user: UserData? = null
)
