/*
 * Base for the handlers of server error codes, holding the login service they share. Sign-in on
 * another device and token errors both post an account kick-out event that carries the current
 * user info. Sign-in loss, account blocking and account freezing are left for subclasses to
 * define.
 */
package com.ixtatix.platform.app.config.error

import com.ixtatix.platform.base.event.sendEvent
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.error.data.FreezeAccount
import com.ixtatix.platform.libnet.ApiException
import com.ixtatix.platform.olalogin.service.LoginService
import org.koin.core.component.KoinComponent

/**
 * 网络错误code的处理器
 */
abstract class CommonErrorResponseProcessor(
) : KoinComponent {

    /**
     * Taken from Standard on first use, not at construction, so the processor can be created
     * before the login service is ready.
     */
    val userManager: LoginService by lazy {
        Standard.userManager
    }
    /**
     * 未登录
     */
    abstract fun onNotSignIn(apiException: ApiException)

    /**
     * 登录了用户在其他的设备上登录
     */
    open fun onOtherDeviceSignIn(apiException: ApiException) {
        sendKickoutBroadcast()
    }

    /**
     * token错误
     */
    open fun onLoginTokenError(apiException: ApiException) {
        sendKickoutBroadcast()
    }

    /**
     * 冻结账户
     */
    abstract fun blockAccount(apiException: ApiException)

    abstract fun onAccountFreeze(freezeAccount: FreezeAccount?)

    /**
     * 发送 踢掉用户的广播
     */
    private fun sendKickoutBroadcast() {
        // With no user info present the kick-out event is skipped altogether.
        userManager.getUserInfo()?.let {
            sendEvent(it, "com.ixtatix.platform.ACCOUNT_KICK_OUT")
        }
    }
}
