/*
 * Drives the Match tab's start button when signed in as linh. With every permission granted and
 * too few coins, it shows the charge panel, whose button opens the store. With permissions
 * missing, it asks the system and starts VideoMatchActivity once they are granted. With no user
 * info loaded, the charge button still shows its text. Permissions are handled through
 * Robolectric's application and activity shadows, and results are fed back by calling
 * onRequestPermissionsResult directly.
 */
package com.ixtatix.platform.social

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixtatix.platform.R
import com.ixtatix.platform.login.service.UserManager
import com.ixtatix.platform.store.StoreActivity
import com.ixtatix.platform.ui.match.VideoMatchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MatchTabTest : SignedInTest() {

    @Test
    fun shortOfCoinsOpensTheStore() {
        // Granting these first means the click makes no permission request and goes straight to
        // the coin check.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Linh has no coins and a minimum of 60.
        val main = startSignedIn("linh@platform.example", "linh1234")
        main.findViewById<BottomNavigationView>(R.id.home_bottom_view).selectedItemId = R.id.nav_match
        waitFor { main.findViewById<View>(R.id.tv_start_match) != null }
        main.findViewById<View>(R.id.tv_start_match).performClick()
        // The charge panel becomes visible in place of starting a match.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fl_charge).visibility)
        val charge = main.findViewById<TextView>(R.id.charge_btn)
        assertEquals("Get coins", charge.text.toString())
        charge.performClick()
        nextIntent(StoreActivity::class.java)
    }

    @Test
    fun grantingPermissionsStartsTheMatch() {
        val main = startSignedIn("linh@platform.example", "linh1234")
        main.findViewById<BottomNavigationView>(R.id.home_bottom_view).selectedItemId = R.id.nav_match
        waitFor { main.findViewById<View>(R.id.tv_start_match) != null }
        main.findViewById<View>(R.id.tv_start_match).performClick()
        // The system's permission dialog opens; the user grants all.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).nextStartedActivity.action)
        val request = shadowOf(main).lastRequestedPermission
        // Grants exactly the permissions the activity asked for, then delivers the result with the
        // same request code and one GRANTED entry per permission.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        nextIntent(VideoMatchActivity::class.java)
    }

    @Test
    fun matchTabBeforeTheUserInfoLoads() {
        val main = startSignedIn("linh@platform.example", "linh1234")
        // Clearing the user info before the tab is shown mimics opening it before the info has
        // loaded; the tab must still render its charge button.
        UserManager.setUserInfo(null)
        main.findViewById<BottomNavigationView>(R.id.home_bottom_view).selectedItemId = R.id.nav_match
        waitFor { main.findViewById<View>(R.id.tv_start_match) != null }
        assertEquals("Get coins", main.findViewById<TextView>(R.id.charge_btn).text.toString())
    }
}
