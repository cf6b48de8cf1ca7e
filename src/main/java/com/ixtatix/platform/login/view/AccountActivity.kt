/*
 * Hosts the account screen and acts as the OnSignInListener for third-party providers. On creation
 * it counts launches and subscribes to the AccountViewModel LiveData streams. Activity results go
 * to the view model. Captured account info is tagged with its provider id and sent there for
 * sign-in. A successful result is broadcast as an event, stored in Standard.hint and the login
 * service, and returned to the caller before the activity finishes. Error streams become toasts,
 * except NEED_SUPPLY_INFO, which opens the supply-info step.
 */
package com.ixtatix.platform.login.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.base.data.ResponseState
import com.ixtatix.platform.base.event.sendEvent
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.utils.ifDoubleClick
import com.ixtatix.platform.login.R
import com.ixtatix.platform.login.data.MMKVKey
import com.ixtatix.platform.login.data.ThirdPartRetention
import com.ixtatix.platform.login.repo.request.AccountInfo
import com.ixtatix.platform.login.thirdpart.ThirdPart
import com.ixtatix.platform.login.vm.AccountViewModel
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olalogin.service.LoginService
import java.io.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class AccountActivity : BaseActivity(), ThirdPart.OnSignInListener, KoinComponent {
    /**
     * Created lazily so ViewModelProvider runs only once the activity exists. The instance is
     * scoped to this activity.
     */
    private val mAccountViewModel by lazy {
        ViewModelProvider(this)[AccountViewModel::class.java]
    }

    companion object {
        private const val TAG = "Account"
        /**
         * Extra keys for the result Intent built in sendSignInResult.
         */
        const val RESULT_KEY_USER = "user"
        const val RESULT_KEY_ACCOUNT_SOURCE = "account_source"
        const val RESULT_KEY_ACCOUNT_THIRDPART = "account_thridpart"
        const val RESULT_KEY_REGISTER_COMPLIANCE = "register_compliance"
    }

    /**
     * Maps a provider id to a display name for the failure toast. Unknown ids give null, so no
     * toast is shown.
     */
    private fun getPlatformName(thirdPart: Int): String? {
        val resId = when (thirdPart) {
            ThirdPartRetention.PHONE -> R.string.login_phone_sign_in
            ThirdPartRetention.FACEBOOK -> R.string.login_facebook
            ThirdPartRetention.GOOGLE -> R.string.login_google_sign_in
            else -> 0
        }
        return if (resId != 0) getString(resId) else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        checkUpdateApp()
        censusFirstRunApp()
        initObserver()
    }

    // Counts app launches and reports the very first one
    private fun censusFirstRunApp() {
        // Reads the stored count (0 if absent), increments it and saves it before checking. Only
        // the call that brings it to 1 sends the opened request: a stored 0 becomes 1 and triggers
        // it, while a stored 1 becomes 2 and does not.
        var openTimes = Standard.mmkv().decodeLong(MMKVKey.appOpenTimes, 0)
        openTimes += 1
        Standard.mmkv().encode(MMKVKey.appOpenTimes, openTimes)
        if (1L == openTimes) {
            mAccountViewModel.requestApplicationOpened()
        }
    }

    private fun checkUpdateApp() {
    }

    override fun onAccountInfoCaptured(thirdPart: Int, info: AccountInfo?) {
        dismissLoadingDialog()
        // A capture callback can arrive after the screen began finishing. Skipping it then avoids
        // starting a sign-in on a screen that is going away.
        if (!isFinishing && !isDestroyed) {
            thirdPartSignIn(thirdPart, info)
        }
    }

    override fun onSignInComplete(thirdPart: Int) {
        dismissLoadingDialog()
    }

    override fun onSignInFailed(thirdPart: Int, reason: Int) {
        LogUtils.d(TAG, "thirdpart $thirdPart sign in failed $reason")
        dismissLoadingDialog()
        val platformName = getPlatformName(thirdPart)
        // For an unknown provider the name is null, so the failure is only logged and the user
        // sees nothing.
        if (!TextUtils.isEmpty(platformName)) {
            ToastUtils.showShort(getString(R.string.sign_in_failed, platformName))
        }
    }

    override fun onAccountInfoCaptureFailed(thirdPart: Int) {
        dismissLoadingDialog()
        ToastUtils.showShort(R.string.cannot_capture_account_info)
    }

    private fun sendSignInResult(user: User, source: Int, thirdPart: Int, info: AccountInfo?) {
        // The provider id is stored on the user as text, so thirdPart 2 becomes "2".
        user.threePartId = "$thirdPart"
        sendEvent(user, "com.ixtatix.platform.SIGN_IN_COMPLETED")
        Standard.hint.value = user
        val loginService: LoginService = get(named("OLA_LOGIN_SERVICE"))
        loginService.saveUser(user)
        // The caller gets the user as a Serializable plus the source and provider id under the
        // RESULT_KEY constants with RESULT_OK. finish() then closes the screen.
        val result = Intent()
        result.putExtra(RESULT_KEY_USER, user as Serializable)
        result.putExtra(RESULT_KEY_ACCOUNT_SOURCE, source)
        result.putExtra(RESULT_KEY_ACCOUNT_THIRDPART, thirdPart)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the view model, whatever its request code.
        mAccountViewModel.onActivityResult(requestCode, resultCode, data)
    }

    private fun thirdPartSignIn(thirdPart: Int, info: AccountInfo?) {
        // A null info is dropped without a message. Otherwise the provider id is written onto it
        // before the view model receives it.
        info?.let {
            it.thirdType = thirdPart
            mAccountViewModel.thirdPartSignIn(it)
        }
    }

    private fun initObserver() {
        with(mAccountViewModel) {
            errorData.observe(this@AccountActivity) {
                // The triple is unpacked as info, thirdPart and error code to fit commonError's
                // parameter order.
                commonError(it.third, it.first, it.second)
            }
            showLoadingDialog.observe(this@AccountActivity, {
                if (it) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
            })
            // Success path. This closes the activity with a result.
            signInResult.observe(this@AccountActivity, {
                sendSignInResult(it.user, it.source, it.thirdPart, it.info)
            })
            signInError.observe(this@AccountActivity, {
                commonError(it.third, it.first, it.second)
            })
            forgetPwdStateComplete.observe(this@AccountActivity, {
                AlertDialog.Builder(this@AccountActivity)
                    .setCancelable(true)
                    .setMessage(R.string.request_reset_password_complete)
                    .setPositiveButton(
                        R.string.ok
                    ) { dialog, _ ->
                        LogUtils.i("octopus", dialog.toString())
                        dialog.dismiss()
                        // The dialog always dismisses; a repeated tap within the double-click
                        // window does not navigate back a second time.
                        if (!ifDoubleClick()) {
                            mAccountViewModel.forgetPasswordBack(this@AccountActivity)
                        }
                    }.show()
            })
            // A passed email check moves on to the supply-info step with no prefilled account
            // info.
            emailCheckOk.observe(this@AccountActivity) {
                mAccountViewModel.emailToSupplyInputInfo(this@AccountActivity, null)
            }
            emailSignError.observe(this@AccountActivity) {
                // Any status not listed falls back to the network error toast.
                when (it.status) {
                    ResponseState.WORK_GIRL_AUTH_EMAIL -> ToastUtils.showShort(R.string.work_gril_authed, 0)
                    ResponseState.EMAIL_NOT_EXIST -> ToastUtils.showShort(R.string.email_not_exist, 0)
                    ResponseState.SIGN_IN_INFO_ERROR -> ToastUtils.showShort(R.string.sign_in_info_error, 0)
                    else -> ToastUtils.showShort(R.string.network_error, 0)
                }
            }
            emailSignUpError.observe(this@AccountActivity) {
                // Only AGE_TOO_YOUNG gets its own message. Every other status shows the network
                // error toast.
                when (it.status) {
                    ResponseState.AGE_TOO_YOUNG -> ToastUtils.showShort(R.string.age_too_young, 0)
                    else -> ToastUtils.showShort(R.string.network_error, 0)
                }
            }
        }
    }

    private fun commonError(error: Int?, info: AccountInfo?, thirdPart: Int) {
        // A null code shows nothing. NEED_SUPPLY_INFO opens the supply-info step instead of a
        // toast and tags info with the provider id first. A null info is passed on as null.
        when (error) {
            null -> Unit
            ResponseState.WORK_GIRL_AUTH_EMAIL -> ToastUtils.showShort(R.string.work_gril_authed)
            ResponseState.AGE_TOO_YOUNG -> ToastUtils.showShort(R.string.age_too_young)
            ResponseState.REGISTER_TOO_MUCH -> ToastUtils.showShort(R.string.registe_too_much)
            ResponseState.NEED_SUPPLY_INFO -> {
                info?.thirdType = thirdPart
                mAccountViewModel.toSupplyInputInfo(this, info)
            }
            else -> ToastUtils.showShort(R.string.network_error, 0)
        }
    }
}
