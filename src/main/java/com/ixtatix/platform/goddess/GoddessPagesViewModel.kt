/*
 * Loads the region list for the tab pager. A list already held by DataManager is posted as it is.
 * Otherwise the list is fetched under a loading dialog, reordered, cached in DataManager, then
 * posted. The coroutine is launched with errorHandler from the base class.
 */
package com.ixtatix.platform.goddess

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixtatix.platform.api.IApiService
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.utils.DataManager
import com.ixtatix.platform.base.utils.Region
import com.ixtatix.platform.libnet.BaseViewModel
import kotlinx.coroutines.launch

class GoddessPagesViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Observed by GoddessPagesFragment to build its tabs.
     */
    var region: SingleLiveData<List<Region>> = SingleLiveData()
    fun getList() {
        viewModelScope.launch(errorHandler) {
            // A cached list skips the network and the loading dialog entirely.
            if(DataManager.getList()!=null){
                region.postValue(DataManager.getList())
            }else{
                showLoadingDialog.postValue(true)
                val api = webServer.createMainService(IApiService::class.java)
                val result = api.regionUserList()
                // "vn" and "en" regions go first, followed by all other regions
                val vnAndEn = result.data?.filter { it.regionCode=="vn" || it.regionCode == "en" }?.toMutableList()
                // Both filters keep the server's order, so [jp, vn, th, en] becomes [vn, en, jp,
                // th].
                val all = result.data?.filter { it.regionCode!="vn" && it.regionCode != "en" }?.toMutableList()
                // Both lists come from the same result.data, so they are either both null or both
                // non-null.
                if(all!=null&&vnAndEn!=null){
                    vnAndEn.addAll(all)
                }
                // The list is cached even when null, so the next getList fetches again.
                DataManager.setList(vnAndEn)
                showLoadingDialog.postValue(false)
                // No data posts nothing, so the load-failed view stays, as after an error.
                if (vnAndEn != null) region.postValue(DataManager.getList())
            }
        }
    }
}
