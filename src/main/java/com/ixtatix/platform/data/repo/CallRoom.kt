package com.ixtatix.platform.data.repo

/**
 * 发起通话
 */
data class CallRoom(
    var roomId: String,
    var agoId: String,
    var remoteUid: String,
    var remoteId: String,
    var remoteToken: String
)
