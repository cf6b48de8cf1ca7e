/*
 * Drives the settings screen of the user center. System properties announce a newer version code
 * and its notes. The test checks that the check made on opening marks the version row, and that
 * update shows an UpgradeDialog with those notes, which cancel then dismisses. Changing the gender
 * must turn female into male in three places: the shown label, the gender in api/user/info's reply
 * and the current user stored in MMKV.
 */
package com.ixtatix.platform.user

import android.view.View
import android.widget.TextView
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.setting.UpgradeDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest : UserTest() {

    /**
     * Runs after each test and clears both properties, so later tests see no newer version.
     */
    @After
    fun noNewVersion() {
        System.clearProperty("standin.pgyer.latestVersionCode")
        System.clearProperty("standin.pgyer.notes")
    }

    @Test
    fun versionCheckUpgradeDialogAndGender() {
        System.setProperty("standin.pgyer.latestVersionCode", "100000")
        System.setProperty("standin.pgyer.notes", "Faster calls.")
        openUserCenter("linh@platform.example", "linh1234")
        tap(main.findViewById(R.id.user_setting))
        val version = main.findViewById<TextView>(R.id.user_setting_version)
        // The silent check on opening marks the row.
        waitFor { version.compoundDrawablesRelative[0] != null }

        tap(main.findViewById(R.id.user_setting_update))
        // The dialog waits for the window's focus, which a device gives back when the loading dialog closes.
        waitFor { ShadowDialog.getShownDialogs().none { it.isShowing } }
        // Robolectric does not return focus by itself, so the test calls the callback once no
        // dialog is left showing.
        main.onWindowFocusChanged(true)
        waitFor { ShadowDialog.getLatestDialog() is UpgradeDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Faster calls.", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        tap(dialog.findViewById(R.id.btn_cancel))
        assertFalse(dialog.isShowing)

        // Linh is female (2): the change makes her male, kept in the backend and the saved user.
        val gender = main.findViewById<TextView>(R.id.gender)
        assertEquals(main.getString(R.string.gender_female), gender.text.toString())
        tap(main.findViewById<View>(R.id.change_gender))
        waitFor { gender.text.toString() == main.getString(R.string.gender_male) }
        assertEquals(1, call("api/user/info", "{}").asJsonObject["gender"].asInt)
        assertEquals(1, Standard.userManager.getUserInfo()!!.gender)
        // Reads the raw JSON stored under the current-user key. Checking for a substring means the
        // order of the other fields does not matter.
        assertTrue(Standard.mmkv().decodeString("loginModule_current_user", "")!!.contains("\"gender\":1"))
    }
}
