/*
 * Declares Retrofit endpoints for gender, block list, logout and profile calls. Each method
 * returns a Call wrapping a NetResult, and nothing is sent until the caller executes or enqueues
 * it. Own and other users' info share one POST path, and only getUserInfo sends a NetId body.
 * setProfile uploads a single multipart part. Retrofit leaves null query values out of the
 * request.
 */
package com.ixtatix.platform.olauser.repo

import com.ixtatix.platform.libnet.NetResult
import com.ixtatix.platform.olauser.black.bean.BlackUser

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface IUserService {
    @POST("gender/update")
    fun updateGender(@Body gender: Gender): Call<NetResult<Boolean>>

    @GET("friend/list")
    fun getBlackList(
        @Query("pageNum") pageNum: Int,
        @Query("black") black: Int? = 1,
    ): Call<NetResult<BlackUser>>

    @GET("user/black")
    fun blackOpt(
        @Query("type") type: Int?,
        @Query("targetUserId") targetUserId: String?,
    ): Call<NetResult<Boolean>>

    @GET("logout")
    fun logout(): Call<NetResult<String>>

    @POST("api/user/info")
    fun getSelfUserInfo(): Call<NetResult<NetUserData>>

    @POST("api/user/info")
    fun getUserInfo(@Body targetUserId: NetId): Call<NetResult<NetUserData>>

    @Multipart
    @POST("api/user/setProfile")
    fun setProfile(@Part data: MultipartBody.Part): Call<NetResult<NetUserData>>
}
