/*
 * Tests the app's request path end to end: service interfaces made by Standard.webServer, called
 * through BaseViewModel's request helpers, with errors routed to the processors bound in Koin. The
 * backend is started once for the class, while Koin is started before and stopped after each test,
 * so every test gets fresh singletons. The first test signs in over HTTP, saves the user, makes
 * two requests and then ends the session to see the sign-out event; the second makes a request
 * with no user and checks how its coroutine ends.
 */
package com.ixtatix.platform.libnet

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.ixtatix.platform.app.config.env.Env
import com.ixtatix.platform.app.config.error.AppErrorHandler
import com.ixtatix.platform.app.config.error.CommonErrorResponseProcessor
import com.ixtatix.platform.app.config.error.OlaCommonErrorResponseProcessor
import com.ixtatix.platform.app.config.param.NetRequestParam
import com.ixtatix.platform.base.data.Const
import com.ixtatix.platform.base.data.app.AppConfig
import com.ixtatix.platform.base.data.net.Keys
import com.ixtatix.platform.base.event._channel
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.libnet.data.INetCommonParamData
import com.ixtatix.platform.libnet.utils.NetModel
import com.ixtatix.platform.login.koin.LoginModule
import com.ixtatix.platform.login.repo.remote.ISignService
import com.ixtatix.platform.login.repo.request.AccountInfo
import com.ixtatix.platform.login.vm.UserConvertUtils
import com.ixtatix.platform.olauser.repo.IUserService
import com.ixtatix.platform.store.repo.IStoreProductService
import com.ixtatix.platform.store.repo.ProductRequest
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's network layer against the stand-in backend: Env.mainUrl set to it, the net bindings of OlaApp's Koin
 * module, a user signed in through ISignService and kept by the app's UserManager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendNetTest {
    /**
     * Shared by both tests and stopped after the last one.
     */
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            // Integer.getInteger reads the port from the backend.port system property and gives
            // null if it is unset.
            backend = Backend.start(Integer.getInteger("backend.port"))
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
        }
    }

    @Before
    fun koin() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // AppConfig reads the device id; Robolectric has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // The class runs under a plain Application, so the app's own application class is not
        // created and this is the only Koin start.
        startKoin {
            androidContext(app)
            modules(module {
                single(named(Keys.mainUrl)) { Env.mainUrl }
                single { ServiceGenerator() }
                single<INetCommonParamData>(named(NetModel.NetModelINetCommonParamData)) { NetRequestParam() }
                single<CommonErrorResponseProcessor>(named(Keys.Error)) { OlaCommonErrorResponseProcessor() }
                single<INetError>(named(BaseViewModel.BaseModuleErrorKey)) { AppErrorHandler() }
                single(named(Keys.appConfig)) { AppConfig().apply { appName = "ola"; versionName = "1.4.0" } }
            }, LoginModule.signInModule)
        }
    }

    @After
    fun signOut() {
        // The saved user would outlive the test otherwise; stopKoin lets the next @Before call
        // startKoin again, which throws while a Koin context is running.
        Standard.userManager.logout()
        stopKoin()
    }

    private fun idleUntil(done: () -> Boolean) {
        // A 10 s wall-clock limit; each pass runs the main looper so posted results are delivered,
        // then sleeps 5 ms so network threads can move on.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(5)
        }
        fail("timed out")
    }

    @Test
    fun signedInRequestsAndNotSignedInError() {
        // A blocking call on the test thread, with the password passed as firebaseCode; the !! on
        // body and data make a failed sign-in throw at once.
        val signIn = Standard.webServer.createMainService(ISignService::class.java).emailSignIn(AccountInfo().apply {
            loginId = "tom@platform.example"; thirdType = 8; firebaseCode = "tom12345"
        }).execute().body()!!.data!!
        Standard.userManager.saveUser(UserConvertUtils.convert(signIn))

        val vm = BaseViewModel(ApplicationProvider.getApplicationContext())
        var coins: Int? = null
        var products: List<String>? = null
        vm.viewModelScope.launch {
            // Both requests run one after the other in one coroutine, so once products is set,
            // coins has been assigned too.
            coins = vm.request(IUserService::class.java, { getSelfUserInfo() }).data?.diamond
            products = request(vm, IStoreProductService::class.java) {
                queryProductList(ProductRequest(0, 30, mapOf("appCode" to "ola")))
            }.data?.map { it.productIosId }
        }
        // Waits on products alone, for that reason.
        idleUntil { products != null }
        assertEquals(500, coins)
        // Product ids are compared in order.
        assertEquals(listOf("coins_100", "coins_550", "coins_1200", "coins_2600"), products)

        // The server drops the session; the next call answers 413, which AppErrorHandler takes: sign-out event,
        // the caller's own error callback is skipped.
        Standard.webServer.createMainService(IUserService::class.java).logout().execute()
        // Subscribed before the failing request starts, so the sign-out event it triggers is not
        // missed.
        @Suppress("DEPRECATION") val events = _channel.openSubscription()
        var callerSawError = false
        vm.viewModelScope.launch {
            // The fourth argument is the caller's own error callback; the test only records
            // whether it ran.
            request(vm, IUserService::class.java, { getSelfUserInfo() }, { callerSawError = true })
        }
        var tag: String? = null
        // tryReceive does not block; the first event that arrives must be the sign-out, or the
        // assertion below fails.
        idleUntil { tag = events.tryReceive().getOrNull()?.tag; tag != null }
        assertEquals(Const.ACTION_ACCOUNT_SIGN_OUT, tag)
        assertFalse(callerSawError)
        // A subscription left open would fill the bus's buffer for later tests in this JVM.
        events.cancel()
    }

    @Test
    fun requestEndsWhenTheSharedProcessorTakesItsError() {
        // Signed out, the server answers 413; AppErrorHandler takes it, and the request must still end.
        val vm = BaseViewModel(ApplicationProvider.getApplicationContext())
        var returned = false
        val job = vm.viewModelScope.launch {
            // The request does not return here: the processor's handling cancels the launching
            // coroutine.
            request(vm, IUserService::class.java) { getSelfUserInfo() }
            returned = true
        }
        // isCompleted is also true for a cancelled job, so this waits for either ending.
        idleUntil { job.isCompleted }
        assertTrue(job.isCancelled)
        // The line after the request never ran.
        assertFalse(returned)
    }
}
