/*
 * Creates the ThirdPart sign-in handler for a ThirdPartRetention value. GOOGLE gives
 * OlaGoogleSignIn. FACEBOOK wraps the view, which must be a LoginButton, and gives null when the
 * view is null. Any other value gives null.
 */
package com.ixtatix.platform.login.thirdpart

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.facebook.login.widget.LoginButton
import com.ixtatix.platform.login.data.ThirdPartRetention

/**
 * 获得第三方的登录方法provider
 *
 */
interface ThirdLoginProvider {

    fun createSignInObject(context: FragmentActivity,
                          @ThirdPartRetention thirdPart: Int,
                          view: View?): ThirdPart? {

        var part: ThirdPart? = null
        when(thirdPart) {
            ThirdPartRetention.GOOGLE -> {
                part = OlaGoogleSignIn(context)
            }
            ThirdPartRetention.FACEBOOK -> {
                view?.let {
                    part = Facebook(it as LoginButton)
                }
            }
            else -> {

            }
        }
        return part
    }

    companion object {
        /**
         * Replaceable instance; the default anonymous object uses the interface's default
         * createSignInObject unchanged.
         */
        var mThirdLoginProvider: ThirdLoginProvider = object : ThirdLoginProvider {}
    }

}
