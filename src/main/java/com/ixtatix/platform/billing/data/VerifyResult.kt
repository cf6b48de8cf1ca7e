/*
 * Carries a numeric code together with a product id and a user id as an immutable value.
 */
package com.ixtatix.platform.billing.data

data class VerifyResult(
    val code: Int,
    val productId: String,
    val userId: String)
