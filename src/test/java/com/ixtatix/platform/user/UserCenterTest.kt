/*
 * Opens the user center as Tom after lowering his cached coin count to 7. Name, age and
 * description must come from the cached profile. The coin count must become 500 on screen and in
 * the stored user once the refresh runs, and the view model's loading flag must end false. A fake
 * share target lets the chooser from the share button be inspected. The settings row must then
 * show SettingFragment.
 */
package com.ixtatix.platform.user

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.center.UserCenterViewModel
import com.ixtatix.platform.olauser.setting.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserCenterTest : UserTest() {

    @Test
    fun showsTheCachedProfileRefreshesTheCoinsAndShares() {
        // A stale cached count: the tab asks api/user/info again (Tom has 500 coins there).
        openUserCenter("tom@platform.example", "tom12345") {
            // Runs as openUserCenter's before hook, after sign-in and before the tab is selected,
            // so the tab starts from the lowered count.
            Standard.userManager.getUserInfo()!!.let { it.goldCoins = 7; Standard.userManager.updateUserInfo(it) }
        }

        val text = { id: Int -> main.findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("Tom", "30", "Just here to chat."), listOf(text(R.id.user_name), text(R.id.user_age), text(R.id.user_desc)))
        waitFor { text(R.id.tv_gold) == "500" }
        assertEquals(500, Standard.userManager.getUserInfo()!!.goldCoins)
        // The refresh is over: its loading flag is down again.
        assertEquals(false, ViewModelProvider(screen())[UserCenterViewModel::class.java].showLoadingDialog.value)

        // Share sends the share message of the config the app received (seed.json), through a chooser.
        val sharer = ComponentName("com.example.share", "com.example.share.Sharer")
        // Registers an activity for plain-text ACTION_SEND in the shadow package manager, so the
        // share intent has a handler.
        shadowOf(app.packageManager).addActivityIfNotPresent(sharer)
        shadowOf(app.packageManager).addIntentFilterForActivity(sharer, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        tap(main.findViewById(R.id.user_share))
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text is read from the intent wrapped in EXTRA_INTENT, not from the chooser
        // itself.
        assertEquals("Join me for video chats:", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        tap(main.findViewById(R.id.user_setting))
        assertTrue(screen() is SettingFragment)
    }
}
