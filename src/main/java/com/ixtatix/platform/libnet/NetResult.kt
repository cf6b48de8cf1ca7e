package com.ixtatix.platform.libnet

/**
 * 网络请求结果。
 * @param T 结果类型。
 * @param data T: 请求成功时类型不为空，请求失败为空。
 * @param status Int: 请求状态。
 * @param msg  String: 请求异常时的异常信息，请求成功时为空。
 * @param code Int: 定义异常类型的错误码。
 */
data class NetResult<T>(
    var data: T? = null,
    var status: Int? = null,
    var msg: String? = null,
    var code: Int? = null,
    var message: String? = null
)
