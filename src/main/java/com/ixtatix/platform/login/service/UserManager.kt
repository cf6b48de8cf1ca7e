/*
 * Keeps the current User in memory and mirrors it to MMKV, so that login state survives restarts.
 * When the object first loads, it reads the logged-in flag and restores the cached user JSON.
 * saveUser and updateUserInfo write both memory and storage. logout only clears the flag, so
 * hasLogin needs both a user and the flag to be true.
 */
package com.ixtatix.platform.login.service

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.libnet.utils.UGson
import com.ixtatix.platform.login.data.MMKVKey
import com.ixtatix.platform.login.view.AccountActivity
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olalogin.service.LoginService

object UserManager : LoginService {

    private var userInfo: User? = null
    override fun getUserInfo() = userInfo
    fun setUserInfo(userInfo: User?) {
        this.userInfo = userInfo
    }

    /**
     * Read once, when the object is initialised. Later changes happen in memory and are also
     * written back to MMKV.
     */
    private var mLoggedIn: Boolean = Standard.mmkv().decodeBool(MMKVKey.PREF_KEY_LOGGED_IN, false)

    /**
     * Restores the user from cached JSON. With no cache, userInfo stays null.
     */
    init {
        val user = getCacheUser()
        setUserInfo(user)
    }

    override fun getToken() = getUserInfo()?.loginToken

    override fun getUserId() = getUserInfo()?.userId

    /**
     * Only the flag is cleared. userInfo and the cached JSON stay, so getUserInfo still returns
     * the old user while hasLogin returns false.
     */
    override fun logout() {
        mLoggedIn = false
        Standard.mmkv().encode(MMKVKey.PREF_KEY_LOGGED_IN, false)
    }

    /**
     * With null, the flag is still set to true in memory but nothing is persisted, and hasLogin
     * stays false because userInfo is null.
     */
    override fun saveUser(user: User?) {
        setUserInfo(user)
        mLoggedIn = true
        saveUserToJson(user)
    }

    override fun hasLogin() = getUserInfo() != null && mLoggedIn

    override fun login(activityResult: ActivityResultLauncher<Intent>, mainActivity: BaseActivity) {
        activityResult.launch(Intent(mainActivity, AccountActivity::class.java))
    }

    /**
     * Copies the listed fields onto the existing user object. Other fields, such as loginToken and
     * userId, keep their old values. With no current user, nothing is copied and saveUser receives
     * null.
     */
    override fun updateUserInfo(user: User) {
        getUserInfo()?.let {
            it.createTime = user.createTime
            it.birthday = user.birthday
            it.age = user.age
            it.userName = user.userName
            it.gender = user.gender
            it.userHeadUrl = user.userHeadUrl
            it.countryId = user.countryId
            it.desc = user.desc
            it.minConsumeDiamond = user.minConsumeDiamond
            it.userAccount = user.userAccount
            it.countryCityName = user.countryCityName
            it.regionCode = user.regionCode
            it.goldCoins = user.goldCoins
            it.agoraUserId = user.agoraUserId
        }
        saveUser(getUserInfo())
    }

    //local_user
    private fun saveUserToJson(user: User?) {
        user?.also {
            Standard.mmkv().encode(MMKVKey.PREF_KEY_LOGGED_IN, true)
            val jsonString: String = UGson.toJson(it)
            Standard.mmkv().encode(MMKVKey.PREF_KEY_CURRENT_USER, jsonString)
        }
    }

    private fun getCacheUser(): User? {
        val json: String? = Standard.mmkv().decodeString(MMKVKey.PREF_KEY_CURRENT_USER, "")
        // decodeString defaults to an empty string, and both empty and null mean no cached user.
        if (json.isNullOrEmpty()) {
            return null
        }
        return UGson.toObject(json, User::class.java)
    }
}
