package com.ixtatix.platform.social

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixtatix.platform.MainActivity
import com.ixtatix.platform.StartApp
import com.ixtatix.platform.base.utils.FastUtils
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.librtm.data.MessageUtil
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.ui.splash.SplashActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Base of the social and store tests: the stand-in backend, a seed user signed in, the app started to its main screen. */
@Config(application = StartApp.OnDevice::class)
abstract class SignedInTest {
    val app get() = RuntimeEnvironment.getApplication()

    companion object {
        /** One backend for a test class: the app reads its address when OlaApp starts, before any @Before. */
        lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Backend.start(Integer.getInteger("backend.port"))
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
        }
    }

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        MessageUtil.getInstance().clearMemoryMessageList()
        clickGuardsPassed()
    }

    @After
    fun tearDown() {
        Standard.userManager.logout()
        stopKoin()
        for (cls in arrayOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            cls.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    /**
     * The app's double-tap guards compare real time with one time kept for the whole process, while a
     * test taps far faster than a person: this puts their last tap long ago, as seconds between taps would.
     */
    fun clickGuardsPassed() {
        Standard.lastClickTime = Long.MIN_VALUE / 2
        com.ixtatix.platform.base.utils.lastClickTime = Long.MIN_VALUE / 2
        FastUtils::class.java.getDeclaredField("sLastClick").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    }

    /** Signs the app in as a seed user and starts it: the launcher, then the main screen it opens. */
    fun startSignedIn(email: String, password: String): MainActivity {
        val data = call("api2/user/login", """{"loginId":"$email","thirdType":8,"firebaseCode":"$password"}""").asJsonObject
        Standard.userManager.saveUser(User().apply {
            userId = data["user"].asJsonObject["uid"].asString
            loginToken = data["token"].asString
        })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        waitFor { !Standard.userManager.getUserInfo().userName.isNullOrEmpty() }
        return main
    }

    /** A backend call as the app makes it; returns the reply's data. */
    fun call(path: String, json: String, token: String = Standard.userManager.getToken() ?: ""): JsonElement {
        val conn = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        if (token.isNotEmpty()) conn.setRequestProperty("Authorization", token)
        conn.outputStream.use { it.write(json.toByteArray()) }
        return JsonParser.parseString(conn.inputStream.reader().readText()).asJsonObject["data"]
    }

    /** Makes two seed users friends (each stars the other) unless they are; returns the second one's uid. */
    fun friends(email: String, password: String, otherEmail: String, otherPassword: String): String {
        val one = call("api2/user/login", """{"loginId":"$email","thirdType":8,"firebaseCode":"$password"}""").asJsonObject
        val other = call("api2/user/login", """{"loginId":"$otherEmail","thirdType":8,"firebaseCode":"$otherPassword"}""").asJsonObject
        val uid = { o: JsonObject -> o["user"].asJsonObject["uid"].asString }
        // Starring again would take the star back; the backend lives as long as the test class.
        if (call("user/userInfo", """{"targetUserId":"${uid(other)}"}""", one["token"].asString).asJsonObject["relation"].asInt != 2) {
            call("api/user/star", """{"relateUid":"${uid(other)}"}""", one["token"].asString)
            call("api/user/star", """{"relateUid":"${uid(one)}"}""", other["token"].asString)
        }
        return uid(other)
    }

    /** The intent of the next activity the app started. */
    fun nextIntent(cls: Class<*>): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        assertEquals(cls.name, intent!!.component!!.className)
        return intent!!
    }

    /** The next activity the app started, built and shown. */
    fun <T : Activity> next(cls: Class<T>): T = Robolectric.buildActivity(cls, nextIntent(cls)).setup().get()

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
