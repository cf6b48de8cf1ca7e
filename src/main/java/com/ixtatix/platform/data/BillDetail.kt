package com.ixtatix.platform.data

/**
 * Price and purchase time are held as strings, not parsed values.
 */
class BillDetail(
    var buyCoins: Int, //购买金币数量
    var buyPrice: String, //价格s
    var orderId: String, // 订单ID
    var buyTimes: String  //购买时间
)
