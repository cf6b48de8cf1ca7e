/*
 * Retrofit declarations of two POST calls; each returns a Call that the caller must execute or
 * enqueue, with the reply wrapped in NetResult.
 */
package com.ixtatix.platform.store.repo

import com.ixtatix.platform.billing.data.StoreItem
import com.ixtatix.platform.data.BillDetail
import com.ixtatix.platform.libnet.NetResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Store catalogue and the signed-in user's charge history.
 */
interface IStoreProductService {

    @POST("api/product/list")
    fun queryProductList(@Body request: ProductRequest): Call<NetResult<List<StoreItem>>>

    @POST("api/order/list")
    fun queryChargeDetail(): Call<NetResult<List<BillDetail>>>
}
