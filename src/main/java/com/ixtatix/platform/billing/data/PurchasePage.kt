/*
 * Integer codes for the screen where a purchase began, matching the payPage meanings listed in
 * BillingData.
 */
package com.ixtatix.platform.billing.data

class PurchasePage {
    companion object {
        const val HOME_NEWBIE = 0
        const val STORE = 1
        const val FRIEND_VIDEO_GIFT = 2
        const val MATCH_VIDEO_GIFT = 3
        const val HOME_FILTER = 4
        const val MATCHING = 5
        //聊天点击礼物
        const val CHAT_GIFT = 6
    }
}
