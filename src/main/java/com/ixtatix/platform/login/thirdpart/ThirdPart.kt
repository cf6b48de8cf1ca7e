/*
 * Defines the contract for a third-party sign-in provider: a subclass starts sign-in with signIn,
 * gets the activity result through onSignResult, and reports each outcome to the registered
 * OnSignInListener using its thirdPart id and the FAILED_REASON codes.
 */
package com.ixtatix.platform.login.thirdpart

import android.content.Intent
import com.ixtatix.platform.login.repo.request.AccountInfo

abstract class ThirdPart(val reqCode: Int, val thirdPart: Int) {

    interface OnSignInListener {

        fun onAccountInfoCaptured(thirdPart: Int, info: AccountInfo?)

        fun onSignInComplete(thirdPart: Int)

        fun onSignInFailed(thirdPart: Int, failedReason: Int)

        fun onAccountInfoCaptureFailed(thirdPart: Int)

    }

    /**
     * Null until a listener is set, and it can be changed only through setOnSignInListener.
     */
    var signInListener: OnSignInListener?
        private set

    init {
        signInListener = null
    }

    open fun setOnSignInListener(listener: OnSignInListener?) {
        signInListener = listener
    }

    companion object {
        const val FAILED_REASON_LOGIN_CANCEL = 1
        const val FAILED_REASON_ERROR = 2
        const val FAILED_REASON_CAPTURE_PROFILE_ERROR = 3
    }

    abstract fun signIn(requestCode: Int)

    abstract fun onSignResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
