package com.ixtatix.platform.billing.data

/**
 * payPage defaults to 0, which equals PurchasePage.HOME_NEWBIE, so an unset page counts as newbie.
 */
data class BillingData(
    var purchaseData:String ?= null,
    var dataSignature:String ?= null,
    var userId:String ?=null,
    var productId:Int = 0,
    var dataString:String ?= null,
    var coinNumber:Int = 0,
    var payPage:Int = 0   ///0是新手礼包 1是商城 2好友视频礼物,  3对方视频礼物  4首页筛选页面 5匹配页面 6聊天点击礼物
)
