/*
 * Callbacks for a purchase consumption succeeding, or failing with a response code.
 */
package com.ixtatix.platform.billing

interface OnConsumePurchaseListener {
  fun onConsumeCompleted(data: PurchaseData)
  fun onConsumeFailed(response: Int, data: PurchaseData)
}
