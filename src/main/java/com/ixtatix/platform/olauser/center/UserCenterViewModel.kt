/*
 * Refreshes the coin balance by requesting the user's own info from the server. It raises the
 * loading flag, stores the returned diamond count in the cached user info, and publishes it
 * through Standard.updateGold, which the user center screen observes.
 */
package com.ixtatix.platform.olauser.center

import android.app.Application
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.vm.CommonViewModel
import com.ixtatix.platform.libnet.NetResult
import com.ixtatix.platform.libnet.OlaCallback
import com.ixtatix.platform.olauser.repo.IUserService
import com.ixtatix.platform.olauser.repo.NetUserData

class UserCenterViewModel(app: Application) : CommonViewModel(app) {

    fun requestCoins() {
        // Set before the request is enqueued and cleared only in onDone.
        showLoadingDialog.value = true
        webServer.createMainService(IUserService::class.java).getSelfUserInfo()
            .enqueue(object : OlaCallback<NetResult<NetUserData>>() {
                override fun onSuccess(t: NetResult<NetUserData>?) {
                    val userInfo = userManager.userInfo
                    if (userInfo != null) {
                        // Missing data gives 0: a null result or null data stores 0 coins.
                        userInfo.goldCoins = t?.data?.diamond ?: 0
                    }
                    // With no cached user, nothing is stored and 0 is published.
                    Standard.updateGold(
                        userManager.userInfo?.goldCoins ?: 0
                    )
                }

                // After success and failure alike.
                override fun onDone() {
                    showLoadingDialog.value = false
                }
            })
    }
}
