/*
 * A gold coin count together with the list of products offered.
 */
package com.ixtatix.platform.billing.data

data class StoreData(
        var goldCoins:Int,
        var items:List<Product>
)
