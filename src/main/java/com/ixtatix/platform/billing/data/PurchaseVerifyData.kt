/*
 * One signed purchase record with its product, source page and optional user.
 */
package com.ixtatix.platform.billing.data

class PurchaseVerifyData(
        val productId:String,
        val payPage:Int,
        val dataSignature:String,
        val dataString:String,
        val userId: String?
)
