/*
 * Immutable user record of id, name, address and email, every field a non-null String.
 */
package com.ixtatix.platform.login.repo.bean

data class LoginResponse(
    val id: String,
    val firstName: String,
    val lastName: String,
    val streetName: String,
    val buildingNumber: String,
    val postalCode: String,
    val state: String,
    val country: String,
    val email: String
)
