/*
 * Concrete error processor that signs the user out on session errors. A sign-in on another device
 * shows a blocking dialog over the current BaseActivity, and logout runs when it is confirmed. If
 * there is no such activity, logout runs at once. Each logout shows the server message and posts a
 * sign-out event with the user info. It records the token it was triggered for, so repeated errors
 * within the same session act only once.
 */
package com.ixtatix.platform.app.config.error

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.R
import com.ixtatix.platform.base.event.sendEvent
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.ui.BdActivityStack
import com.ixtatix.platform.error.data.FreezeAccount
import com.ixtatix.platform.libnet.ApiException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 错误code的处理实现
 */
class OlaCommonErrorResponseProcessor : CommonErrorResponseProcessor(), KoinComponent {

    /**
     * Token of the session that last caused a logout, compared in doLogout to ignore repeats.
     */
    private var token = ""


    override fun blockAccount(apiException: ApiException) {
    }

    override fun onOtherDeviceSignIn(apiException: ApiException) {
        val activity = BdActivityStack.getInst().currentActivity()
        // Does nothing unless the user is signed in, so a stale error after logout raises no
        // dialog.
        if (userManager.hasLogin()) {
            if (activity != null && activity is BaseActivity) {
                activity.alert({
                    showOtherDeviceSignInDialog(activity, apiException)
                }, true)
            } else {
                doLogout(apiException)
            }
        }
    }

    /**
     * The base call posts the kick-out event first, then doLogout posts the sign-out event.
     */
    override fun onLoginTokenError(apiException: ApiException) {
        super.onLoginTokenError(apiException)
        doLogout(apiException)
    }

    override fun onNotSignIn(apiException: ApiException) {
        doLogout(apiException)
    }

    /**
     * 登出操作
     */
    private fun doLogout(apiException: ApiException) {
        // Guards against double handling: when several requests fail for the same session, only
        // the first one toasts and posts an event.
        if (token == userManager.getToken()) {
            return
        }
        ToastUtils.showShort(apiException.msg)
        token = userManager.getToken() ?: ""
        userManager.getUserInfo()?.let {
            sendEvent(it, "com.ixtatix.platform.ACCOUNT_SIGN_OUT")
        }
    }

    /**
     * 账户冻结
     */
    override fun onAccountFreeze(freezeAccount: FreezeAccount?) {
        val context = get<Context>()
    }


    /**
     * The dialog cannot be dismissed by back or outside touch, so the only way out is the confirm
     * button, which runs doLogout.
     */
    private fun showOtherDeviceSignInDialog(context: Context, apiException: ApiException) {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            doLogout(apiException)
        }
        val builder = AlertDialog.Builder(context)
            .setTitle(R.string.attention)
            .setPositiveButton(R.string.confirm, listener)
            .setMessage(context.getString(R.string.dialog_ohter_device_message))
            .create()
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.show()
    }
}
