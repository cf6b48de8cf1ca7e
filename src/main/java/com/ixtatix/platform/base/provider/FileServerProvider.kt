/*
 * Holds one global ICreateFile implementation for making temp files, turning them into Uris,
 * copying picked content and starting photo capture or selection.
 */
package com.ixtatix.platform.base.provider

import android.content.Context
import android.net.Uri

import java.io.File

object FileServerProvider {
    interface ICreateFile {
        fun createFile(): File
        fun createUri(mContext: Context,mImageTempFile: File): Uri
        fun copyFromUri(mContext: Context, resultData: Uri,outFile: File)
        fun meHeadTakePhoto()
        fun meHeadChoosePhoto()
    }

    /**
     * This is null until some code assigns it, so callers must handle the unset case.
     */
    @JvmStatic
    var mFileServer: ICreateFile? = null
}
