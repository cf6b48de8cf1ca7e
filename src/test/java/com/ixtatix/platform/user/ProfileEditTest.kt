/*
 * Edits the signed-in user's profile and checks the result at the backend. The name and
 * description go through their dialogs; the avatar goes through the album picker backed by
 * FakeMediaStore. The fake store and the storage permission are set up before the user center
 * opens, so the picker finds the photo. The uploaded avatar is fetched from the backend's URL and
 * compared byte for byte with the PNG written to the cache. Leaving the edit screen must then drop
 * its observers on the main activity's view model.
 */
package com.ixtatix.platform.user

import android.Manifest
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.media.MediaActivity
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.edit.vm.ProfileEditionViewModel
import com.ixtatix.platform.user.FakeMediaStore.Companion.addImage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import com.ixtatix.platform.base.libcommon.R as MediaR

@RunWith(RobolectricTestRunner::class)
class ProfileEditTest : UserTest() {

    @Test
    fun nameDescriptionAndAvatarFromTheAlbum() {
        val store = FakeMediaStore.install()
        val photo = store.addImage(app.cacheDir, "me.png", Color.RED, 1000)
        // Granted up front, so the picker reads the store without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        openUserCenter("linh@platform.example", "linh1234")
        tap(main.findViewById(R.id.user_info_container))
        val edit = screen()
        val text = { id: Int -> main.findViewById<TextView>(id).text.toString() }
        // The count before the slash is the current text's length.
        assertEquals(listOf("Linh", "4/30"), listOf(text(R.id.user_name_view), text(R.id.num_name_view)))

        for ((row, tag, value) in listOf(Triple(R.id.name_layout, "changeName", "Linh Tran"),
                Triple(R.id.description_layout, "changeDesc", "Tea now."))) {
            tap(main.findViewById(row))
            // Each row opens its dialog in the edit fragment's child fragment manager, found by
            // its tag.
            val dialog = (edit.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
            dialog.findViewById<EditText>(R.id.input_view).setText(value)
            // The counter follows the typed text: "Tea now." gives 8 before the slash.
            assertEquals(value.length, dialog.findViewById<TextView>(R.id.num_view).text.split("/")[0].toInt())
            tap(dialog.findViewById(R.id.save_view))
        }
        waitFor { text(R.id.user_name_view) == "Linh Tran" && text(R.id.description_view) == "Tea now." }

        // The avatar: cell 0 opens the album picker on the media store's photos.
        val grid = main.findViewById<RecyclerView>(R.id.user_photo_view)
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        val request = shadowOf(main).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaActivity::class.java, request.intent).setup().get()
        // The grid fills after the picker loads the store, so the test waits for cell 0 before
        // ticking it.
        waitFor { picker.findViewById<RecyclerView>(MediaR.id.detail).findViewHolderForAdapterPosition(0) != null }
        tap(picker.findViewById<RecyclerView>(MediaR.id.detail).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById(MediaR.id.check_view))
        tap(picker.findViewById(MediaR.id.button_apply))
        // Hands the picker's result back to the main screen, as the user's return would.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // The head URL switches to the uploaded .png only once the upload has finished.
        waitFor { Standard.userManager.getUserInfo()!!.userHeadUrl?.endsWith(".png") == true }
        val mine = call("api/user/info", "{}").asJsonObject
        val avatar = mine["avatar"].asString
        assertEquals(listOf("Linh Tran", "Tea now.", avatar),
            listOf(mine["nickname"].asString, mine["remark"].asString, Standard.userManager.getUserInfo()!!.userHeadUrl))
        // The bytes served at the avatar URL equal the local file, so the upload kept the photo
        // unchanged.
        assertArrayEquals(photo.readBytes(), URL(avatar).readBytes())

        // Done opens the preview: the edit screen's observers went with its view.
        tap(main.findViewById(R.id.done))
        // This view model belongs to the main activity and outlives the edit screen, so its
        // observers must have been tied to the edit screen's view.
        assertFalse(ViewModelProvider(main)[ProfileEditionViewModel::class.java].userInfo.hasObservers())
    }
}
