/*
 * Retrofit declarations for the sign-up, sign-in and password-reset calls; each call returns a
 * Call that wraps a NetResult around its payload.
 */
package com.ixtatix.platform.login.repo.remote

import com.ixtatix.platform.libnet.NetResult
import com.ixtatix.platform.login.repo.bean.Status
import com.ixtatix.platform.login.repo.request.AccountInfo
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olalogin.data.UserResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface ISignService {
    @POST("register/email")
    fun emailSignUp(@Body account: AccountInfo): Call<NetResult<User>>

    @POST("api2/user/login")
    fun emailSignIn(@Body account: AccountInfo): Call<NetResult<UserResponse>>

    /**
     * This uses the same path and body type as emailSignIn, so only the AccountInfo fields sent
     * can tell the two apart.
     */
    @POST("api2/user/login")
    fun thirdPartSignIn(@Body account: AccountInfo): Call<NetResult<UserResponse>>

    /**
     * The email goes in the query string, not the body.
     */
    @POST("login/email")
    fun forgetPassword(@Query("email") email: String): Call<NetResult<Status>>
}
