package com.ixtatix.platform.data.repo

/**
 * 结束通话
 */
data class EndCallRoom(val roomId: String?,val remoteUid:Long = 0L)
