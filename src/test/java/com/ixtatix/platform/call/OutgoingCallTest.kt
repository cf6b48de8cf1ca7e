/*
 * Tests calls the signed-in user starts: OlaRouter.callPhone, and the invitation page reached
 * through ARouter, whose callee accepts, refuses or never answers. A peer created before sign-in
 * plays the callee; its recorded RTM callbacks show what the app sent, and a separate video engine
 * joins the room to give the chat screen remote video. Each path ends either in VideoChatActivity
 * with the page dismissed, or with the page's dialog gone.
 */
package com.ixtatix.platform.call

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtatix.platform.OlaRouter
import com.ixtatix.platform.R
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.ui.match.VideoChatActivity
import io.agora.rtm.RemoteInvitation
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Outgoing calls: from a chat or profile (callPhone), and by invitation through the route /call/VideoCallPageFragment. */
@RunWith(RobolectricTestRunner::class)
class OutgoingCallTest : CallTest() {

    @Test
    fun callFromChatReachesVideoChat() {
        val main = startSignedIn("tom@platform.example", "tom12345")
        val emmaUid = uid(login("emma@platform.example", "emma1234"))
        val emmaVideo = peerEngine()
        OlaRouter.callPhone(emmaUid, main.supportFragmentManager)
        val chat = openNext(VideoChatActivity::class.java)
        // The call page is shown inside the chat under the tag "aaa"; it is expected to be
        // dismissed once remote video arrives.
        val page = chat.supportFragmentManager.findFragmentByTag("aaa") as DialogFragment
        // The room is made three seconds after the callee was found free.
        val room = VideoChatActivity::class.java.getDeclaredField("mRoomId").apply { isAccessible = true }
        waitLong { room.get(chat) != null }
        // The callee's side (a host's client the backend tells of the call) joins the room.
        emmaVideo.joinChannel("", room.get(chat) as String, "", 4)
        waitFor { chat.findViewById<ViewGroup>(R.id.remote_video_view_container).childCount == 1 && page.dialog == null }
    }

    @Test
    fun invitationAcceptedReachesVideoChat() {
        // The peer is created before sign-in, with the uid that friends returns, so it is already
        // listening when the invitation comes.
        val emma = peer(friends("tom@platform.example", "tom12345", "emma@platform.example", "emma1234"))
        val main = startSignedIn("tom@platform.example", "tom12345")
        val emmaVideo = peerEngine()
        val page = callPage(main.supportFragmentManager, emma)
        // The invitation's content is parsed as JSON; its token and roomId are what the callee
        // uses below to join.
        val content = JSONObject((emma.last("onRemoteInvitationReceived")!![0] as RemoteInvitation).content)
        assertTrue(content.has("user") && content.has("token"))
        emma.client.rtmCallManager.acceptRemoteInvitation(emma.last("onRemoteInvitationReceived")!![0] as RemoteInvitation, null)

        val chat = openNext(VideoChatActivity::class.java)
        // The chat opens in the room the invitation named.
        assertEquals(content.getString("roomId"), chat.intent.getStringExtra("roomId"))
        emmaVideo.joinChannel(content.getString("token"), content.getString("roomId"), "", 4)
        waitFor { chat.findViewById<ViewGroup>(R.id.remote_video_view_container).childCount == 1 && page.dialog == null }
    }

    @Test
    fun invitationRefusedCancelledOrUnansweredEnds() {
        val emma = peer(friends("tom@platform.example", "tom12345", "emma@platform.example", "emma1234"))
        val main = startSignedIn("tom@platform.example", "tom12345")
        val fm = main.supportFragmentManager

        val refused = callPage(fm, emma)
        emma.client.rtmCallManager.refuseRemoteInvitation(emma.last("onRemoteInvitationReceived")!![0] as RemoteInvitation, null)
        // A refusal from the callee alone closes the page.
        waitFor { refused.dialog == null }

        val cancelled = callPage(fm, emma)
        // Cancelling on the page must reach the callee as onRemoteInvitationCanceled.
        cancelled.requireView().findViewById<View>(R.id.bt_call_cancel).performClick()
        waitFor { emma.last("onRemoteInvitationCanceled") != null && cancelled.dialog == null }

        // The cancel from the previous call is still recorded; clearing events keeps it from
        // satisfying the next wait.
        emma.events.clear()
        val unanswered = callPage(fm, emma)
        // The caller gives up after 30 s.
        waitLong { emma.last("onRemoteInvitationCanceled") != null && unanswered.dialog == null }
    }

    /** Opens the invitation page through its route and waits for the callee's device to ring. */
    private fun callPage(fm: androidx.fragment.app.FragmentManager, callee: Peer): DialogFragment {
        // Earlier invitations are dropped from the record, so the wait below sees only the one
        // this page sends.
        callee.events.removeAll { it.first == "onRemoteInvitationReceived" }
        val route = ARouter.getInstance().build(OlaRouter.CallPage).withString("peerId", callee.uid)
        // For a fragment route, navigation() returns the fragment instance, which the test shows
        // itself under the tag "page".
        val page = route.navigation() as DialogFragment
        page.show(fm, "page")
        waitFor { callee.last("onRemoteInvitationReceived") != null }
        // The ring must come from the signed-in user's id.
        assertEquals(Standard.userManager.getUserId(), (callee.last("onRemoteInvitationReceived")!![0] as RemoteInvitation).callerId)
        return page
    }
}
