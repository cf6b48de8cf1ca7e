/*
 * Callbacks for billing setup completing, or failing with a response code.
 */
package com.ixtatix.platform.billing

interface OnInAppBillingSetupListener {
  fun onSetupCompleted()
  fun onSetupFailed(response: Int)
}
