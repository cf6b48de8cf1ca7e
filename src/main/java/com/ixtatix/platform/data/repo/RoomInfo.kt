/*
 * Mutable holder grouping a room id, an optional message, a remote uid and an agoId.
 */
package com.ixtatix.platform.data.repo

data class RoomInfo(var roomId: String, var msg: String?, var remoteUid: String, var agoId: String)
