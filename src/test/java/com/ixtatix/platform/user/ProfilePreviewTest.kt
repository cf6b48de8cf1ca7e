/*
 * Signs Tom in as Mai's friend, opens Mai's profile preview through OlaRouter, and checks that it
 * shows her name, her description and the friends' button row. The text-chat and video-call
 * buttons must then start MessageActivity and VideoChatActivity, each carrying the id returned by
 * friends as its userId extra.
 */
package com.ixtatix.platform.user

import android.view.View
import android.widget.TextView
import com.ixtatix.platform.OlaRouter
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.review.view.ProfilePreviewActivity
import com.ixtatix.platform.ui.chat.MessageActivity
import com.ixtatix.platform.ui.match.VideoChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfilePreviewTest : UserTest() {

    @Test
    fun anotherUsersProfileWithChatAndCall() {
        val mai = friends("tom@platform.example", "tom12345", "mai@platform.example", "mai12345")
        startSignedIn("tom@platform.example", "tom12345")
        OlaRouter.startPreviewProfile(mai, "Mai", "")
        val preview = next(ProfilePreviewActivity::class.java)

        // Reads the view's text again on each call, so waitFor can poll it while the profile
        // loads.
        val text = { id: Int -> preview.findViewById<TextView>(id).text.toString() }
        waitFor { text(R.id.tv_name) == "Mai" }
        // Only the ending is compared, so other text may come before the description.
        assertTrue(text(R.id.tv_desc).endsWith("Let's practise English together."))
        // Friends: the friends' buttons, not the stranger's.
        waitFor { preview.findViewById<View>(R.id.ll_chat_btn_friends).visibility == View.VISIBLE }
        assertEquals(View.GONE, preview.findViewById<View>(R.id.ll_chat_btn_stranger).visibility)

        tap(preview.findViewById(R.id.ib_text_chat))
        assertEquals(mai, nextIntent(MessageActivity::class.java).getStringExtra("userId"))
        // Tom has 500 coins, enough for a call.
        tap(preview.findViewById(R.id.ib_video_call))
        assertEquals(mai, nextIntent(VideoChatActivity::class.java).getStringExtra("userId"))
    }
}
