package com.ixtatix.platform.librtm.api

/**
 * 远端邀请状态的回调
 */
interface RemoteInvitationResultListener {

    /**
     * 透传给上层的回调
     */
    fun onRemoteInvitationHandleResult(isHandle: Boolean)
}
