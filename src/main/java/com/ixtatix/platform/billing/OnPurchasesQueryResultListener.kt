/*
 * Callbacks that deliver the queried purchases as a list, or report a failed query.
 */
package com.ixtatix.platform.billing

import java.util.ArrayList

interface OnPurchasesQueryResultListener {
  fun onPurchasesQueryFinished(purchaseDatas: ArrayList<PurchaseData>)
  fun onQueryFailed()
}
