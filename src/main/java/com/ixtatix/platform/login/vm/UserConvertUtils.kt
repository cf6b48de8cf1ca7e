/*
 * Builds a User from a UserResponse by copying the token and the nested user's uid and nickname;
 * if the nested user is null, both of those fields stay null.
 */
package com.ixtatix.platform.login.vm

import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olalogin.data.UserResponse

class UserConvertUtils {
    companion object {
        fun convert(data: UserResponse): User {
            val userBean = User()
            userBean.loginToken = data.token
            userBean.userId = data.user?.uid
            userBean.userName = data.user?.nickname
            return userBean
        }
    }
}
