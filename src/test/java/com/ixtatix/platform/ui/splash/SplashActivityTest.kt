/*
 * Each test starts its own backend in setUp and stops it in tearDown. tearDown also signs out,
 * stops Koin and clears ARouter's static init flags, so the next test's application can set them
 * up again. For the signed-in path, the test logs in straight at the backend and saves the uid and
 * token before SplashActivity is built, so the launcher sees a signed-in user on its first pass.
 * Later checks go through waitFor, which keeps idling the main looper until the app's asynchronous
 * replies and events land. The last two tests reach into app singletons directly: the event
 * channel's subscriber list and the logs written by Census.
 */
package com.ixtatix.platform.ui.splash

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParser
import com.ixtatix.platform.MainActivity
import com.ixtatix.platform.R
import com.ixtatix.platform.app.OlaApp
import com.ixtatix.platform.base.event._channel
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.ui.WebViewActivity
import com.ixtatix.platform.base.utils.Census
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.login.view.AccountActivity
import com.ixtatix.platform.olalogin.data.User
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The app's start from the launcher: signed out it opens sign-in, signed in the main screen; sign-out goes back. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Replaced for every test, unlike the per-class backend of the signed-in tests; each test
     * starts with the backend's seed state.
     */
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        // The port comes from the backend.port system property. Integer.getInteger returns null
        // when that property is not set.
        backend = Backend.start(Integer.getInteger("backend.port"))
        val app = RuntimeEnvironment.getApplication()
        // The runner built the manifest's own application, not a plain Application like the one
        // AlbumPickerTest configures.
        assertTrue(app is OlaApp)
        // A device always has an ANDROID_ID (AppConfig reads it); Robolectric has none by default.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    @After
    fun tearDown() {
        // Stopped first, so any call the app still makes during sign-out finds no server rather
        // than a later test's one.
        backend.stop()
        // UserManager is a singleton that outlives the test's application.
        Standard.userManager.logout()
        // Koin's global context outlives one test's application; if it is left running, the next
        // app start would find it already started.
        stopKoin()
        // Both ARouter and its internal _ARouter keep a static hasInit flag. Both are set back to
        // false by reflection, so the next application initialises routing again.
        for (cls in arrayOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            cls.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    @Test
    fun signedOutStartOpensSignIn() {
        // setup() drives create, start and resume, so the launcher has already scheduled its
        // delayed jump.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Sign-in opens one second after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Read from the for-result record, which holds the intent and request code.
        val started = shadowOf(splash).nextStartedActivityForResult
        assertEquals(AccountActivity::class.java.name, started.intent.component?.className)
    }

    @Test
    fun signedInStartOpensMainScreenAndSignOutReturns() {
        // Saved before the launcher exists, so it finds a login at once and starts the main screen
        // with no delay; that is why the test reads the next activity straight away.
        Standard.userManager.saveUser(signIn("linh@platform.example", "linh1234"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        // Built from the launcher's own intent, so any extras it set reach the main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val bar = main.findViewById<BottomNavigationView>(R.id.home_bottom_view)
        assertEquals(4, bar.menu.size())
        // The bar starts on nav_goddess. Setting nav_home and idling the looper lets the selection
        // listener run before it is checked.
        assertEquals(R.id.nav_goddess, bar.selectedItemId)
        bar.selectedItemId = R.id.nav_home
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_home, bar.selectedItemId)
        assertEquals(View.VISIBLE, bar.visibility)

        // The profile refresh at start went to the backend.
        waitFor { Standard.userManager.getUserInfo().userName == "Linh" }

        // A sign-in that brought a present shows the award dialog.
        val presented = User().apply { isPresent = true }
        // The award dialog's text is formatted from the stored user's presentCoins, so 50 here
        // gives award_coins with 50.
        Standard.userManager.getUserInfo().presentCoins = 50
        Standard.hint.value = presented
        // The dialog needs both the hint value and this event; waitFor below polls for the
        // fragment by its tag.
        Standard.sendEventUtils(presented, "com.ixtatix.platform.SIGN_IN_COMPLETED")
        waitFor { main.supportFragmentManager.findFragmentByTag("showGetGoldDialog") != null }
        val award = main.supportFragmentManager.findFragmentByTag("showGetGoldDialog")!!
        assertEquals(main.getString(R.string.award_coins, 50), award.requireView().findViewById<TextView>(R.id.tv_award).text.toString())

        // After sign-out the main screen starts the launcher again, and the stored login is gone.
        Standard.logout()
        waitFor { shadowOf(main).nextStartedActivity?.component?.className == SplashActivity::class.java.name }
        assertTrue(!Standard.userManager.hasLogin())
    }

    @Test
    fun webPageRouteOpensWebView() {
        // Navigated with no activity context, so the start is recorded on the application's shadow
        // rather than an activity's.
        Standard.router().build("/hybrid/webPage").withString("url", backend.baseUrl()).withString("title", "Terms").navigation()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        // The title extra ends up as the action bar title.
        assertEquals("Terms", page.supportActionBar?.title)
    }

    @Test
    fun destroyedOwnerLeavesNoObserverOrEventSubscription() {
        // A bare owner held at RESUMED, so both the LiveData observer and the event subscription
        // are active until it is destroyed.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        // The private subscribers list is read by reflection. Its size beforehand is the baseline,
        // because other subscribers may already be registered.
        val subscribers = _channel.javaClass.getDeclaredField("subscribers").apply { isAccessible = true }
        val before = (subscribers.get(_channel) as List<*>).size
        val data = SingleLiveData<Boolean>()
        data.observe(owner) {}
        Standard.receiveEventUtils("tag", owner) {}
        // Only the event subscription adds to the channel's list; the LiveData observer is checked
        // separately with hasObservers.
        assertEquals(before + 1, (subscribers.get(_channel) as List<*>).size)

        owner.lifecycle.currentState = Lifecycle.State.DESTROYED
        // Idling lets any removal posted to the main thread run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(data.hasObservers())
        assertEquals(before, (subscribers.get(_channel) as List<*>).size)
    }

    @Test
    fun roomEntryIsCountedApartFromConnect() {
        Census.connect()
        Census.intoRoom()
        // Takes the second space-separated word of each of the last two messages as the event id;
        // a message of one word would make [1] throw.
        val ids = ShadowLog.getLogsForTag("MobclickAgent").takeLast(2).map { it.msg.split(" ")[1] }
        assertNotEquals(ids[0], ids[1])
    }

    /**
     * The app's login call with no Authorization header; only the uid and token are kept.
     */
    private fun signIn(email: String, password: String): User {
        val conn = URL(backend.baseUrl() + "api2/user/login").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("""{"loginId":"$email","thirdType":8,"firebaseCode":"$password"}""".toByteArray()) }
        val data = JsonParser.parseString(conn.inputStream.reader().readText()).asJsonObject["data"].asJsonObject
        return User().apply {
            userId = data["user"].asJsonObject["uid"].asString
            loginToken = data["token"].asString
        }
    }

    /**
     * Checks the condition first, so one that already holds returns without idling. Otherwise it
     * sleeps 20 ms, idles the looper and checks again, failing after 10 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
