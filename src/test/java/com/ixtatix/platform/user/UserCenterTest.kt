package com.ixtatix.platform.user

import android.widget.TextView
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.setting.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserCenterTest : UserTest() {

    @Test
    fun showsTheCachedProfileAndRefreshesTheCoins() {
        // A stale cached count: the tab asks api/user/info again (Tom has 500 coins there).
        openUserCenter("tom@platform.example", "tom12345") {
            Standard.userManager.getUserInfo()!!.let { it.goldCoins = 7; Standard.userManager.updateUserInfo(it) }
        }

        val text = { id: Int -> main.findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("Tom", "30", "Just here to chat."), listOf(text(R.id.user_name), text(R.id.user_age), text(R.id.user_desc)))
        waitFor { text(R.id.tv_gold) == "500" }
        assertEquals(500, Standard.userManager.getUserInfo()!!.goldCoins)

        tap(main.findViewById(R.id.user_setting))
        assertTrue(screen() is SettingFragment)
    }
}
