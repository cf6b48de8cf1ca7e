/*
 * Drives the chat screen, the Home conversation list and the stored conversations against a second
 * RTM client created in the same JVM. emmaOnline makes the two accounts friends, creates that
 * client with a listener that collects every incoming message into received, and logs it in.
 * emmaSays then sends a peer message whose raw bytes carry the same JSON fields as the app's own
 * messages. Tests that need the peer call emmaOnline before startSignedIn, and the @After hook
 * logs the client out only if a test created it. The app's sends are checked by polling received,
 * and its receipts by polling the UI.
 */
package com.ixtatix.platform.social

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixtatix.platform.R
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.librtm.data.MessageBean
import com.ixtatix.platform.librtm.data.MessageUtil
import com.ixtatix.platform.olauser.review.view.ProfilePreviewActivity
import com.ixtatix.platform.ui.chat.MessageActivity
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

/** Chat and the Home conversation list between Linh (the app) and Emma (a second messaging client in this JVM). */
@RunWith(RobolectricTestRunner::class)
class ChatTest : SignedInTest() {
    /**
     * Every message the emma client receives, in arrival order; tests check the app's sends
     * through its size and each message's rawMessage JSON.
     */
    private val received = mutableListOf<RtmMessage>()
    private lateinit var emma: RtmClient
    /**
     * Account id returned by friends(); the chat intents and MessageUtil lookups in these tests
     * are keyed by it.
     */
    private lateinit var emmaId: String

