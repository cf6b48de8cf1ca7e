/*
 * Declares Retrofit endpoints for config, video calls, user lookup, the people list, starring and
 * blocking users. Each method returns an unexecuted Call wrapping a NetResult, so nothing is sent
 * until the caller executes or enqueues it. All but one send their data object as the request
 * body.
 */
package com.ixtatix.platform.data.repo

import com.ixtatix.platform.data.agora.ConfigItem
import com.ixtatix.platform.data.agora.RelationItem
import com.ixtatix.platform.libnet.NetResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface OLaMatchService {

    @GET("system/config")
    fun getConfig(
    ): Call<NetResult<ConfigItem>>

    /**
     * 通话室信息
     */
    @POST("api/video/call")
    fun callBroadcast(@Body data: CallRoom): Call<NetResult<RoomInfo>>

    /**
     * 关闭通话
     */
    @POST("api/video/close")
    fun endCallBroadcast(@Body data: EndCallRoom): Call<NetResult<String>>


    @FormUrlEncoded
    @POST("user/userInfo")
    fun getTargetUserInfo(@Field("targetUserId")targetUserId: String): Call<NetResult<RelationItem>>


    /**
     * 获取匹配列表
     */
    @POST("api/user/list")
    fun getPeopleList(@Body req: RequestMatch): Call<NetResult<BroadCast>>

    /**
     * 成为好友
     */
    @POST("api/user/star")
    fun becomeFriends(@Body peerId: PeerId): Call<NetResult<String>>

    /**
     * 删除好友
     */
    @POST("api/user/star")
    fun delFriends(@Body peerId: PeerId): Call<NetResult<String>>

    @POST("user/block")
    fun reportUser(@Body data: ReportUser): Call<NetResult<String>>


}
