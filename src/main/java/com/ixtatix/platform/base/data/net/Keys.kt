/*
 * Gathers shared string constants used as lookup keys; callers must match each literal value
 * exactly, and several values differ from their constant names.
 */
package com.ixtatix.platform.base.data.net

object Keys {

    const val appId = "appId"
    const val appConfig = "appConfig"
    const val mMainHandler = "mainHandler"
    const val handler = "handler"
    const val googleToken = "googleToken"
    const val mainUrl = "mailUrl"
    const val share="shareUrl"

    const val Error = "CommonErrorResponseProcessor"

    const val OlaIMService = "OlaIMService"


    /**
     * 接收来电（语音或视频）的 LiveData key
     */
    const val ReceiveCallLiveData="ReceiveCallLiveData"

    /**
     * MainActivity底部按钮展示的tag
     */
    const val ShowBottomNavButFragmentListName="ShowBottomNavButFragmentListName"
}
