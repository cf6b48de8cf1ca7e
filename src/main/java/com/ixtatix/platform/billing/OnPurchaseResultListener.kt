/*
 * Callbacks for each purchase outcome: completed with new and old gold counts, order id and time,
 * canceled, already owned, failed, illegal or failing verification.
 */
package com.ixtatix.platform.billing

interface OnPurchaseResultListener {
  fun onPurchasedComplete(goldNumNew: Int, goldNumOld: Int, orderId: String, time: Long)
  fun onPurchasedCanceled(productId: String)
  fun onProductOwned(productId: String)
  fun onPurchasedFailed(response: Int, productId: String)
  fun onPurchaseIllegal(response: Int)
  fun onPurchaseVerifyFailed(response: Int)
}
