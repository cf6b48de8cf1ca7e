/*
 * Stands in for the media store with an in-memory SQLite table. install registers the provider
 * under authority "media". addImage writes a real PNG and inserts its row, and queries read rows
 * back from the same table. insert returns the uri with the new row id appended, so that uri can
 * be queried again through where(). Update and delete change nothing and report 0 rows.
 */
package com.ixtatix.platform.user

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store for tests (authority "media"): one in-memory table of files, whatever
 * the uri's table, a row picked by a trailing id.
 */
class FakeMediaStore : ContentProvider() {
    /**
     * Set in onCreate, which setupContentProvider calls before any query.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path gives an in-memory database that lives only as long as the provider.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, " +
            "_size INTEGER, width INTEGER, height INTEGER, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)")
        return true
    }

    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
        // For a uri ending in 7 with selection "mime_type=?" and args ["image/png"], this gives
        // "(mime_type=?) AND _id=?" with ["image/png", "7"]. With no selection it gives "_id=?"
        // with ["7"]. A last segment that is not a number leaves both unchanged.
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection to args
        return (if (selection == null) "_id=?" else "($selection) AND _id=?") to ((args ?: emptyArray()) + id.toString())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val (sel, selArgs) = where(uri, selection, args)
        // The sort order is passed straight through, so the picker's ordering applies.
        return db.query("files", projection, sel, selArgs, null, null, sort)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("files", null, values))

    override fun getType(uri: Uri): String? =
        query(uri, arrayOf("mime_type"), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Robolectric creates the provider, calls onCreate and registers it for the authority.
         */
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")

        /** Writes a PNG of one colour to dir and puts it in the media store's "Camera" folder (modified: seconds). */
        fun FakeMediaStore.addImage(dir: File, name: String, color: Int, modified: Long): File {
            val file = File(dir, name)
            // A 400 by 400 bitmap filled with one colour; PNG is lossless, so the file's bytes are
            // exactly what later comparisons read.
            val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put("_data", file.path); put("_display_name", name); put("mime_type", "image/png")
                put("_size", file.length()); put("width", 400); put("height", 400)
                put("bucket_id", "camera"); put("bucket_display_name", "Camera")
                // Kept as given, so the caller's values set the newest-first order.
                put("date_modified", modified)
            })
            return file
        }
    }
}
