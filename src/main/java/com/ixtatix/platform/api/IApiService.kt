package com.ixtatix.platform.api

import com.ixtatix.platform.base.utils.Region
import com.ixtatix.platform.libnet.NetResult
import retrofit2.http.POST

/**
 * 通用的一些接口的数据获取
 */
interface IApiService {


    /**
     * 区域列表
     */
    @POST("api/region/list")
    suspend fun regionUserList(): NetResult<List<Region>>
}
