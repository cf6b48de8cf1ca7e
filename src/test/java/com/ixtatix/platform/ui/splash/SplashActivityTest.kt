package com.ixtatix.platform.ui.splash

import android.os.Looper
import android.provider.Settings
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtatix.platform.app.OlaApp
import com.ixtatix.platform.login.view.AccountActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's start: OlaApp from the manifest, then the launcher on a fresh install (signed out). */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun tearDown() {
        stopKoin()
        for (cls in arrayOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            cls.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    @Test
    fun signedOutStartOpensSignIn() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is OlaApp)
        // A device always has an ANDROID_ID (AppConfig reads it); Robolectric has none by default.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Sign-in opens one second after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val started = shadowOf(splash).nextStartedActivityForResult
        assertEquals(AccountActivity::class.java.name, started.intent.component?.className)
    }
}
