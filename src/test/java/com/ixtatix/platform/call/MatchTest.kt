/*
 * Tests VideoMatchActivity, opened with gender 2, against the backend's user list. The first test
 * follows the match into VideoChatActivity and checks the matched user was among those listed
 * online; the second steps to another candidate and leaves through the back-key dialog. Both rely
 * on waitLong, since a match can take longer than the usual wait.
 */
package com.ixtatix.platform.call

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixtatix.platform.R
import com.ixtatix.platform.ui.match.VideoChatActivity
import com.ixtatix.platform.ui.match.VideoMatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Random match: a candidate the backend lists is shown, called, and the video chat entered with them; next; exit. */
@RunWith(RobolectricTestRunner::class)
class MatchTest : CallTest() {

    @Test
    fun matchReachesVideoChatWithListedUser() {
        startSignedIn("tom@platform.example", "tom12345")
        val candidateVideo = peerEngine()
        open(VideoMatchActivity::class.java, Intent(app, VideoMatchActivity::class.java).putExtra("gender", 2))
        var started: Intent? = null
        // The first activity started from the application is captured, so the checks below can
        // read its target and extras.
        waitLong { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(VideoChatActivity::class.java.name, started!!.component!!.className)

        // The listing the matched user is expected to come from: the first page of 50 users,
        // filtered to online status "1".
        val listed = call("api/user/list", """{"pageNum":1,"pageSize":50,"query":{"onlineStatus":"1"}}""")
            .asJsonObject["records"].asJsonArray.map { it.asJsonObject["uid"].asString }
        assertTrue(started!!.getStringExtra("userId") in listed)

        // The chat is built from the intent the match screen started, so its user and room are the
        // ones the match chose.
        val chat = open(VideoChatActivity::class.java, started!!)
        candidateVideo.joinChannel("", started!!.getStringExtra("roomId"), "", 4)
        waitFor { chat.findViewById<ViewGroup>(R.id.remote_video_view_container).childCount == 1 }
    }

    @Test
    fun nextShowsAnotherCandidateAndBackExits() {
        startSignedIn("tom@platform.example", "tom12345")
        val match = open(VideoMatchActivity::class.java, Intent(app, VideoMatchActivity::class.java).putExtra("gender", 2))
        val people = match.findViewById<View>(R.id.activity_video_match_people)
        val name = { people.findViewById<TextView>(R.id.tv_username).text.toString() }
        waitLong { people.visibility == View.VISIBLE }
        val first = name()
        people.findViewById<View>(R.id.tv_next).performClick()
        // The card hides at once on the click, before the next candidate arrives.
        assertEquals(View.GONE, people.visibility)
        waitLong { people.visibility == View.VISIBLE }
        // A different name shows that a new candidate was loaded, not the first shown again.
        assertNotEquals(first, name())

        match.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The back key alone does not finish the screen; the confirm dialog's yes does.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertTrue(match.isFinishing)
    }
}
