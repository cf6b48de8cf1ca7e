/*
 * Holds one store listing with regional pricing fields and exposes it as a Product that is rebuilt
 * on every read.
 */
package com.ixtatix.platform.billing.data

data class StoreItem(var productIosId: String, var callDays: Int, var diamond: Int, var diffDiamond: Int,
                     var money: String, var regionMoney: String, var regionUnitDesc: String, var regionRate: String, var type: Int) {

    /**
     * The price string gets a leading dollar sign, so money "4.99" becomes "$4.99"; only
     * productIosId, diamond and money reach the Product.
     */
    val product: Product
        get() = Product(0f, "", 0, productIosId, diamond, "", "$$money", "", "")
}
