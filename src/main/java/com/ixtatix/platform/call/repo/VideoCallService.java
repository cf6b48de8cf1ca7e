/*
 * Retrofit interface for the HTTP calls made around a video call: the caller's call token and a
 * target user's profile are fetched by posting an Id body, a StatusItem is read with a GET, and
 * two exit notifications carry an opt value (plus a room id for one) as query parameters. Each
 * method returns a Retrofit Call that runs only when the caller executes or enqueues it, and its
 * reply is wrapped in a NetResult.
 */
package com.ixtatix.platform.call.repo;

import com.ixtatix.platform.base.data.StatusItem;
import com.ixtatix.platform.call.repo.data.Id;
import com.ixtatix.platform.libnet.NetResult;
import com.ixtatix.platform.librtm.data.CallPhoneToken;
import com.ixtatix.platform.olalogin.data.People;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoCallService {

    /**
     * 获取拨打方电话账户的token
     */
    @POST("callphone/token")
    Call<NetResult<CallPhoneToken>> getPhoneToken(@Body Id id);

    /**
     *  获取女神状态
     */
    @GET("getGoddessStatus")
    Call<NetResult<StatusItem>> getGoddessStatus();

    /**
     *  获取用户信息
     */
    @POST("user/userInfo")
    Call<NetResult<People>> getTargetUserInfo(@Body Id id);

    /**
     *  离开连接通知
     */
    @POST("video/exit")
    Call<NetResult<String>> exitConnect( @Query("opt") int initiator, @Query("roomId") String roomId);

    /**
     * 通知服务退出连接
     */
    @POST("pool/exit")
    Call<NetResult<String>> exit(@Query("opt") int opt);
}
