/*
 * Immutable email and password pair with value-based equality from data class.
 */
package com.ixtatix.platform.login.repo.bean

data class LoginRequest(
    val email: String,
    val password: String
)
