package com.ixtatix.platform.libnet

import android.os.Handler
import android.os.Looper
import com.ixtatix.platform.base.data.net.Keys
import com.ixtatix.platform.libnet.converter.OlaConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import retrofit2.Retrofit

/**
 * Header name and value that mark bodies as JSON.
 */
private const val contentType = "Content-Type"
private const val contentTypeValue = "application/json"
const val stateCompleteName = "Common_Module_STATE_COMPLETE"
/**
 * Connect and read timeouts use the same value.
 */
private const val timeoutConnect = 300
private const val timeoutRead = 300

/**
 * Builds Retrofit services on OkHttp with [BaseInterceptor] and [OlaConverterFactory]. The main base
 * URL is the Koin string named [Keys.mainUrl]. Callbacks run on the main thread, because callers set
 * LiveData values in them.
 */
class ServiceGenerator : KoinComponent {

    private val mainUrl: String by inject(named(Keys.mainUrl))

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(BaseInterceptor())
            .connectTimeout(timeoutConnect.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeoutRead.toLong(), TimeUnit.SECONDS)
            .build()
    }

    private val mainThread = Handler(Looper.getMainLooper())

    fun <S> createMainService(serviceClass: Class<S>): S = createService(mainUrl, serviceClass)

    fun <S> createService(baseUrl: String, serviceClass: Class<S>): S =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(OlaConverterFactory.create())
            .callbackExecutor { mainThread.post(it) }
            .build()
            .create(serviceClass)
}
