/*
 * Tests the app's messaging client against peers the test creates. Incoming messages are stored
 * per sender through MessageUtil, the app's replies reach the peer, and signing out or a second
 * log-in with the same user id ends the session. The send helper builds messages with the readable
 * text in text and the whole JSON in rawMessage. Each step waits on a stored conversation or a
 * recorded peer callback rather than on a fixed delay.
 */
package com.ixtatix.platform.call

import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.librtm.data.MessageUtil
import com.ixtatix.platform.ui.splash.SplashActivity
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Messaging from the app's start: log-in, text both ways stored per conversation, a system message, log-out at sign-out, sign-out when the user logs in elsewhere. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest : CallTest() {

    @Test
    fun logInChatAndLogOut() {
        startSignedIn("tom@platform.example", "tom12345")
        val me = Standard.userManager.getUserId()
        val emma = peer(uid(login("emma@platform.example", "emma1234")))
        // Messages are sent only after online holds for the peer and the signed-in user.
        waitFor { online(emma, me) }

        send(emma, me, JSONObject().put("userId", emma.uid).put("userName", "Emma").put("peerId", me)
            .put("messageType", 0).put("messageText", "Hi Tom"))
        // The conversation is keyed by the sender's uid, so the lookup uses it.
        waitFor { MessageUtil.getInstance().getExistMessageListBean(emma.uid)?.lastMessage?.message == "Hi Tom" }

        // The app answers as its chat screen does.
        val reply = JSONObject().put("userId", me).put("peerId", emma.uid).put("messageType", 0)
            .put("messageText", "Hello Emma").put("sendTimeMills", System.currentTimeMillis())
        // The reply's JSON goes as raw bytes beside the plain text, the same split that send uses
        // for incoming messages.
        Standard.rtmMessageManager().sendMsgExtend(emma.uid, "Hello Emma", "", reply.toString().toByteArray())
        waitFor { (emma.last("onMessageReceived")?.get(0) as RtmMessage?)?.text == "Hello Emma" }
        val conversation = MessageUtil.getInstance().getExistMessageListBean(emma.uid)!!
        // Received and sent messages share one list in arrival order, so the reply follows the
        // incoming text.
        assertEquals(listOf("Hi Tom", "Hello Emma"), conversation.messageBeanList.map { it.message })
        // The last message's messageState is expected to be 1 once the peer has the reply.
        assertEquals(1, conversation.lastMessage.messageState)

        // System messages carry their JSON as text.
        peer("system_message").client.sendMessageToPeer(me, emma.client.createMessage().apply {
            // No rawMessage here, unlike send; the conversation is filed under "system_message",
            // which is both the sending client's id and the JSON's userId.
            text = JSONObject().put("userId", "system_message").put("messageType", 0).put("messageText", "Welcome").toString()
        }, SendMessageOptions(), null)
        waitFor { MessageUtil.getInstance().getExistMessageListBean("system_message")?.lastMessage?.message == "Welcome" }

        Standard.logout()
        // After Standard.logout the peer no longer sees the user online.
        waitFor { !online(emma, me) }
    }

    @Test
    fun logInElsewhereSignsOut() {
        val main = startSignedIn("tom@platform.example", "tom12345")
        val me = Standard.userManager.getUserId()
        waitFor { online(peer(uid(login("emma@platform.example", "emma1234"))), me) }
        // The same user's messaging log-in on another device takes the connection over.
        peer(me)
        // Only connecting the second client with the user's own id is needed: the app opens the
        // launcher and has dropped the saved user.
        waitFor { shadowOf(main).nextStartedActivity?.component?.className == SplashActivity::class.java.name }
        assertTrue(!Standard.userManager.hasLogin())
    }

    @Test
    fun textWithoutJsonIsSent() {
        startSignedIn("tom@platform.example", "tom12345")
        val emma = peer(uid(login("emma@platform.example", "emma1234")))
        // With a null payload only the text is sent, and the peer still receives it.
        Standard.rtmMessageManager().sendMsgExtend(emma.uid, "Hi Emma", "", null)
        waitFor { (emma.last("onMessageReceived")?.get(0) as RtmMessage?)?.text == "Hi Emma" }
    }

    @Test
    fun messageWithNoScreenShownIsKept() {
        val main = startSignedIn("tom@platform.example", "tom12345")
        val me = Standard.userManager.getUserId()
        val emma = peer(uid(login("emma@platform.example", "emma1234")))
        waitFor { online(emma, me) }
        // The main screen is finished before the message arrives, so storing must not depend on a
        // visible screen.
        main.finish()
        send(emma, me, JSONObject().put("userId", emma.uid).put("peerId", me).put("messageType", 0).put("messageText", "Still there?"))
        waitFor { MessageUtil.getInstance().getExistMessageListBean(emma.uid)?.lastMessage?.message == "Still there?" }
    }

    private fun send(from: Peer, to: String, json: JSONObject) {
        val message = from.client.createMessage().apply {
            // optString gives an empty string when messageText is missing, so such a JSON sends
            // empty text.
            text = json.optString("messageText")
            rawMessage = json.toString().toByteArray()
        }
        from.client.sendMessageToPeer(to, message, SendMessageOptions(), null)
    }
}
