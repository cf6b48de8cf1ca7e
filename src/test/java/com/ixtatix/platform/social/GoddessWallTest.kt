/*
 * Checks the region tabs and user grid when signed in as tom, and two paging cases of a grid's
 * pull-to-refresh. Each region's grid sits directly inside a SwipeRefreshLayout, whose private
 * mListener is read through reflection so a refresh can be fired without a gesture. The paging
 * tests change the server's online users with extra logins through call() before refreshing; the
 * session that refreshAfterTheLastPageLoadsAgain adds is logged out in finally, even when the wait
 * fails.
 */
package com.ixtatix.platform.social

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixtatix.platform.R
import com.ixtatix.platform.goddess.GoddessPagesFragment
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
        // Reads every row by adapter position, which needs all of them to be bound at the same
        // time.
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
            // Three rows: the refresh loads again from the first page, even though the previous
            // load was the last page.
            waitFor { grid.adapter!!.itemCount == 3 }
        } finally {
            call("logout", "{}", thu)
        }
    }

    @Test
    fun refreshWhileTheNextPageLoadsKeepsTheFirstPage() {
        // Nineteen new accounts make the United States' online users, with Emma and Olivia, a full page of 20 and one more.
        repeat(19) { call("api2/user/login", """{"loginId":"wall$it@platform.example","thirdType":8,"firebaseCode":"wall1234","deviceCode":"wall$it"}""") }
        val main = startSignedIn("tom@platform.example", "tom12345")
        waitFor { main.findViewById<ViewPager2>(R.id.view_pager)?.adapter?.itemCount == 5 }
        // Item 1 is the United States page; false skips the smooth-scroll animation.
        main.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        // FragmentStateAdapter tags its fragments "f" plus the item id, so f1 is page 1; the
        // lambda looks it up anew each time because the fragment may not exist yet.
        val page = { FragmentManager.findFragment<GoddessPagesFragment>(main.findViewById(R.id.view_pager)).childFragmentManager.findFragmentByTag("f1") }
        // Twenty rows is the full first page.
        waitFor { page()?.view?.findViewById<RecyclerView>(R.id.recycle_goddess)?.adapter?.itemCount == 20 }
        val grid = page()!!.requireView().findViewById<RecyclerView>(R.id.recycle_goddess)
        // Showing the last row asks for page 2; the user pulls to refresh before it comes back.
        grid.scrollToPosition(19)
        // Measuring and laying out by hand binds the scrolled-to row, so showing it asks for page
        // 2.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(grid.height, View.MeasureSpec.EXACTLY))
        grid.layout(grid.left, grid.top, grid.right, grid.bottom)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(grid.parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Position 20 must be an item_goddess row: 20 kept from the first page plus one user, not
        // a row of another view type.
        waitFor { grid.adapter!!.itemCount == 21 && grid.adapter!!.getItemViewType(20) == R.layout.item_goddess }
    }
}
