/*
 * Holds album and album-media loading state for a screen and publishes the results as LiveData.
 * albumCreate binds AlbumCollection to a fragment, restores the saved selection and starts
 * loading. When albums arrive, onAlbumLoadFinished publishes the cursor and the selected Album,
 * then asks mAlbumMediaCollection to load that album. Its results come back through
 * onAlbumMediaLoad into albumMediaCursor. onDestroy must be called to release both collections.
 */
package com.ixtatix.platform.media.album.vm

import android.app.Application
import android.database.Cursor
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixtatix.platform.media.album.entity.Album
import com.ixtatix.platform.media.album.model.AlbumCollection
import com.ixtatix.platform.media.album.model.AlbumMediaCollection

class AlbumViewModel(app: Application) : AndroidViewModel(app), AlbumCollection.AlbumCallbacks, AlbumMediaCollection.AlbumMediaCallbacks {

    val cursorData = MutableLiveData<Cursor>()
    private val mAlbumCollection = AlbumCollection()


    val albumData = MutableLiveData<Album>()
    var albumMediaCursor = MutableLiveData<Cursor>()
    fun albumCreate(fragment: Fragment, savedInstanceState: Bundle?) {

        mAlbumCollection.onCreate(fragment, this)
        mAlbumCollection.onRestoreInstanceState(savedInstanceState)
        mAlbumCollection.loadAlbums()
    }


    override fun onAlbumLoadFinished(cursor: Cursor?) {

        cursor?.let {
            // Moves the cursor to the saved selection index so that Album.valueOf reads that row;
            // the cursor published next is left at that position.
            it.moveToPosition(mAlbumCollection.getCurrentSelection())
            var album = Album.valueOf(it)
            cursorData.value = it
            albumData.value = album
            // Loads the selected album's media on the collection as it stands, without the destroy
            // and create steps that onItemSelected performs.
            mAlbumMediaCollection.load(album)

        }


    }

    override fun onAlbumReset() {
        cursorData.value = null
    }

    fun reloadAlbums() {
        // The finished flag is cleared before the restart, so the reload is not treated as already
        // done.
        mAlbumCollection.mLoadFinished = false
        mAlbumCollection.restartLoadAlbums()
    }


    private val mAlbumMediaCollection = AlbumMediaCollection()
    fun onItemSelected(album: Album?, activity: FragmentActivity) {
        // Destroys and recreates the media collection on each selection so that it is bound to the
        // given activity before load runs.
        mAlbumMediaCollection.onDestroy()
        mAlbumMediaCollection.onCreate(activity, this)
        mAlbumMediaCollection.load(album)
    }


    override fun onAlbumMediaReset() {
        albumMediaCursor.setValue(null)
    }

    override fun onAlbumMediaLoad(cursor: Cursor?) {
        albumMediaCursor.setValue(cursor)

    }

    fun onDestroy() {
        mAlbumCollection.onDestroy()
        mAlbumMediaCollection.onDestroy()
    }


}
