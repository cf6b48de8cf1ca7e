/*
 * Covers the friends screen reached from Home, the system messages screen and a refresh with no
 * network. The first test makes two friendships through friends(), opens FriendActivity from
 * Home's tv_friends, checks the order of the rows and the chat intent, then posts a delFriend
 * event through Standard.sendEventUtils and waits for the list to shrink. The offline test clears
 * the active network in Robolectric's ConnectivityManager shadow and fires the SwipeRefreshLayout
 * listener directly, with no swipe gesture.
 */
package com.ixtatix.platform.social

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixtatix.platform.R
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.ui.chat.MessageActivity
import com.ixtatix.platform.ui.chat.SystemMessageActivity
import com.ixtatix.platform.ui.friend.FriendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FriendsTest : SignedInTest() {

    @Test
    fun friendsListOpensChatAndDropsADeletedFriend() {
        friends("linh@platform.example", "linh1234", "emma@platform.example", "emma1234")
        val mai = friends("linh@platform.example", "linh1234", "mai@platform.example", "mai12345")
        val main = startSignedIn("linh@platform.example", "linh1234")
        main.findViewById<BottomNavigationView>(R.id.home_bottom_view).selectedItemId = R.id.nav_home
        waitFor { main.findViewById<TextView>(R.id.tv_friends) != null }
        main.findViewById<TextView>(R.id.tv_friends).performClick()
        val friends = next(FriendActivity::class.java)

        // Two friends and the footer.
        val list = friends.findViewById<RecyclerView>(R.id.list)
        // Position 2 is the footer, so once it is bound, both friend rows are bound too.
        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        val name = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString() }
        // The friendship made later is listed first.
        assertEquals(listOf("Mai", "Emma"), listOf(name(0), name(1)))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val chat = nextIntent(MessageActivity::class.java)
        assertEquals(mai, chat.getStringExtra("userId"))
        // The chat intent carries from = 10002, the value that ChatTest also passes when opening a
        // chat.
        assertEquals(10002, chat.getIntExtra("from", 0))

        Standard.sendEventUtils(mai, "delFriend")
        // A count of 2 is Emma's row plus the footer, so Mai's row has been removed.
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals("Emma", name(0))
    }

    @Test
    fun systemMessagesScreen() {
        val main = startSignedIn("linh@platform.example", "linh1234")
        main.findViewById<BottomNavigationView>(R.id.home_bottom_view).selectedItemId = R.id.nav_home
        waitFor { main.findViewById<TextView>(R.id.tv_friends) != null }
        main.findViewById<android.view.View>(R.id.system_message).performClick()
        val screen = next(SystemMessageActivity::class.java)
        assertEquals("System messages", screen.findViewById<TextView>(R.id.message_title).text.toString())
    }

    @Test
    fun refreshOfflineLeavesNoLoadingDialog() {
        startSignedIn("linh@platform.example", "linh1234")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val friends = Robolectric.buildActivity(FriendActivity::class.java).setup().get()
        val swipe = friends.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Offline, the latest dialog is not showing and the empty-state container is visible.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, friends.findViewById<View>(R.id.container_no_data).visibility)
    }
}
