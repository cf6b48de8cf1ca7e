/*
 * Contract for one shared processor of ApiException errors, returning a Boolean.
 */
package com.ixtatix.platform.libnet

interface INetError {

    /**
     *
     * 将可能会有的的公共错误处理统一到这里处理。
     * */
    fun processError(apiException: ApiException): Boolean
}
