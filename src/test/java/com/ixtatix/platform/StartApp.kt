/*
 * Runs the app under Robolectric as if it were launched from the home screen and reports where it
 * ends up. The companion's BeforeClass starts the backend and publishes its address in the
 * backend.url system property before any test runs, and OnDevice prepares the device setting
 * before OlaApp starts. The test then walks the chain of started activities, building each one in
 * turn, and dumps the final screen's visible texts and a drawing of its window.
 */
package com.ixtatix.platform

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.ixtatix.platform.app.OlaApp
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the stand-in backend on 127.0.0.1, lets Robolectric create OlaApp (with the device's ANDROID_ID set first), starts the launcher activity
 * from its MAIN/LAUNCHER intent, follows the activities it opens, and prints what is on screen (target/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.OnDevice::class)
class StartApp {

    /** OlaApp on a device, which has an ANDROID_ID (Robolectric's starts empty) before the app's start reads it. */
    class OnDevice : OlaApp() {
        override fun onCreate() {
            Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "start-app-device")
            super.onCreate()
        }
    }

    companion object {
        private var backend: Backend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Integer.getInteger reads the backend.port system property and falls back to 0 when
            // it is absent or not a number; the address actually used is read back from baseUrl.
            backend = Backend.start(Integer.getInteger("backend.port", 0)).also {
                // This is set before Robolectric creates the application, so code that reads
                // backend.url at start sees this address.
                System.setProperty("backend.url", it.baseUrl())
            }
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            // If startBackend failed, backend is null and this does nothing.
            backend?.stop()
        }
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The first activity that answers MAIN/LAUNCHER in this package is used; if there is none,
        // first() throws and the test fails.
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        // app is an OnDevice, so its superclass name printed here is OlaApp's.
        println("Started ${app.javaClass.superclass.name}; launcher ${info.name}")
        // setClassName makes the launcher intent explicit; setup() takes the activity through
        // create, start, resume and visible.
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(info.name).asSubclass(Activity::class.java), launcher.setClassName(app, info.name)
        ).setup().get()
        // Advances the main looper's clock by two seconds, so posted work and delays within that
        // span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        while (true) {
            // Checks the activity first and then the application, since either context may start
            // the next activity; when neither has one, the walk stops and the current activity is
            // the one on screen.
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: break
            // The intent must name a component; an implicit intent makes this throw.
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            println("${activity.javaClass.simpleName} opened ${cls.simpleName}")
            // The next activity is built with the intent it was started with, so its extras are
            // kept.
            activity = Robolectric.buildActivity(cls, next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        val root = activity.window.decorView
        println("On screen: ${activity.javaClass.name}")
        printTexts(root, "  ")
        // coerceAtLeast(1) keeps createBitmap from throwing when the window has not been laid out
        // and reports a size of 0.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory the test runs in.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    private fun printTexts(view: View, indent: String) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        // Blank texts are left out, and nested views print with the same indent, so the output is
        // flat.
        if (view is TextView && view.text.isNotBlank()) println("$indent[${view.javaClass.simpleName}] ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
