/*
 * Fetches the region list once and caches it in DataManager, showing a loading dialog while the
 * request runs. initRegion skips the request when a list is already cached, and otherwise puts
 * "vn" and "en" entries first.
 */
package com.ixtatix.platform

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixtatix.platform.api.IApiService
import com.ixtatix.platform.base.utils.DataManager
import com.ixtatix.platform.libnet.BaseViewModel
import kotlinx.coroutines.launch

class InitViewModel(app: Application) : BaseViewModel(app) {
    fun initRegion(){
        if (DataManager.getList() == null) {
            showLoadingDialog.postValue(true)
            viewModelScope.launch(errorHandler) {
                val runApi = webServer.createMainService(IApiService::class.java)
                val regionUserList = runApi.regionUserList()
                // "vn" and "en" regions come first, followed by all other regions
                val list =
                    regionUserList.data?.filter { it.regionCode == "vn" || it.regionCode == "en" }
                        ?.toMutableList()
                val otherList =
                    regionUserList.data?.filter { it.regionCode != "vn" && it.regionCode != "en" }
                        ?.toMutableList()

                // Each group keeps its source order, so [us, vn, fr, en] becomes [vn, en, us, fr];
                // null data leaves both lists null and caches null.
                otherList?.let { list?.addAll(it) }
                DataManager.setList(list)

                showLoadingDialog.postValue(false)
            }
        }
    }
}
