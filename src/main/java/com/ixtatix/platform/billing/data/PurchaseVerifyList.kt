/*
 * Wraps a mutable ArrayList of PurchaseVerifyData records as one object.
 */
package com.ixtatix.platform.billing.data

data class PurchaseVerifyList(
        var purchaseList:ArrayList<PurchaseVerifyData>
)
