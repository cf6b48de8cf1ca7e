package com.ixtatix.platform.social

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.ixtatix.platform.R
import com.ixtatix.platform.olauser.review.view.ProfilePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoddessWallTest : SignedInTest() {

    @Test
    fun regionTabsUserGridAndProfile() {
        val main = startSignedIn("tom@platform.example", "tom12345")
        // The goddess wall is the first tab: one tab per region, Vietnam and the United States first.
        waitFor { main.findViewById<TabLayout>(R.id.tabs)?.tabCount == 5 }
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals("Vietnam", tabs.getTabAt(0)!!.text)
        assertEquals("United States", tabs.getTabAt(1)!!.text)

        // Vietnam's page: its online users.
        waitFor { main.findViewById<RecyclerView>(R.id.recycle_goddess)?.findViewHolderForAdapterPosition(1) != null }
        val grid = main.findViewById<RecyclerView>(R.id.recycle_goddess)
        val names = (0 until grid.adapter!!.itemCount).map {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString()
        }
        assertEquals(listOf("Linh", "Mai"), names)

        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Mai", nextIntent(ProfilePreviewActivity::class.java).getStringExtra("userName"))
    }

    @Test
    fun refreshAfterTheLastPageLoadsAgain() {
        val main = startSignedIn("tom@platform.example", "tom12345")
        waitFor { main.findViewById<RecyclerView>(R.id.recycle_goddess)?.findViewHolderForAdapterPosition(1) != null }
        val grid = main.findViewById<RecyclerView>(R.id.recycle_goddess)
        // Vietnam's two users were its last page; then Thu comes online and the user pulls to refresh.
        val thu = call("api2/user/login", """{"loginId":"thu@platform.example","thirdType":8,"firebaseCode":"thu12345"}""").asJsonObject["token"].asString
        try {
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(grid.parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            waitFor { grid.adapter!!.itemCount == 3 }
        } finally {
            call("logout", "{}", thu)
        }
    }
}
