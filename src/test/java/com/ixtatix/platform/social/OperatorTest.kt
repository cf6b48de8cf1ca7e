/*
 * Exercises the chat's operator bottom sheet. openSheet signs in, opens MessageActivity for a
 * peer, taps iv_more and waits until the fragment tagged operator has a view. Block and delete are
 * checked both in the UI and on the server through relation(), which reads the relation field of
 * user/userInfo for the peer. The failing-delete test swaps the backend for a local HttpServer on
 * the same port that answers 500, then starts the backend again in finally.
 */
package com.ixtatix.platform.social

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import backend.Backend
import com.ixtatix.platform.R
import com.ixtatix.platform.ui.chat.MessageActivity
import com.ixtatix.platform.ui.chat.OperatorBottomDialog
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** The chat's operator sheet: block the user, or delete the friend after a confirmation; a delete that fails keeps the chat. */
@RunWith(RobolectricTestRunner::class)
class OperatorTest : SignedInTest() {

    private fun openSheet(peer: String): MessageActivity {
        startSignedIn("linh@platform.example", "linh1234")
        val chat = Robolectric.buildActivity(MessageActivity::class.java, Intent(app, MessageActivity::class.java)
            .putExtra("userId", peer).putExtra("userName", "Friend").putExtra("headImg", "").putExtra("from", 10002)).setup().get()
        chat.findViewById<View>(R.id.iv_more).performClick()
        // The wait is on the sheet's view, not only the fragment, because the test then finds
        // buttons inside it.
        waitFor { (chat.supportFragmentManager.findFragmentByTag("operator") as? OperatorBottomDialog)?.view != null }
        return chat
    }

    private fun relation(peer: String) =
        call("user/userInfo", """{"targetUserId":"$peer"}""").asJsonObject["relation"].asInt

    @Test
    fun blockClosesTheChat() {
        val mai = friends("linh@platform.example", "linh1234", "mai@platform.example", "mai12345")
        val chat = openSheet(mai)
        chat.supportFragmentManager.findFragmentByTag("operator")!!.requireView().findViewById<View>(R.id.black).performClick()
        waitFor { chat.isFinishing }
        // After the block, the server reports relation 3 for this peer.
        assertEquals(3, relation(mai))
    }

    @Test
    fun deleteFriendAfterConfirmation() {
        val emma = friends("linh@platform.example", "linh1234", "emma@platform.example", "emma1234")
        val chat = openSheet(emma)
        chat.supportFragmentManager.findFragmentByTag("operator")!!.requireView().findViewById<View>(R.id.del).performClick()
        // The delete asks for confirmation in a dialog; the wait is for its yes button to exist.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.yes) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        waitFor { chat.isFinishing }
        assertEquals(4, relation(emma))
        // The result: a toast, the stored chat removed and the friends list told to reload (10002).
        assertEquals("Friend deleted", (ShadowToast.getLatestToast().view as ViewGroup).children.filterIsInstance<TextView>().first().text)
        // 10002 is the result code the activity sets for the caller.
        assertEquals(10002, shadowOf(chat).resultCode)
    }

    @Test
    fun aDeleteTheServerFailsLeavesTheChatOpen() {
        val emma = friends("linh@platform.example", "linh1234", "emma@platform.example", "emma1234")
        val chat = openSheet(emma)
        chat.supportFragmentManager.findFragmentByTag("operator")!!.requireView().findViewById<View>(R.id.del).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.yes) != null }
        // The server answers the delete with an HTTP error and no body.
        val port = backend.port()
        backend.stop()
        var answered = false
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        // Every path answers 500 with a length of -1, meaning no body, and sets answered.
        failing.createContext("/") { it.sendResponseHeaders(500, -1); it.close(); answered = true }
        failing.start()
        try {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
            waitFor { answered }
            // The reply reaches the app's callback on the main thread a moment later.
            Thread.sleep(500)
            waitFor { true }
            assertFalse(chat.isFinishing)
        } finally {
            failing.stop(0)
            // Starting the backend again on the same port in finally restores it for later tests,
            // even when an assertion fails.
            backend = Backend.start(port)
        }
    }
}
