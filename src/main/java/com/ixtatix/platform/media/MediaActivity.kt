package com.ixtatix.platform.media

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixtatix.platform.base.libcommon.R
import com.ixtatix.platform.media.album.view.AlbumFragment

/**
 * The picker opened by MultiMediaSetting...forResult: it hosts the album, whose apply sets this
 * activity's result (MediaUtils.setImageResult).
 */
class MediaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Media)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AlbumFragment.newInstance())
                .commit()
        }
    }

    /**
     * Locks the switching between picker tabs while items are selected. Only the album tab is
     * built (no camera tab), so there is nothing to lock.
     */
    fun tabLayoutScroll(enableScroll: Boolean) {
    }
}
