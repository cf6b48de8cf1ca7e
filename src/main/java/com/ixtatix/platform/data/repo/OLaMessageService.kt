/*
 * Declares one Retrofit endpoint that posts a LikeRequest and returns a Call for a page of
 * FriendData.
 */
package com.ixtatix.platform.data.repo

import com.ixtatix.platform.libnet.NetResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface OLaMessageService {
    /**
     * 对方点过赞的那些人也就是自己的好友列表
     */
    @POST("api/userStar/list")
    fun getFriendList(@Body request: LikeRequest): Call<NetResult<FriendData>>
}
