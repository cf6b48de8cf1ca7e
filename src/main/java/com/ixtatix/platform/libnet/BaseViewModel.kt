/*
 * Base view model holding a one-shot loading flag, a coroutine exception handler bound to itself,
 * and a ServiceGenerator that the request extensions use to build Retrofit services.
 */
package com.ixtatix.platform.libnet

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixtatix.platform.base.livedata.SingleLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.LazyThreadSafetyMode

open class BaseViewModel(app: Application) : AndroidViewModel(app), KoinComponent {

    val showLoadingDialog = SingleLiveData<Boolean>()

    /**
     * Registered under the CoroutineExceptionHandler key, so a coroutine context holding it uses
     * it as the exception handler.
     */
    val errorHandler: CoroutineExceptionHandler = BaseViewModelErrorHandler(CoroutineExceptionHandler, this@BaseViewModel)

    companion object {
        const val BaseModuleErrorKey = "BaseModuleErrorKey"
    }

    init {
        viewModelScope.coroutineContext.plus(errorHandler)
    }

    /**
     * Resolved from Koin on first access only, then reused by this view model.
     */
    val webServer: ServiceGenerator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }
}
