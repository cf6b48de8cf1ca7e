/*
 * Verification result for one user: a gold count plus per-order results.
 */
package com.ixtatix.platform.billing.data

class PurchaseHistoryVerifyResult(
        val userId:String,
        val goldNum:Int,
        val orderIds:List<VerifyResult>
)
