package com.ixtatix.platform.libnet

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call

/**
 *  同步代码使用协程处理网络请求。
 *  The block gets the service both as receiver and as parameter, so callers may write
 *  `{ getX() }`, `{ it.getX() }` or `{ api -> api.getX() }`.
 */
@Suppress("LocalVariableName")
suspend inline fun <S, T, reified R : NetResult<T>> BaseViewModel.request(
    serviceClass: Class<S>,
    crossinline block: S.(S) -> Call<R>,
    noinline onError: ((ApiException) -> Unit)? = null,
    noinline onFinish: ((isError: Boolean) -> Unit)? = null
): R {
    // Kept local because the function is inline.
    val TAG_LOG: String = "NetResult"

    // Suspends until the callback fires. Success resumes with the body. An error cancels the
    // coroutine, so the caller sees a CancellationException, never the ApiException.
    return suspendCancellableCoroutine { continuation ->

        val service = webServer.createMainService(serviceClass)
        // This Call is built once. Cancelling the coroutine cancels this same request.
        val call = block(service, service)

        continuation.invokeOnCancellation {
            LogUtils.i("invokeOnCancellation: cancel the request." + call.request().url)
            call.cancel()
        }

        call.enqueue(object : OlaCallback<R>() {
            override fun onSuccess(t: R) {
                continuation.resume(t)
            }

            override fun onError(error: ApiException?) {
                try {
                    // When onError is given, it alone handles the error and no toast is shown.
                    // A null error is then dropped. The finally block still cancels.
                    onError?.let {
                        LogUtils.i(TAG_LOG, "------error。 ------" + error?.toString())
                        return@onError if (error == null) Unit else it(error)
                    }
                    error?.msg?.let {
                        LogUtils.i(TAG_LOG, "------由业务处理错误。 ------")
                        ToastUtils.showShort(it)
                    }
                } finally {
                    cancelContinuation()
                }
            }

            // Clears the loading flag and passes isError to onFinish, if set. An error code also
            // cancels here, since OlaCallback skips onError for codes the shared processor handles.
            override fun onDone(isError: Boolean) {
                showLoadingDialog.value = false
                LogUtils.i(TAG_LOG, "------完成------")
                onFinish?.let { it(isError) }
                if (isError) cancelContinuation()
            }

            fun cancelContinuation() {
                continuation.cancel()
            }
        })
    }
}

/**
 * Same flow as request, but the service is built against a fixed base URL.
 */
@Suppress("LocalVariableName")
suspend inline fun <S, T, reified R : NetResult<T>> BaseViewModel.olaRequest(
    serviceClass: Class<S>,
    crossinline block: S.() -> Call<R>,
    noinline apiExLogic: ((ApiException) -> Unit)? = null,
    noinline apiDone: ((isError: Boolean) -> Unit)? = null
): R {
    val TAG_LOG: String = "NetResult"

    return suspendCancellableCoroutine { continuation ->

        val service = webServer.createService("https://service.example/", serviceClass)
        val call = block(service)

        continuation.invokeOnCancellation {
            LogUtils.i("invokeOnCancellation: cancel the request." + block(service).request().url)
            call.cancel()
        }

        call.enqueue(object : OlaCallback<R>() {
            override fun onSuccess(t: R) {
                continuation.resume(t)
            }

            override fun onError(error: ApiException?) {
                try {
                    apiExLogic?.let {
                        LogUtils.i(TAG_LOG, "------error。 ------" + error?.toString())
                        return@onError if (error == null) Unit else it(error)
                    }
                    error?.msg?.let {
                        LogUtils.i(TAG_LOG, "------由业务处理错误。 ------")
                        ToastUtils.showShort(it)
                    }
                } finally {
                    cancelContinuation()
                }
            }

            override fun onDone(isError: Boolean) {
                showLoadingDialog.value = false
                LogUtils.i(TAG_LOG, "------完成------")
                apiDone?.let { it(isError) }
                if (isError) cancelContinuation()
            }

            fun cancelContinuation() {
                continuation.cancel()
            }
        })
    }
}

/**
 * [request] for a view model passed first: `request(vm, Service::class.java, { call() }, { error -> })`
 * or with the names responseBlock, error and complete.
 */
@JvmName("requestFor")
suspend inline fun <S, T, reified R : NetResult<T>> request(
    model: BaseViewModel,
    serviceClass: Class<S>,
    crossinline responseBlock: S.(S) -> Call<R>,
    noinline error: ((ApiException) -> Unit)? = null,
    noinline complete: ((isError: Boolean) -> Unit)? = null
): R = model.request(serviceClass, responseBlock, error, complete)

/**
 * [request] for a view model passed first, with the block as trailing lambda: `request(vm, Service::class.java) { call() }`.
 */
suspend inline fun <S, T, reified R : NetResult<T>> request(
    model: BaseViewModel,
    serviceClass: Class<S>,
    crossinline block: S.(S) -> Call<R>
): R = model.request(serviceClass, block)
