/*
 * Bridges the Facebook SDK login into the ThirdPart sign-in flow and reports results through
 * OnSignInListener. A login success first reports onSignInComplete, then collects profile data. It
 * uses the SDK Profile, waiting on a ProfileTracker if that is not yet set, plus a Graph "me"
 * request for birthday and gender. A 60-second timeout task runs alongside. Whichever finishes
 * first reports onAccountInfoCaptured with an AccountInfo, and the SDK session is logged out
 * afterwards. Activity results must be passed to onSignResult, or the callbacks never fire.
 */
package com.ixtatix.platform.login.thirdpart

import android.content.Intent
import android.os.Bundle
import androidx.arch.core.executor.ArchTaskExecutor
import com.blankj.utilcode.util.LogUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.ixtatix.platform.base.event.WeakHandler
import com.ixtatix.platform.base.utils.Census
import com.ixtatix.platform.login.data.ReqCode
import com.ixtatix.platform.login.data.ThirdPartRetention
import com.ixtatix.platform.login.repo.request.AccountInfo
import com.ixtatix.platform.login.utils.parseDate
import com.ixtatix.platform.olalogin.data.User
import com.umeng.analytics.MobclickAgent
import java.util.Calendar
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class Facebook @JvmOverloads constructor(loginButton: LoginButton) : ThirdPart(ReqCode.REQ_FACEBOOK, ThirdPartRetention.FACEBOOK),
    KoinComponent {

    companion object {
        private const val TAG = "Facbeook"
        /**
         * Milliseconds, so 60000 gives a 60-second limit for the whole profile collection.
         */
        private const val PROFILE_REQUEST_TIMEOUT = 60 * 1000L

        private const val REQUEST_IDS_FOR_BUSINESS = "ids_for_business"
        private const val REQUEST_BUSINESS_GROUP_ID = "id"
        private const val REQUEST_BUSINESS_GROUP_DATA = "data"
        private const val REQUEST_BUSINESS_GROUP_APP = "app"
        private const val REQUEST_FIELD_GENDER = "gender"
        private const val REQUEST_FIELD_EMAIL = "email"
        private const val REQUEST_FIELD_BIRTHDAY = "birthday"
        private const val REQUEST_FIELD_LOCALE = "locale"
    }

    /**
     * The handler is fetched from Koin on first use under the "mainHandler" qualifier. It
     * schedules and cancels the timeout task.
     */
    val handler: WeakHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<WeakHandler>(named("mainHandler"))
    }


    private var mListener: OnSignInListener? = null
    private var mProfileTimeout = false
    /**
     * Routes activity results to mLoginCallback. Both registrations in init share it.
     */
    private var mCallbackManager: CallbackManager = CallbackManager.Factory.create()

    private val mLoginCallback: FacebookCallback<LoginResult> = object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            // Without a listener, no profile request is made and no timeout is scheduled.
            if (mListener == null) return
            LogUtils.d(TAG, "login onsuccess invoked")
            mListener?.onSignInComplete(thirdPart) // 认证成功,接下来还要请求用户信息
            requestAllProfile(loginResult)
        }

        override fun onCancel() {
            LogUtils.d(TAG, "login cancel")
            ArchTaskExecutor.getInstance().executeOnMainThread {
                mListener?.onSignInFailed(thirdPart, FAILED_REASON_LOGIN_CANCEL)
            }
        }

        override fun onError(exception: FacebookException) {
            LogUtils.d(TAG, exception.toString())
            ArchTaskExecutor.getInstance().executeOnMainThread {
                mListener?.onSignInFailed(thirdPart, FAILED_REASON_ERROR)
            }
            Census.facebookLoginFail(exception.message ?: "")
        }
    }

    /**
     * The callback is registered on both the button and the global LoginManager, so logins started
     * either way reach mLoginCallback.
     */
    init {
        val permissions = listOf<String>(
            "email", "public_profile", "user_birthday", "user_gender"
        )
        loginButton.setReadPermissions(permissions)
        loginButton.registerCallback(mCallbackManager, mLoginCallback)
        LoginManager.getInstance().registerCallback(mCallbackManager, mLoginCallback)
    }


    override fun signIn(requestCode: Int) {
    }


    override fun setOnSignInListener(listener: OnSignInListener?) {
        super.setOnSignInListener(listener)
        mListener = listener
    }


    /**
     * The caller's activity result must be forwarded here so the CallbackManager can dispatch to
     * mLoginCallback.
     */
    override fun onSignResult(requestCode: Int, resultCode: Int, data: Intent?) =
        mCallbackManager.onActivityResult(requestCode, resultCode, data)

    fun requestAllProfile(result: LoginResult) {
        // The timeout is posted before any profile work, so the timeout task covers both the
        // tracker wait and the Graph request.
        handler.postDelayed(mProfileRequestTimeoutTask, PROFILE_REQUEST_TIMEOUT)
        val accessToken = result.accessToken
        //有时候会获取不到
        val currentProfile = Profile.getCurrentProfile()
        if (currentProfile != null) {
            LogUtils.d(TAG, "already has current profile , start request other profile")
            requestOtherProfile(currentProfile, accessToken)
        } else {
            // Waits for the SDK to publish a profile, then stops tracking once a request has been
            // started.
            val profileTracker: ProfileTracker = object : ProfileTracker() {
                override fun onCurrentProfileChanged(
                    oldProfile: Profile?, newProfile: Profile?
                ) {
                    LogUtils.d(TAG, "profile tracked profile changed")
                    // prefer the new profile, fall back to the old one
                    val profile = newProfile ?: oldProfile
                    // With no profile at all, the timeout is cancelled and failure is reported at
                    // once.
                    if (profile == null) {
                        handler.removeCallbacks(mProfileRequestTimeoutTask)
                        logout()
                        mListener?.onAccountInfoCaptureFailed(ThirdPartRetention.FACEBOOK)
                        return
                    }
                    LogUtils.d(TAG, profile.toString())
                    requestOtherProfile(profile, accessToken)
                    stopTracking()
                }
            }
            profileTracker.startTracking()
        }
    }

    private fun requestOtherProfile(currentProfile: Profile, accessToken: AccessToken) {
        val name = currentProfile.name
        val id = currentProfile.id
        // Asks for a 400 by 400 picture URI and stores it as the avatar string.
        val iconUrl = currentProfile.getProfilePictureUri(400, 400).toString()
        LogUtils.d(TAG, "name = $name...id = $id...icon url = $iconUrl")
        val request = GraphRequest.newMeRequest(
            accessToken,
            GraphRequest.GraphJSONObjectCallback { jsonObject, response ->
                handler.removeCallbacks(mProfileRequestTimeoutTask) // 请求回来就立即移除
                var birthday: String? = null
                var gender = AccountInfo.MALE

                if (jsonObject != null) {
                    LogUtils.d(TAG, jsonObject.toString())
                    //暂时先不获取邮箱
                    jsonObject.optString(REQUEST_FIELD_EMAIL, "")
                    birthday = jsonObject.optString(REQUEST_FIELD_BIRTHDAY, "")
                    val genderStr =
                        jsonObject.optString(REQUEST_FIELD_GENDER, "")
                    gender = User.parse(genderStr)
                    jsonObject.optString(REQUEST_FIELD_LOCALE, "")
                    try {
                        val businesses =
                            jsonObject.getJSONObject(REQUEST_IDS_FOR_BUSINESS)
                                .getJSONArray(REQUEST_BUSINESS_GROUP_DATA)
                        val businessLen = businesses.length()
                        for (i in 0 until businessLen) {
                            businesses.getJSONObject(i).getJSONObject(REQUEST_BUSINESS_GROUP_APP)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Facebook's placeholder birthday, "01/01/1970", counts as no birthday, the same
                // as null.
                val hasBirth =
                    birthday != null && !("01/01/1970" == birthday) // 如果没有填生日，默认的生日就是1970-01-01
                var birth = if (hasBirth) {
                    parseDate(birthday, "MM/dd/yyyy")
                } else 0L // 用户没有授权，我们缺省的生日
                // A missing or unparsed birthday becomes exactly 20 years before now, keeping the
                // current month, day and time. For example, at 2000 on the clock this sets the
                // year to 1980.
                if (birth == 0L) {
                    // 显示给来源为FB没有提供生日的用户默认的年龄是20岁.
                    val calendar = Calendar.getInstance()
                    calendar[Calendar.YEAR] = calendar[Calendar.YEAR] - 20
                    birth = calendar.timeInMillis
                }
                val info = AccountInfo()
                info.loginId =(id);
                info.nickName = (name);
                info.avatar = (iconUrl);
                info.gender = (gender);
                // AccountInfo stores seconds, so milliseconds are divided by 1000. For example,
                // 946684800000 becomes 946684800.
                info.birthday = birth / 1000
                mListener?.onAccountInfoCaptured(thirdPart,info)
                // Ending the SDK session after capture means the next sign-in starts a fresh
                // login.
                logout()
            })
        val parameters = Bundle()
        // Limits the Graph response to these comma-separated fields.
        parameters.putString(
            "fields", (REQUEST_FIELD_BIRTHDAY + "," + REQUEST_FIELD_EMAIL + "," + REQUEST_FIELD_GENDER + "," + REQUEST_FIELD_LOCALE + "," + REQUEST_IDS_FOR_BUSINESS)
        )
        request.setParameters(parameters)
        request.executeAsync()
    }

    /**
     * Fallback after PROFILE_REQUEST_TIMEOUT that uses only the cached SDK profile. Gender and
     * birthday keep AccountInfo's defaults, MALE and NO_BIRTHDAY. With no profile, failure is
     * reported instead.
     */
    private val mProfileRequestTimeoutTask: Runnable = Runnable {
        var info: AccountInfo? = null
        val currentProfile = Profile.getCurrentProfile()
        if (currentProfile != null) {
            info = AccountInfo().apply {
                nickName = currentProfile.name
                loginId = currentProfile.id
                avatar = currentProfile.getProfilePictureUri(400, 400).toString()
            }
        }

        mProfileTimeout = true
        logout()
        val listener = mListener
        if (listener != null) {
            if (info != null) {
                // info is non-null only when currentProfile was non-null, so the id here is
                // available.
                MobclickAgent.onProfileSignIn("FACEBOOK", currentProfile.id)
                Census.facebookSuccess(currentProfile.toString())
                listener.onAccountInfoCaptured(ThirdPartRetention.FACEBOOK, info)
            } else {
                listener.onAccountInfoCaptureFailed(ThirdPartRetention.FACEBOOK)
            }
        }
    }

    private fun logout() {
        LoginManager.getInstance().logOut()
    }
}
