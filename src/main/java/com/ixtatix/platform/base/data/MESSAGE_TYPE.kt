/*
 * Message type codes. The friend-result types sit at 1001 and 1002, well apart from the low range
 * 0 to 2.
 */
package com.ixtatix.platform.base.data

object MESSAGE_TYPE {
    /**
     * 文本
     */
    const val TEXT = 0
    /**
     * 加好友
     */
    const val ADD_FRIEND = 1
    /**
     * 聊天文本，需要扣费
     */
    const val VIDEO_TEXT = 2
    /**
     * 接受加好友
     */
    const val ADD_FRIEND_SUCCESS = 1001
    /**
     * 删除好友
     */
    const val DELETE_FRIEND_SUCCESS = 1002
}
