/*
 * Loads the charge bill list: requestDetailBillList shows the loading dialog, calls
 * queryChargeDetail through request inside viewModelScope, and posts any returned list to
 * billListData. The failure callback hides the dialog and sets error to true, so observers read
 * results from billListData and failures from error.
 */
package com.ixtatix.platform.store

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.vm.CommonViewModel
import com.ixtatix.platform.data.BillDetail
import com.ixtatix.platform.libnet.request
import com.ixtatix.platform.store.repo.IStoreProductService
import kotlinx.coroutines.launch

class ChargeDetailViewModel(app: Application) : CommonViewModel(app) {
    var error = SingleLiveData<Boolean>()
    val billListData = SingleLiveData<List<BillDetail>>()
    fun requestDetailBillList() {
        showLoadingDialog.value = true
        viewModelScope.launch {
            val netResult = request(
                IStoreProductService::class.java,
                { queryChargeDetail() },
                {
                    showLoadingDialog.value = false
                    error.value = true
                })
            // A null result posts nothing, so billListData hears only about loaded lists; failures
            // are reported through error.
            netResult.data?.let {
                billListData.postValue(it)
            }
            // Hides the dialog once request returns, including when no data came back.
            showLoadingDialog.value = false
        }
    }
}
