package com.ixtatix.platform.call

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import com.ixtatix.platform.librtm.olartm.OlaIMService
import com.ixtatix.platform.social.SignedInTest
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Base of the call tests: the app signed in as Tom (a seed user) and started; the other side is a seed
 * user on "another device" in the same JVM, through the messaging and video stand-ins and the backend.
 */
abstract class CallTest : SignedInTest() {
    private val peers = mutableListOf<Peer>()
    private val engines = mutableListOf<RtcEngine>()
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun grantCallPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The ringtone: Robolectric's MediaPlayer plays only what it is told about.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
    }

    @After
    fun leave() {
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        engines.forEach { it.leaveChannel() }
        RtcEngine.destroy()
        OlaIMService.getInstance().terminate()
        peers.forEach { it.client.logout(null); it.client.release() }
    }

    /** Signs a seed user in on the backend, as another device would; returns the reply (user, token). */
    fun login(email: String, password: String): JsonObject =
        call("api2/user/login", """{"loginId":"$email","thirdType":8,"firebaseCode":"$password"}""").asJsonObject

    fun uid(login: JsonObject): String = login["user"].asJsonObject["uid"].asString

    /** Another device's messaging client, logged in as uid; it records every event it gets. */
    fun peer(uid: String) = Peer(uid).also { peers.add(it) }

    /** Another device's video engine; made before the app's, as the stand-in asks. */
    fun peerEngine(): RtcEngine = RtcEngine.create(app, "", object : IRtcEngineEventHandler() {}).also {
        it.enableVideo()
        engines.add(it)
    }

    /** Builds and shows the activity the intent names; destroyed after the test. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()

    fun <T : Activity> openNext(cls: Class<T>): T = open(cls, nextIntent(cls))

    /** Like waitFor, with the clock running faster than real time, for the screens' delays of seconds. */
    fun waitLong(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Whether the messaging relay has uid online, as another device sees it. */
    fun online(from: Peer, uid: String): Boolean {
        var answer: Boolean? = null
        from.client.queryPeersOnlineStatus(setOf(uid), object : io.agora.rtm.ResultCallback<Map<String, Boolean>> {
            override fun onSuccess(status: Map<String, Boolean>) { answer = status[uid] }
            override fun onFailure(error: io.agora.rtm.ErrorInfo) { answer = false }
        })
        waitFor { answer != null }
        return answer!!
    }

    class Peer(val uid: String) {
        val events = mutableListOf<Pair<String, Array<Any?>>>()
        private val record = InvocationHandler { _, m, args ->
            synchronized(events) { events.add(m.name to (args ?: emptyArray())) }
            null
        }
        val client: RtmClient = RtmClient.createInstance(null, "", proxy(RtmClientListener::class.java))

        init {
            client.rtmCallManager.setEventListener(proxy(RtmCallEventListener::class.java))
            client.login("", uid, null)
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> proxy(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type), record) as T

        /** The arguments of the last event of that name, or null. */
        fun last(name: String): Array<Any?>? = synchronized(events) { events.lastOrNull { it.first == name }?.second }
    }
}
