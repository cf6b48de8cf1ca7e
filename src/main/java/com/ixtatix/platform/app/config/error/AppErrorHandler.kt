/*
 * Maps the code of a failed network call to a handler on a shared error processor that is looked
 * up by name through Koin. Not-signed-in, three account/device freeze codes and
 * sign-in-on-another-device each go to their own processor method and count as handled; any other
 * code is left for the caller.
 */
package com.ixtatix.platform.app.config.error

import com.ixtatix.platform.base.data.ResponseState
import com.ixtatix.platform.libnet.ApiException
import com.ixtatix.platform.libnet.INetError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 错误code处理统一机制
 */
class AppErrorHandler : INetError, KoinComponent {

    /**
     * Resolved lazily through Koin under the "CommonErrorResponseProcessor" qualifier, so a
     * processor must be registered under that name before the first error arrives.
     */
    private val processor by inject<CommonErrorResponseProcessor>(named("CommonErrorResponseProcessor"))

    /**
     * Returns true when the code was handled here and false otherwise, so the caller can fall back
     * to its own handling.
     */
    override fun processError(apiException: ApiException): Boolean {
        return when (apiException?.code) {
            //未登录
            ResponseState.NOT_SIGN_IN -> {
                processor.onNotSignIn(apiException!!)
                true
            }
            //账户冻结
            //账户异常冻结风控
            ResponseState.DEVICE_ALLOW_ACCOUNT_FORBID, ResponseState.DEVICE_FORBID_ACCOUNT_ALLOW, ResponseState.DEVICE_FORBID_ACCOUNT_FORBID -> {
                processor.blockAccount(apiException!!)
                return true
            }
            //账号在其他设备登录
            ResponseState.OTHER_DEVICE_SIGNIN -> {
                processor.onOtherDeviceSignIn(apiException!!)
                true
            }
            else -> false
        }
    }
}