    private fun emmaOnline() {
        emmaId = friends("linh@platform.example", "linh1234", "emma@platform.example", "emma1234")
        // A dynamic proxy implements every RtmClientListener method with one handler, which acts
        // only on onMessageReceived and answers each call with null.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RtmClientListener::class.java)) { _, m, a ->
            if (m.name == "onMessageReceived") received += a[0] as RtmMessage
            null
        } as RtmClientListener
        emma = RtmClient.createInstance(app, "", listener)
        emma.login(null, emmaId, null)
    }

    /**
     * Builds the JSON payload with sender, peer, messageType 0, timestamp and text, and sends it
     * as the raw bytes next to the plain text; linhId must be the signed-in user's id for the
     * message to reach the app.
     */
    private fun emmaSays(linhId: String, text: String) {
        val json = JSONObject().put("userId", emmaId).put("userName", "Emma").put("headImg", "").put("peerId", linhId)
            .put("peerName", "Linh").put("peerHeadImg", "").put("messageType", 0)
            .put("sendTimeMills", System.currentTimeMillis()).put("messageText", text)
        emma.sendMessageToPeer(linhId, emma.createMessage().apply { this.text = text; rawMessage = json.toString().toByteArray() },
            SendMessageOptions(), null)
    }

    @After
    fun emmaOffline() {
        // Tests that never call emmaOnline leave the lateinit field unset, and reading it then
        // would throw, so the guard skips logout.
        if (::emma.isInitialized) emma.logout(null)
    }

    @Test
    fun sendAndReceiveText() {
        emmaOnline()
        startSignedIn("linh@platform.example", "linh1234")
        // The chat opens with from = 10002, the same extra that FriendsTest expects from a click
        // on the friends list.
        val chat = Robolectric.buildActivity(MessageActivity::class.java, Intent(app, MessageActivity::class.java)
            .putExtra("userId", emmaId).putExtra("userName", "Emma").putExtra("headImg", "").putExtra("from", 10002)).setup().get()
        assertEquals("Emma", chat.findViewById<TextView>(R.id.message_title).text.toString())

        chat.findViewById<EditText>(R.id.message_edittiext).setText("hello Emma")
        // The send click must deliver the edit text to the peer as the JSON messageText; waitFor
        // blocks until that single message arrives.
        chat.findViewById<TextView>(R.id.tv_send_message).performClick()
        waitFor { received.size == 1 }
        assertEquals("hello Emma", JSONObject(String(received[0].rawMessage)).getString("messageText"))

        emmaSays(Standard.userManager.getUserId(), "hi Linh")
        val list = chat.findViewById<RecyclerView>(R.id.message_list)
        // The reply is expected at position 1 because the sent message holds position 0.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals("hi Linh", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.item_msg_l).text.toString())
    }

    @Test
    fun homeListsOpensAndDeletesConversations() {
        emmaOnline()
        val main = startSignedIn("linh@platform.example", "linh1234")
        // Home is selected so that its conversation list R.id.list is on screen when the message
        // arrives.
        main.findViewById<BottomNavigationView>(R.id.home_bottom_view).selectedItemId = R.id.nav_home
        emmaSays(Standard.userManager.getUserId(), "are you there?")
        waitFor { main.findViewById<RecyclerView>(R.id.list)?.findViewHolderForAdapterPosition(0) != null }
        val row = main.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Emma", row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("are you there?", row.findViewById<TextView>(R.id.tv_message).text.toString())
        // The badge reads 1 for the one unread message from the peer.
        assertEquals("1", row.findViewById<TextView>(R.id.tv_red_dot).text.toString())

        row.performClick()
        assertEquals(emmaId, nextIntent(MessageActivity::class.java).getStringExtra("userId"))

        row.performLongClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 0, 0)
        waitFor { main.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount == 0 }
        assertEquals(0, MessageUtil.getInstance().messageList.size)
    }

    @Test
    fun storedConversationsSurviveARestartAndStaySeparate() {
        startSignedIn("linh@platform.example", "linh1234")
        val util = MessageUtil.getInstance()
        // Each message is built with peerId equal to the conversation key it is added under.
        val message = { peer: String, text: String -> MessageBean(peer, false).apply { peerId = peer; this.message = text } }
        util.addMessageItem("a", message("a", "1"))
        util.addMessageItem("b", message("b", "2"))
        util.addMessageItem("b", message("b", "3"))
        // As after a restart: a message arrives before the Home list has loaded the stored ones.
        util.clearMemoryMessageList()
        util.addMessageItem("a", message("a", "4"))
        // Only a was added after the clear, yet b is still listed after it, so the store merged
        // the conversations held before the clear.
        assertEquals(listOf("a", "b"), util.messageList.map { it.peerId })
        // Deleting a message: the newest left is the last one; a conversation left empty goes alone.
        util.removeMessageItem("b", 1)
        // b held messages 2 and 3, so removing index 1 leaves 2 as its lastMessage.
        assertEquals("2", util.messageList[1].lastMessage.message)
        util.removeMessageItem("b", 0)
        assertEquals(listOf("a"), util.messageList.map { it.peerId })
    }

    @Test
    fun receivedAvatarOpensThePeersProfile() {
        emmaOnline()
        startSignedIn("linh@platform.example", "linh1234")
        emmaSays(Standard.userManager.getUserId(), "look at me")
        // Waiting until MessageUtil holds a conversation for emmaId means the chat opened next has
        // that message at position 0.
        waitFor { MessageUtil.getInstance().getExistMessageListBean(emmaId) != null }
        val chat = Robolectric.buildActivity(MessageActivity::class.java, Intent(app, MessageActivity::class.java)
            .putExtra("userId", emmaId).putExtra("userName", "Emma").putExtra("headImg", "")).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.message_list)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // Clicking the received message's avatar must open ProfilePreviewActivity with the
        // sender's name.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_receive_head).performClick()
        assertEquals("Emma", nextIntent(ProfilePreviewActivity::class.java).getStringExtra("userName"))
    }

    @Test
    fun aSendResultFromElsewhereLeavesAnEmptyChatOpen() {
        emmaOnline()
        startSignedIn("linh@platform.example", "linh1234")
        val chat = Robolectric.buildActivity(MessageActivity::class.java, Intent(app, MessageActivity::class.java)
            .putExtra("userId", emmaId).putExtra("userName", "Emma").putExtra("headImg", "")).setup()
        // A screen over the empty chat (as a video call's) sends a text; then the chat comes back.
        chat.pause().stop()
        val json = JSONObject().put("userId", Standard.userManager.getUserId()).put("peerId", emmaId).put("messageType", 0)
            .put("messageText", "bye").put("sendTimeMills", System.currentTimeMillis())
        // The send goes through the app's RTM manager directly, not through the stopped chat
        // screen.
        Standard.rtmMessageManager().sendMsgExtend(emmaId, "bye", "", json.toString().toByteArray())
        waitFor { received.size == 1 }
        chat.start().resume()
        // After the chat resumes it still has no rows, so a send made elsewhere does not show up
        // in this chat's list.
        assertEquals(0, chat.get().findViewById<RecyclerView>(R.id.message_list).adapter!!.itemCount)
    }
}
