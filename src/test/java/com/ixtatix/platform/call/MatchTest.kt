package com.ixtatix.platform.call

import android.content.Intent
import android.view.ViewGroup
import com.ixtatix.platform.R
import com.ixtatix.platform.ui.match.VideoChatActivity
import com.ixtatix.platform.ui.match.VideoMatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Random match: a candidate the backend lists is shown, called, and the video chat entered with them. */
@RunWith(RobolectricTestRunner::class)
class MatchTest : CallTest() {

    @Test
    fun matchReachesVideoChatWithListedUser() {
        startSignedIn("tom@platform.example", "tom12345")
        val candidateVideo = peerEngine()
        open(VideoMatchActivity::class.java, Intent(app, VideoMatchActivity::class.java).putExtra("gender", 2))
        var started: Intent? = null
        waitLong { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(VideoChatActivity::class.java.name, started!!.component!!.className)

        val listed = call("api/user/list", """{"pageNum":1,"pageSize":50,"query":{"regionCode":"en","onlineStatus":"1"}}""")
            .asJsonObject["records"].asJsonArray.map { it.asJsonObject["uid"].asString }
        assertTrue(started!!.getStringExtra("userId") in listed)

        val chat = open(VideoChatActivity::class.java, started!!)
        candidateVideo.joinChannel("", started!!.getStringExtra("roomId"), "", 4)
        waitFor { chat.findViewById<ViewGroup>(R.id.remote_video_view_container).childCount == 1 }
    }
}
