/*
 * Retrofit service that POSTs a BillingRequest body to api/gPay and expects a NetResult wrapping a
 * Boolean.
 */
package com.ixtatix.platform.billing.repository

import com.ixtatix.platform.libnet.NetResult

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface IPlayServer {
    @POST("api/gPay")
    fun verifyPayResult(@Body data: BillingRequest): Call<NetResult<Boolean>>
}
