package com.ixtatix.platform.olauser.black.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.vm.CommonViewModel
import com.ixtatix.platform.libnet.request
import com.ixtatix.platform.olauser.black.bean.BlackUser
import com.ixtatix.platform.olauser.repo.IUserService
import kotlinx.coroutines.launch

/**
 * @Description 黑名单列表viewmodel
 */
class UserBlackListViewModel(app: Application) : CommonViewModel(app) {

    /**
     * pageNum and hasNextPage are overwritten from each page result, so requestMoreBlackUser asks
     * for the page number the server last returned; when result.data is null both keep their
     * previous values.
     */
    var pageNum = 0
    var hasNextPage = false

    /**
     * refreshData receives the result of requestBlackUser and moreData the result of
     * requestMoreBlackUser, so observers can tell a reload from a further page.
     */
    val refreshData = MutableLiveData<BlackUser>()
    val moreData = MutableLiveData<BlackUser>()
    /**
     * Carries the id of a user whose removal the server confirmed, so the screen can drop that
     * row.
     */
    val removeUser = SingleLiveData<String>()

    fun requestBlackUser() {
        showLoadingDialog.value = true
        viewModelScope.launch {
            val result =
                    request(this@UserBlackListViewModel, IUserService::class.java) { getBlackList(0, 1) }
            result.data?.let {
                hasNextPage = it.hasNextPage
                pageNum = it.pageNum
                refreshData.value = it
            }
            // The dialog is hidden whether or not data came back, because a null result.data only
            // skips the update.
            showLoadingDialog.value = false
        }
    }

    /** True while a next page is asked for, so scrolling asks for it once. */
    private var loadingMore = false

    fun requestMoreBlackUser() {
        // Nothing is sent when the last result reported no next page, or while an earlier call's
        // request is still running.
        if (hasNextPage && !loadingMore) {
            loadingMore = true
            showLoadingDialog.value = true
            viewModelScope.launch {
                val result =
                        request(this@UserBlackListViewModel, IUserService::class.java, { getBlackList(pageNum, 1) },
                            complete = { loadingMore = false })
                result.data?.let {
                    hasNextPage = it.hasNextPage
                    pageNum = it.pageNum
                    moreData.value = it
                }
                showLoadingDialog.value = false
            }
        }
    }

    fun cancelBlackUser(userId: String) {
        showLoadingDialog.value = true
        viewModelScope.launch {
            val result =
                    request(this@UserBlackListViewModel, IUserService::class.java) { blackOpt(2, userId) }
            // Only an explicit true removes the user; false or null leaves the list unchanged.
            if (result.data == true) {
                removeUser.value = userId
            }
            showLoadingDialog.value = false
        }
    }

}
