/*
 * Integer status codes for an anchor, running from ONLINE (1) through STATUS_PHONE (5).
 */
package com.ixtatix.platform.base.data

object AnchorStatus {
    /**
     * 主播状态；1：在线；2：离线；3：比赛；4：视频聊天；
     */
    const val ONLINE = 1
    const val OFFLINE = 2
    const val STATUS_MATCH = 3
    const val STATUS_VIDEO = 4
    const val STATUS_PHONE = 5
}
