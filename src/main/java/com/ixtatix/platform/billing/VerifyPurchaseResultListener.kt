/*
 * Callbacks for purchase verification: completed with new and old gold counts, failed, or illegal.
 */
package com.ixtatix.platform.billing

interface VerifyPurchaseResultListener {
  fun onPurchaseCompleted(goldNumNew: Int, goldNumOld: Int)
  fun onVerifyFailed(errorCode: Int)
  fun onPurchaseIllegal(errorCode: Int)
}
