/*
 * Holds one profile video through upload, local caching and server data, and picks which path to
 * show for the cover and for playback.
 */
package com.ixtatix.platform.olauser.edit.bean

import java.io.File

/**
 * 视频 数据信息描述
 */
class ProfileVideo {
    /**
     * 是否在上传过程中
     */
    var uploading: Boolean = false

    /**
     * 上传过程中使用的路径
     */
    var uploadingPath: String? = null

    /**
     * 本地缓存的地址
     */
    var localCache: String? = null

    var videoInfo: VideoInfo? = null


    /**
     * Returns the first available of: uploadingPath while uploading, an existing localCache file,
     * videoInfo.videoPic, then videoInfo.video.
     */
    fun getCoverPath(): String? {
        if (uploading) return uploadingPath

        if (localCache != null && File(localCache!!).exists()) {
            return localCache
        }

        var t: String?
        videoInfo?.let {
            t = it.videoPic
            if (t != null) return t
        }

        videoInfo?.let {
            t = it.video
            if (t != null) return t
        }

        return null
    }


    /**
     * Unlike getCoverPath, this never consults localCache.
     */
    fun getShowPath(): String? {
        if (uploading) return uploadingPath

        return videoInfo?.video
    }


    fun hasContent(): Boolean {
        return videoInfo != null || (uploading && uploadingPath != null)
    }

    /**
     * 清除本地数据
     */
    fun clear() {
        uploading = false
        uploadingPath = null
        videoInfo = null

        localCache = null
    }

}
