package com.ixtatix.platform.base.data

/**
 * LOADING is 0, the Int default, so an unset state reads as loading.
 */
object MESSAGE_STATE {
    /**
     * 消息状态：0 loading；1 发送成功；2 发送失败；
     */
    const val LOADING = 0
    const val OK = 1
    const val FAILED = 2
}
