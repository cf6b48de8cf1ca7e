/*
 * Runs the sign-in and sign-up flow for one navigation graph (sigInNav): e-mail sign-in,
 * third-party sign-in, e-mail sign-up, and password reset requests. The shared `account` is stored
 * by checkEmail, toSupplyInputInfo or emailToSupplyInputInfo, and supplyInfoAndRegister then adds
 * the profile and sends it. `mProvider` is created by thirdSignIn and must exist before
 * onActivityResult can pass it a result. Network outcomes reach the UI only through LiveData
 * fields, while `showLoadingDialog` is switched on before each request and off after most of them.
 */
package com.ixtatix.platform.login.vm

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.base.data.ResponseState
import com.ixtatix.platform.base.data.app.AppConfig
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.libnet.BaseViewModel
import com.ixtatix.platform.libnet.NetResult
import com.ixtatix.platform.libnet.request
import com.ixtatix.platform.libnet.security.MD5Util
import com.ixtatix.platform.login.R
import com.ixtatix.platform.login.repo.remote.ISignService
import com.ixtatix.platform.login.repo.request.AccountInfo
import com.ixtatix.platform.login.thirdpart.ThirdLoginProvider
import com.ixtatix.platform.login.thirdpart.ThirdPart
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AccountViewModel(app: Application) : BaseViewModel(app), KoinComponent {

    /**
     * The two codes are passed as the second and, for e-mail flows, third arguments of
     * SignInResultInfo.
     */
    companion object {
        const val ACCOUNT_SIGNIN = 1
        const val ACCOUNT_SIGNUP = 2
        const val TAG = "AccountViewModel"
    }

    private var email: String = ""
    private var mPassword: String = ""
    /**
     * Resolved through Koin under the qualifier "appConfig"; its secretKey is the last part of
     * every request signature built here.
     */
    private val appConfig: AppConfig by inject(named("appConfig"))
    private var isEmailSignUp :Boolean = false

    val errorData = MutableLiveData<Triple<AccountInfo, Int, Int>>()
    /**
     * Holds the account sent, its thirdType and the error code from the failed request, in that
     * order.
     */
    val signInError = MutableLiveData<Triple<AccountInfo, Int, Int>>()

    val signInResult: MutableLiveData<SignInResultInfo> = MutableLiveData()
    val emailSignError = MutableLiveData<NetResult<Any>>()
    var netWorkError = MutableLiveData<Unit>()
    var emailNotExist = MutableLiveData<Unit>()
    var emailSignUpError = MutableLiveData<NetResult<String>>()

    var account: AccountInfo? = null

    val forgetPwdStateComplete = SingleLiveData<Boolean>()
    val emailCheckOk = SingleLiveData<Boolean>()

    /**
     * Shared by the fragment navigations below: screens enter from the right and leave to the
     * right, and launchSingleTop is off.
     */
    private val options = NavOptions.Builder()
        .setEnterAnim(R.anim.anim_right_to_middle)
        .setPopEnterAnim(R.anim.anim_right_to_middle)
        .setEnterAnim(R.anim.anim_right_to_middle)
        .setLaunchSingleTop(false)
        .setPopExitAnim(R.anim.anim_middle_to_right)
        .setExitAnim(R.anim.anim_middle_to_right)
        .build()

    /**
     * Keeps the e-mail and password as the account to register; the supply-info screen adds the
     * profile and supplyInfoAndRegister sends it with register/email (thirdType 1).
     */
    fun checkEmail(email: String, pwd: String) {
        this.email = email
        mPassword = pwd
        account = AccountInfo().apply {
            loginId = email
            firebaseCode = pwd
            thirdType = 1
        }
        emailCheckOk.value = true
    }

    /**
     * Set by thirdSignIn and read by onActivityResult, so a result that arrives before any
     * thirdSignIn call is ignored.
     */
    private var mProvider: ThirdPart? = null

    fun thirdPartSignIn(info: AccountInfo) {
        val time = System.currentTimeMillis()
        val sign = MD5Util.getMD5String(info.loginId + time + appConfig.secretKey)
        info.requestTime = time
        info.sign = sign
        showLoadingDialog.value = true
        viewModelScope.launch {
            // The third lambda runs on failure: it hides the dialog and posts the error code from
            // its argument to signInError.
            val result = request(ISignService::class.java, { thirdPartSignIn(info) },
                {
                    showLoadingDialog.value = false
                    signInError.postValue(Triple(info, info.thirdType, it.code))
                }
            )
            val data = result.data
            if (data != null) {
                val user = UserConvertUtils.convert(data)
                // The response is mapped to a user by UserConvertUtils and reported with the
                // provider's own thirdType.
                signInResult.postValue(SignInResultInfo(user, ACCOUNT_SIGNUP, info.thirdType, null))
            }
            showLoadingDialog.value = false
        }
    }

    fun forgetPassword(email: String) {
        showLoadingDialog.value = true
        try {
            viewModelScope.launch {
                val result = request(ISignService::class.java, { forgetPassword(email) })
                if (result.data != null)
                    // Only the two statuses below trigger anything. Any other status, or a null
                    // body, just hides the dialog.
                    when(result.data?.status){
                        ResponseState.EMAIL_NOT_EXIST -> {
                            // The Unit field carries no data, so null is set only to notify its
                            // observers.
                            emailNotExist.value = null
                            ToastUtils.showShort(R.string.email_not_exist)
                        }
                        ResponseState.STATE_COMPLETE-> forgetPwdStateComplete.value = true
                    }
                showLoadingDialog.postValue(false)
            }
        } catch (e: Throwable) {
            showLoadingDialog.value = false
            netWorkError.value = null
        }
    }

    fun forgetPasswordBack(view: BaseActivity) : Boolean{
        val navController =
            Navigation.findNavController(view, R.id.sigInNav)
        return navController.navigateUp()
    }


    fun signIn(email: String, password: String, timeZoneCode: String) {

        showLoadingDialog.value = true
        val time = System.currentTimeMillis()
        val accountInfo = AccountInfo().apply {
            loginId = email
            thirdType = 8
            requestTime = time
            // The nickname is built from whole seconds. For example, time 1234567 ms gives
            // "test1234".
            nickName = "test" + time / 1000
            firebaseCode = password
        }
        val sign = MD5Util.getMD5String(accountInfo.loginId + time + appConfig.secretKey)
        accountInfo.sign = sign
        viewModelScope.launch {
            val result = request(ISignService::class.java, { emailSignIn(accountInfo) })
            val data = result.data
            if (data != null) {
                val user = UserConvertUtils.convert(data)
                // Unlike thirdPartSignIn, this passes ACCOUNT_SIGNIN as the third value instead of
                // the request's thirdType.
                signInResult.postValue(SignInResultInfo(user, ACCOUNT_SIGNUP, ACCOUNT_SIGNIN, null))
            }
            showLoadingDialog.value = false
        }
    }



    fun toForgetPwd(view: View, email: String) {
        val bundle = bundleOf(
            "email" to email
        )
        Navigation.findNavController(view).navigate(R.id.action_signInEmail_to_signInEmailGetPwd,bundle, options)
    }

    /**
     * A null info keeps the account already stored, so an earlier checkEmail or third-party
     * account is carried to the supply-info screen.
     */
    fun toSupplyInputInfo(act: BaseActivity, info: AccountInfo?) {
        info?.apply {
            account = info
        }
        val navController =
            Navigation.findNavController(act, R.id.sigInNav)
        navController.navigate(R.id.action_sigInGuide_to_sign_supply_info_fragment,null ,options)

    }

    fun emailToSupplyInputInfo(act: BaseActivity, info: AccountInfo?) {
        info?.apply {
            account = info
        }
        val navController =
            Navigation.findNavController(act, R.id.sigInNav)
        navController.navigate(R.id.action_signUpEmail_to_fragment_signin_input,null ,options)
    }

    fun toSignInEmail(act: BaseActivity) {
        val navController =
            Navigation.findNavController(act, R.id.sigInNav)
        navController.navigate(R.id.action_sigInGuide_to_signInEmail)
    }

    fun toSignUpEmail(act: BaseActivity) {
        isEmailSignUp = true
        val navController =
            Navigation.findNavController(act, R.id.sigInNav)
        navController.navigate(R.id.action_sigInGuide_to_signUpEmail)
    }


    /**
     * The provider starts sign-in only when the activity implements ThirdPart.OnSignInListener. It
     * then receives the callback and sign-in is started with the provider's own request code.
     */
    fun thirdSignIn(act: BaseActivity, view:View, thirdType: Int) {
        act.let {
            mProvider = ThirdLoginProvider.mThirdLoginProvider
                .createSignInObject(it, thirdType, view);
            LogUtils.d("Login", mProvider.toString())
            if (mProvider != null && act is ThirdPart.OnSignInListener) {
                mProvider!!.setOnSignInListener(act);
                mProvider!!.signIn(mProvider!!.reqCode)
            }
        }
    }

    fun supplyInfoAndRegister(info: AccountInfo) {
        // With no stored account nothing is sent, because the whole body runs only when `account`
        // is not null.
        account?.apply {
            gender = info.gender
            avatar = info.avatar
            nickName = info.nickName
            birthday = info.birthday
            // thirdType 1 goes through email sign-up. Every other type re-submits as a third-party
            // sign-in with the added profile.
            when (thirdType) {
                1 -> {
                    signUpEmail(this)
                }
                else -> {
                    thirdPartSignIn(this)
                }
            }
        }
    }

    fun onBack(act: BaseActivity) : Boolean{
        val navController =
            Navigation.findNavController(act, R.id.sigInNav)
        return navController.navigateUp()
    }

    fun requestApplicationOpened(){

    }

    /**
     * The response data is posted as the user as it stands, with no UserConvertUtils step, and
     * this path does not hide the loading dialog.
     */
    private fun signUpEmail(account: AccountInfo) {
        try {
            showLoadingDialog.value = true
            Locale.getDefault()
            viewModelScope.launch {
                val result = request(ISignService::class.java, {
                    emailSignUp(
                        account
                    )
                })
                val user = result.data
                if (user != null) {
                    signInResult.postValue(SignInResultInfo(user, ACCOUNT_SIGNUP, ACCOUNT_SIGNIN, null))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showLoadingDialog.value = false
        }
    }



    /**
     * Intent data that is null is dropped. Otherwise the result goes to the provider, and the
     * dialog is shown only when the provider accepts it and the result is RESULT_OK.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.apply {
            if (mProvider?.onSignResult(requestCode, resultCode, data) == true && Activity.RESULT_OK == resultCode) {
                showLoadingDialog.value = true
            }
        }
    }
}
