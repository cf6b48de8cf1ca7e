package com.ixtatix.platform.olalogin.service

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.olalogin.data.User

interface LoginService{

    fun updateUserInfo(user:User)

    fun getUserInfo(): User

    /**
     * The launcher must already be registered by the caller, who also handles the result.
     */
    fun login(activityResult: ActivityResultLauncher<Intent>, context: BaseActivity)
    fun logout()
    fun saveUser(user: User)

    fun hasLogin() :Boolean
    fun getToken():String
    fun getUserId():String

}
