/*
 * Keeps the ringtone file and a few call-related flags. init must run before ringFile is read,
 * because init sets the path under the app's files directory and copies the bundled raw ringtone
 * there. copyFile streams the resource into the file in 1 KB chunks. Its failures are printed or
 * returned as false, never thrown to the caller.
 */
package com.ixtatix.platform.librtm.call

import android.Manifest
import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.ixtatix.platform.base.libcommon.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object VideoConstants {

    // 铃声文件
    var ringFile: File? = null


    fun init(context: Context) {
        ringFile = File(context.filesDir, "rington.wav")
        initRingTon(context)
    }

    private fun initRingTon(context: Context) {
        ringFile?.let {
            // The copy runs only when the file is absent, so a file left by an earlier run is kept
            // as it is.
            if (!it.exists()) {
                val resources: Resources? = context.resources
                val ring = resources?.openRawResource(R.raw.rington)
                try {
                    copyFile(ring, it, true)
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        ring?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @JvmStatic
    val phoneStatePermission = Array<String>(1) { Manifest.permission.READ_PHONE_STATE }

    /**
     * True on Android 10 (API 29) and later.
     */
    @JvmStatic
    val aboveQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * 复制单个文件
     * @param oldFile InputStream 原文件的InputStream对象
     * @param newFile File 复制的目标文件
     * @param isOverwrite Boolean 是否覆盖已经存在的目标文件
     * @return Boolean
     */
    private fun copyFile(
        oldFile: InputStream?, newFile: File, isOverwrite: Boolean = false
    ): Boolean {
        if (null == oldFile) {
            return false
        }
        // With isOverwrite false an existing target is not deleted, but the FileOutputStream
        // opened below still truncates it before writing.
        if (newFile.exists()) {
            if (isOverwrite) {
                newFile.delete()
            }
        } else {
            val f = newFile.absoluteFile
            val p = f.parentFile
            if (p != null) {
                if (!p.exists()) {
                    // 直到所有的目录都被创建完成
                    if (!p.mkdirs()) {
                        return false
                    }
                }
            }
        }
        var fs: FileOutputStream? = null
        try {
            fs = FileOutputStream(newFile)
            val buffer = ByteArray(1024)
            var byteRead = 0 // 读取的字节数
            // Each read fills up to 1024 bytes and returns the count, or -1 at end of stream. Only
            // that count is written, so a short final chunk adds no stale bytes.
            while (oldFile.read(buffer).also { byteRead = it } != -1) {
                fs?.write(buffer, 0, byteRead)
            }
            return true
        } catch (e: FileNotFoundException) {
            return false
        } catch (e: IOException) {
            return false
        } finally {
            try {
                fs?.close()
                oldFile.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
