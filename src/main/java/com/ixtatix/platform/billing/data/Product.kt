/*
 * One buyable coin product, holding its coin amount, store identifier, numeric and text prices,
 * order and time.
 */
package com.ixtatix.platform.billing.data

data class Product(
        var priceAmount:Float =0f,
        var priceCurrencyCode:String?,
        var id:Int,
        var storeProductId:String,
        var coins :Int,
        var price:String,
        var priceStr:String,
        var orderId:String,
        var time:String
)
