/*
 * Coroutine exception handler that hides the view model's loading flag, logs the message and hands
 * an ApiException to the shared NetModel processor.
 */
package com.ixtatix.platform.libnet

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.libnet.utils.NetModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseViewModelErrorHandler(key: CoroutineContext.Key<*>, private val model: BaseViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.showLoadingDialog.value = false
        LogUtils.i(exception.message)
        if (exception is ApiException) {
            NetModel.errorProcess.processError(exception)
        }
        // The toast shows for every exception, including ApiExceptions, whatever processError
        // returned.
        ToastUtils.showShort(exception.message)
    }
}
