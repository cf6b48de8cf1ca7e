/*
 * Tests the callee side of a video call: a peer's messaging client sends an invitation to the
 * signed-in user, and the app's receive dialog, found by the fragment tag "call", is then answered
 * by clicks or by the caller's cancel. Each test signs in first and creates callers afterwards,
 * because invite addresses the invitation to the signed-in user's id. Results are read on both
 * sides: the caller's recorded callbacks, and on the app the dialog's presence or the
 * VideoChatActivity it opens.
 */
package com.ixtatix.platform.call

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixtatix.platform.R
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.call.view.VideoCallReceiveDialog
import com.ixtatix.platform.libnet.security.Base64Utils
import com.ixtatix.platform.libnet.utils.UGson
import com.ixtatix.platform.olalogin.data.People
import com.ixtatix.platform.ui.match.VideoChatActivity
import io.agora.rtm.LocalInvitation
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An invitation from another device shows the receive dialog: accept opens the video chat; reject and the caller's cancel end it. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest : CallTest() {

    @Test
    fun acceptOpensVideoChat() {
        val main = startSignedIn("tom@platform.example", "tom12345")
        val emma = peer(uid(login("emma@platform.example", "emma1234")))
        // A second video engine, made before the call, so that after acceptance it can join the
        // same room and give the chat screen a remote stream.
        val emmaVideo = peerEngine()
        invite(emma, "room-1")
        val dialog = dialog(main)
        // The shown name comes from the Base64 user JSON that invite puts into the content, not
        // from the peer's account.
        assertEquals("Emma", dialog.requireView().findViewById<TextView>(R.id.tv_name).text.toString())
        dialog.requireView().findViewById<View>(R.id.accept).performClick()
        waitFor { emma.last("onLocalInvitationAccepted") != null }

        val chat = openNext(VideoChatActivity::class.java)
        assertEquals("room-1", chat.intent.getStringExtra("roomId"))
        emmaVideo.joinChannel("", "room-1", "", 4)
        // One child in the remote container means the joined engine's video was attached to the
        // screen.
        waitFor { chat.findViewById<ViewGroup>(R.id.remote_video_view_container).childCount == 1 }
    }

    @Test
    fun rejectAndCallerCancelEndTheCall() {
        val main = startSignedIn("tom@platform.example", "tom12345")
        val emma = peer(uid(login("emma@platform.example", "emma1234")))
        invite(emma, "room-2")
        dialog(main).requireView().findViewById<View>(R.id.reject).performClick()
        // Reject must both answer the caller with a refusal and remove the "call" dialog.
        waitFor { emma.last("onLocalInvitationRefused") != null && main.supportFragmentManager.findFragmentByTag("call") == null }

        // The returned invitation object is kept because cancelling needs that same invitation.
        val second = invite(emma, "room-3")
        dialog(main)
        emma.client.rtmCallManager.cancelLocalInvitation(second, null)
        waitFor { main.supportFragmentManager.findFragmentByTag("call") == null }
    }

    @Test
    fun anotherCallersCancelLeavesTheFirstCallOpenToItsCancel() {
        val main = startSignedIn("tom@platform.example", "tom12345")
        val emma = peer(uid(login("emma@platform.example", "emma1234")))
        val linh = peer(uid(login("linh@platform.example", "linh1234")))
        val first = invite(emma, "room-4")
        dialog(main)
        // A second caller rings while the first call's dialog shows, and gives up.
        val second = invite(linh, "room-5")
        // Counts receive dialogs whose dialog is still set; a DialogFragment's dialog is null
        // again once dismissed, so only open ones count.
        val shown = { main.supportFragmentManager.fragments.count { it is VideoCallReceiveDialog && it.dialog != null } }
        waitFor { shown() == 2 }
        linh.client.rtmCallManager.cancelLocalInvitation(second, null)
        // Down to one: the second caller's cancel closed only its own dialog, and the first stays
        // until its caller cancels.
        waitFor { shown() == 1 }
        emma.client.rtmCallManager.cancelLocalInvitation(first, null)
        waitFor { shown() == 0 }
    }

    /** The caller's invitation, with the content the app reads: the caller, the callee's token and the room. */
    private fun invite(from: Peer, room: String): LocalInvitation {
        val caller = People().apply { userId = from.uid; userName = "Emma"; gender = 2 }
        // The caller is serialised by Gson and then Base64-encoded under "user"; the other keys
        // travel as plain JSON values.
        val content = JSONObject().put("user", Base64Utils.base64Encode(UGson.toJson(caller)))
            .put("relationship", 2).put("token", "rtc-token").put("roomId", room).put("passive", false)
        // Sent with a null callback, so the test learns the outcome only through later waits; also
        // returns the invitation itself for a later cancel.
        return from.client.rtmCallManager.createLocalInvitation(Standard.userManager.getUserId()).also {
            it.setContent(content.toString())
            from.client.rtmCallManager.sendLocalInvitation(it, null)
        }
    }

    private fun dialog(on: FragmentActivity): VideoCallReceiveDialog {
        // Waits for the view, not only the fragment, because tests click inside it at once; the
        // nullable cast lets the wait return false while no fragment has the tag yet.
        waitFor { (on.supportFragmentManager.findFragmentByTag("call") as VideoCallReceiveDialog?)?.view != null }
        return on.supportFragmentManager.findFragmentByTag("call") as VideoCallReceiveDialog
    }
}
