/*
 * Backs a settings screen that signs the user out, checks for app updates and changes the user's
 * gender. An update check goes through Standard.checkVersion, whose callback hands the result to
 * checkUpdateComplete, which drives the loading dialog, the updateTip flag, an optional upgrade
 * dialog and toasts. A gender change goes through a network request and publishes the new value
 * only when the server returns true.
 */
package com.ixtatix.platform.olauser.setting

import android.app.Application

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.base.event.sendEvent
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.vm.CommonViewModel
import com.ixtatix.platform.libnet.request
import com.ixtatix.platform.olalogin.data.VersionInfo
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.repo.Gender
import com.ixtatix.platform.olauser.repo.IUserService
import com.ixtatix.platform.olauser.utils.AppVersionUtils

import kotlinx.coroutines.launch

class SettingViewModel(app: Application) : CommonViewModel(app) {
    /**
     * Holds the gender code confirmed by the server; a SingleLiveData, like updateTip.
     */
    val updatedGender = SingleLiveData<Int>()
    /**
     * True when a newer build exists; false when none exists, when info is null or after the
     * upgrade dialog's callback runs.
     */
    val updateTip = SingleLiveData<Boolean>()

    /**
     * With no user info, no sign-out event is sent.
     */
    fun logout() {
        userManager.getUserInfo()?.let { user ->
            user.sendEvent("com.ixtatix.platform.ACCOUNT_SIGN_OUT")
        }
    }

    fun checkUpdateInfo(isShowDialog: Boolean, isShowTips: Boolean, activity: BaseActivity) {
        viewModelScope.launch {
            showLoadingDialog.postValue(true)
            // waitingResponse is passed as true so checkUpdateComplete hides the loading dialog
            // shown just above.
            Standard.checkVersion?.checkVersion(activity) { versionInfo: VersionInfo ->
                checkUpdateComplete(activity, true, isShowTips, versionInfo, isShowDialog)
            }
        }
    }

    private fun checkUpdateError(waitingResponse: Boolean) {
        if (waitingResponse) {
            showLoadingDialog.postValue(false)
            ToastUtils.showShort(R.string.user_network_error, 0)
        }
    }

    fun checkUpdateComplete(activity: AppCompatActivity, waitingResponse: Boolean, isShowTips: Boolean, info: VersionInfo?, isShowDialog: Boolean) {
        LogUtils.e("====info=====")
        if (info != null) {
            // A finishing activity gets no dialog, toast or LiveData update.
            if (!activity.isFinishing) {
                val hasUpdate = info.buildHaveNewVersion
                val isForce = info.needForceUpdate
                LogUtils.e("isForce=$isForce,hasUpdate=$hasUpdate, waitingResponse=$waitingResponse")
                if (hasUpdate) {
                    updateTip.postValue(true)
                    if (isShowDialog){
                        // isForce is passed through to the dialog; its callback clears the tip
                        // flag.
                        AppVersionUtils.showUpgradeDialog(activity, info, isForce) {
                            updateTip.postValue(false)
                        }
                    }
                }

                // Example: hasUpdate false, isShowTips true hides the loading dialog, clears
                // updateTip and toasts that the newest version is installed; hasUpdate true only
                // hides the loading dialog here.
                if (waitingResponse) {
                    showLoadingDialog.postValue(false)
                    if (!hasUpdate) {
                        updateTip.postValue(false)
                        if (isShowTips) {
                            ToastUtils.showShort(R.string.user_already_install_newest_version)
                        }
                    }
                }
            }
        } else {
            updateTip.postValue(false)
        }
    }

    fun updateGender(gender: Int) {
        viewModelScope.launch {
            showLoadingDialog.postValue(true)
            val response = request(IUserService::class.java, {
                updateGender(Gender(gender))
            }, onFinish = {
                showLoadingDialog.postValue(false)
            })
            // Null or false data leaves updatedGender unchanged; onFinish hides the loading dialog
            // either way.
            if (response.data == true) {
                // Set with value rather than postValue because viewModelScope runs this on the
                // main thread.
                updatedGender.value = gender
                ToastUtils.showShort(Standard.app.getString(R.string.modify_gender_ok))
            }
        }
    }
}
