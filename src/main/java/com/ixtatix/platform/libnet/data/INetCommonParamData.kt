/*
 * Supplies a token, a user ID and a map of common request parameters to the networking layer.
 */
package com.ixtatix.platform.libnet.data

import java.util.HashMap

interface INetCommonParamData {

    /**
     * 获取token
     */
    fun getToken(): String

    /**
     * 获取UID
     */
    fun getUserId(): String

    /**
     * 获取公共参数
     */
    fun getRequestCommonData(): HashMap<String, String>

}
