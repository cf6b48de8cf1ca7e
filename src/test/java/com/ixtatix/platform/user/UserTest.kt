/*
 * Helpers on top of SignedInTest. openUserCenter signs in, runs an optional hook, selects the
 * user-center tab and waits until its coin view exists. screen returns the primary fragment of the
 * main navigation host. tap clicks a view with the main looper advanced around the click.
 */
package com.ixtatix.platform.user

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixtatix.platform.MainActivity
import com.ixtatix.platform.R
import com.ixtatix.platform.social.SignedInTest
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Base of the user tests: signed in, the user center tab open. */
abstract class UserTest : SignedInTest() {
    /**
     * Set by openUserCenter; screen and any use of main fail before that call.
     */
    lateinit var main: MainActivity

    fun openUserCenter(email: String, password: String, before: () -> Unit = {}): MainActivity {
        main = startSignedIn(email, password)
        before()
        main.findViewById<BottomNavigationView>(R.id.home_bottom_view).selectedItemId = R.id.nav_user_center
        waitFor { main.findViewById<View>(R.id.tv_gold) != null }
        return main
    }

    /** The main screen's current destination. */
    fun screen(): Fragment = main.supportFragmentManager.findFragmentById(R.id.ola_main_container)!!
        .childFragmentManager.primaryNavigationFragment!!

    /** A tap after the double-tap guard's interval. */
    fun tap(view: View) {
        // Advancing the clock one second lets an interval-based click guard accept the tap, and
        // idling afterwards runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        clickGuardsPassed()
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
