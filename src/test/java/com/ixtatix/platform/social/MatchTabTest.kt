package com.ixtatix.platform.social

import android.Manifest
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixtatix.platform.R
import com.ixtatix.platform.store.StoreActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MatchTabTest : SignedInTest() {

    @Test
    fun shortOfCoinsOpensTheStore() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Linh has no coins and a minimum of 60.
        val main = startSignedIn("linh@platform.example", "linh1234")
        main.findViewById<BottomNavigationView>(R.id.home_bottom_view).selectedItemId = R.id.nav_match
        waitFor { main.findViewById<View>(R.id.tv_start_match) != null }
        main.findViewById<View>(R.id.tv_start_match).performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fl_charge).visibility)
        val charge = main.findViewById<TextView>(R.id.charge_btn)
        assertEquals("Get coins", charge.text.toString())
        charge.performClick()
        nextIntent(StoreActivity::class.java)
    }
}
