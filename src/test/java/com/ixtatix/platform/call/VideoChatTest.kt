/*
 * Tests VideoChatActivity opened directly with the extras the call paths give it: userId, token,
 * roomId and, for the coin count, minCoins. A peer engine joining the same room supplies the
 * remote video, and its leaving ends the screen; in-call text goes to and from an RTM peer. Exits
 * are told apart by result code: the peer leaving and tapping next both give 1001, while back then
 * yes, with the screen destroyed and its 30 s wait run out, leaves 1002.
 */
package com.ixtatix.platform.call

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ixtatix.platform.R
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.ui.match.VideoChatActivity
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The video chat screen: remote video, coins per minute, mute, in-call text both ways, its end when the other side leaves, report, add friend, ending and restarting the call, next and exit. */
@RunWith(RobolectricTestRunner::class)
class VideoChatTest : CallTest() {

    @Test
    fun chatWithRemoteVideoTextAndPeerLeaving() {
        startSignedIn("tom@platform.example", "tom12345")
        val me = Standard.userManager.getUserId()
        val emma = peer(uid(login("emma@platform.example", "emma1234")))
        val emmaVideo = peerEngine()
        // With minCoins 80 the coin label is expected to go from the 500 held to 420 as the chat
        // starts.
        val chat = open(VideoChatActivity::class.java, Intent(app, VideoChatActivity::class.java)
            .putExtra("userName", "Emma").putExtra("userId", emma.uid).putExtra("token", "rtc-token")
            .putExtra("roomId", "room-9").putExtra("minCoins", 80))
        emmaVideo.joinChannel("", "room-9", "", 4)
        waitFor { chat.findViewById<ViewGroup>(R.id.remote_video_view_container).childCount == 1 }
        // Tom has 500 coins; the first minute is paid when the chat starts.
        waitFor { chat.findViewById<TextView>(R.id.tv_coins).text.toString() == "420" }
        chat.findViewById<View>(R.id.btn_mute).performClick()
        // Mute and camera switch are only clicked; nothing checks their effect beyond not
        // throwing.
        chat.findViewById<View>(R.id.btn_switch_camera).performClick()

        chat.findViewById<EditText>(R.id.et_message).setText("Hello")
        chat.findViewById<View>(R.id.iv_message).performClick()
        // Text sent from the input reaches the peer as plain text, with a JSON rawMessage parsed
        // next.
        waitFor { (emma.last("onMessageReceived")?.get(0) as RtmMessage?)?.text == "Hello" }
        val sent = JSONObject(String((emma.last("onMessageReceived")!![0] as RtmMessage).rawMessage))
        // The payload names the signed-in user as the sender.
        assertEquals(me, sent.getString("userId"))

        val reply = JSONObject().put("userId", emma.uid).put("messageType", 2).put("messageText", "Hi")
        emma.client.sendMessageToPeer(me, emma.client.createMessage().apply {
            text = "Hi"
            rawMessage = reply.toString().toByteArray()
        }, SendMessageOptions(), null)
        // Two log items: the line sent above and this reply.
        waitFor { chat.findViewById<RecyclerView>(R.id.log_recycler_view).adapter!!.itemCount == 2 }

        emmaVideo.leaveChannel()
        // The remote side leaving is enough to finish the screen, with no user action.
        waitFor { chat.isFinishing }
        assertEquals(1001, shadowOf(chat).resultCode)
    }

    @Test
    fun reportAddFriendEndAndNext() {
        startSignedIn("tom@platform.example", "tom12345")
        val chat = open(VideoChatActivity::class.java, Intent(app, VideoChatActivity::class.java)
            .putExtra("userId", uid(login("emma@platform.example", "emma1234"))).putExtra("token", "rtc-token")
            .putExtra("roomId", "room-7"))
        // Reads the first TextView directly inside the latest toast's view; null while no toast
        // has been shown.
        val toast = { (ShadowToast.getLatestToast()?.view as ViewGroup?)?.children?.filterIsInstance<TextView>()?.first()?.text }
        chat.findViewById<View>(R.id.tv_report).performClick()
        // Picks the first reason in the report list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor { toast() == "Thanks, your report was sent" }
        chat.findViewById<View>(R.id.iv_add_friend).performClick()
        waitFor { toast() == "You are friends now" }
        // After adding the friend, the add-friend button's container is hidden.
        assertFalse((chat.findViewById<View>(R.id.iv_add_friend).parent as View).isShown)
        // End leaves the call: only the call button stays, and its word says a tap starts it again.
        val word = { chat.findViewById<TextView>(R.id.tv_call).text.toString() }
        val muteShown = { (chat.findViewById<View>(R.id.btn_mute).parent as View).isShown }
        chat.findViewById<View>(R.id.btn_call).performClick()
        // One assertion compares the call button's word and the mute row's visibility as a pair.
        assertEquals("Start" to false, word() to muteShown())
        chat.findViewById<View>(R.id.btn_call).performClick()
        assertEquals("End" to true, word() to muteShown())
        chat.findViewById<View>(R.id.tv_next_chat).performClick()
        assertTrue(chat.isFinishing)
        // Next ends the screen with the same code as the peer leaving.
        assertEquals(1001, shadowOf(chat).resultCode)
    }

    @Test
    fun backAsksThenExits() {
        startSignedIn("tom@platform.example", "tom12345")
        // The controller is kept so the test can drive the rest of the lifecycle after finishing;
        // this userId belongs to no peer the test created.
        val screen = Robolectric.buildActivity(VideoChatActivity::class.java, Intent(app, VideoChatActivity::class.java)
            .putExtra("userId", "100004").putExtra("token", "rtc-token").putExtra("roomId", "room-8")).setup()
        val chat = screen.get()
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertTrue(chat.isFinishing)
        // The closed screen's 30 s wait for the other side's video no longer moves on to a next match.
        screen.pause().stop().destroy()
        // 31 s of looper time passes the 30 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(1002, shadowOf(chat).resultCode)
    }
}
