/*
 * Checks the media picker end to end with no backend. FakeMediaStore holds two photos;
 * MediaUtils.openMain, called from a bare FragmentActivity, starts MediaActivity for a result. The
 * test ticks the first grid cell and applies. The picker's result code and intent are then handed
 * back to the caller, whose registered launcher captures them, and MultiMediaSetting reads the
 * chosen path from them.
 */
package com.ixtatix.platform.user

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtatix.platform.base.libcommon.R
import com.ixtatix.platform.media.MediaActivity
import com.ixtatix.platform.media.MediaUtils
import com.ixtatix.platform.media.settings.MultiMediaSetting
import com.ixtatix.platform.user.FakeMediaStore.Companion.addImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The album picker: MediaUtils.openMain shows the media store's photos and returns the chosen one.
 * It needs nothing of the app's start, so it runs on a plain Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumPickerTest {

    @Test
    fun picksAPhotoFromTheMediaStore() {
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Installed before the picker starts, so its queries under authority "media" reach this
        // table.
        val store = FakeMediaStore.install()
        store.addImage(caller.cacheDir, "city.png", Color.GRAY, 1000)
        // Modified 2000 against 1000, so newest-first puts this photo in grid cell 0, which is the
        // cell ticked below.
        val beach = store.addImage(caller.cacheDir, "beach.png", Color.BLUE, 2000)
        var result: ActivityResult? = null
        // Registered on the registry directly, without a lifecycle owner, so it works on an
        // activity that has already been resumed.
        val launcher = caller.activityResultRegistry.register("pick", ActivityResultContracts.StartActivityForResult()) {
            result = it
        }

        MediaUtils.openMain(caller, 1, launcher)
        val request = shadowOf(caller).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaActivity::class.java, request.intent).setup().get()
        // Lets the picker's load of the media store reach its adapters.
        shadowOf(Looper.getMainLooper()).idle()

        // The albums: all photos, then the Camera folder; the grid shows the newest photo first.
        val albums = picker.findViewById<RecyclerView>(R.id.album)
        assertEquals(2, albums.adapter!!.itemCount)
        assertEquals("All photos", picker.findViewById<TextView>(R.id.selected_album).text.toString())
        val grid = picker.findViewById<RecyclerView>(R.id.detail)
        assertEquals(2, grid.adapter!!.itemCount)
        // Ticking a cell selects it, and any selection shows the bottom toolbar with the apply
        // button.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.check_view).performClick()
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.bottom_toolbar).visibility)
        picker.findViewById<View>(R.id.button_apply).performClick()

        val shadowPicker = shadowOf(picker)
        // Delivers the picker's code and intent to the caller, whose registry dispatches them to
        // the "pick" callback.
        shadowOf(caller).receiveResult(request.intent, shadowPicker.resultCode, shadowPicker.resultIntent)
        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        assertEquals(0, MultiMediaSetting.obtainMultimediaType(result!!.data))
        // Only the ticked cell's file comes back, as its path on disk.
        assertEquals(listOf(beach.path), MultiMediaSetting.obtainPathResult(result!!.data))
    }
}
