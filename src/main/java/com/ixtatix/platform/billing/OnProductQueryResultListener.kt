/*
 * Callbacks that deliver the queried products as a list, or report a failed query.
 */
package com.ixtatix.platform.billing

import java.util.ArrayList

interface OnProductQueryResultListener {
  fun onProductQueryFinished(products: ArrayList<ProductItem>)
  fun onQueryFailed()
}
