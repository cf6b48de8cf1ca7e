/*
 * Route path strings for the login module's guide, sign-up and sign-in fragments.
 */
package com.ixtatix.platform.login.data

object RouteKey {
    const val loginGuideFragment = "/LoginModule/AccountGuideFragment"
    /**
     * 注册Fragment
     */
    const val loginSignUpFragment = "/LoginModule/SignUpFragment"
    /**
     * 登录Fragment
     */
    const val loginSignInFragment = "/LoginModule/SignInFragment"
}
