/*
 * Checks the user center's block list against the backend. The signed-in seed user blocks two
 * others through the backend; the list must show them in the order asserted; and unblocking the
 * first through the confirm dialog must leave only the second blocked at the backend. A second
 * test stops the backend while the list is open and checks that a failed refresh still turns off
 * the spinner. It then restarts the backend on the same port.
 */
package com.ixtatix.platform.user

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.ixtatix.platform.olauser.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BlackListTest : UserTest() {

    @Test
    fun blockedUsersFromTheBackendAndUnblock() {
        // Logs in only to read the uid; the token in the reply is dropped.
        val uid = { email: String, pw: String ->
            call("api2/user/login", """{"loginId":"$email","thirdType":8,"firebaseCode":"$pw"}""").asJsonObject["user"].asJsonObject["uid"].asString
        }
        val mai = uid("mai@platform.example", "mai12345")
        val emma = uid("emma@platform.example", "emma1234")
        openUserCenter("linh@platform.example", "linh1234")
        for (target in listOf(mai, emma)) call("user/black", """{"type":1,"targetUserId":"$target"}""")

        tap(main.findViewById(R.id.user_setting))
        tap(main.findViewById(R.id.user_setting_black))
        val list = main.findViewById<RecyclerView>(R.id.black_list)
        waitFor { list.adapter?.itemCount == 2 }
        val name = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.user_name).text.toString() }
        // The item count can change before layout binds row 1, so the test waits for its holder
        // before reading names.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("Mai", "Emma"), listOf(name(0), name(1)))

        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        // Tapping a row asks for confirmation; the confirm button lives in the common library's
        // dialog layout.
        tap(ShadowDialog.getLatestDialog().findViewById(com.ixtatix.platform.base.libcommon.R.id.tv_confirm))
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("Emma", name(0))
        // black 1 asks the backend for the blocked users; only the second one is left.
        val left = call("friend/list", """{"pageNum":0,"black":1}""").asJsonObject["items"].asJsonArray
        assertEquals(listOf(emma), left.map { it.asJsonObject["userId"].asString })
    }

    @Test
    fun aRefreshThatFailsStopsTheSpinner() {
        openUserCenter("linh@platform.example", "linh1234")
        tap(main.findViewById(R.id.user_setting))
        tap(main.findViewById(R.id.user_setting_black))
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The port is kept because the app already holds the backend's address; a restart must
        // reuse it.
        val port = backend.port()
        backend.stop()
        try {
            // The user's swipe: the layout calls its refresh listener.
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // Calling the listener directly skips the layout's own spinner, so the spinner being
            // on here shows the listener switches it on itself.
            assertTrue(swipe.isRefreshing)
            waitFor { !swipe.isRefreshing }
        } finally {
            // Restarted even when an assertion fails, so tearDown and later calls find a server.
            backend = Backend.start(port)
        }
    }
}
