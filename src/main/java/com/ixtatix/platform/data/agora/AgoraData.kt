/*
 * Groups a room id, two access tokens and one user's profile.
 */
package com.ixtatix.platform.data.agora

data class AgoraData(
    //房间id
    var roomId: String = "",
    //声网token
    var agora_access_token : String = "",
    //目标声网token
    var target_agora_access_token : String,
    //用户信息
    var userDto: UserDto
)
