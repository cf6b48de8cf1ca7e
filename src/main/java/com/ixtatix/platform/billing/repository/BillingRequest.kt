/*
 * Request body posted for payment verification; every field is mutable and nullable.
 */
package com.ixtatix.platform.billing.repository

data class BillingRequest(
    var code: String?,
    var productId: String?,
    var value: String?,
    var remark:String?
)
