/*
 * Holds one avatar or album photo through upload, local caching and server data. Assigning
 * photoInfo copies its id and index into imageID and imageIndex.
 */
package com.ixtatix.platform.olauser.edit.bean

import java.io.File

/**
 * 头像/相册 数据信息描述
 */
class ProfilePhoto {

    /**
     * 上传过程中展示的图片路径
     */
    var photoPath: String? = null

    var uploading: Boolean? = null


    /**
     * 本地缓存的图片地址
     */
    var localCache: String? = null

    var imageIndex: Int = 0
    var imageID: String? = null
    var photoInfo: PhotoInfo? = null
        set(value) {
            field = value
            copyInfo(value)
        }


    /**
     * While uploading, returns photoPath even if it is null; otherwise returns an existing
     * localCache file; otherwise returns the server imageUrl.
     */
    fun getShowPath(): String? {
        if (uploading == true) return photoPath

        if (localCache != null && File(localCache!!).exists()) {
            return localCache
        }

        return photoInfo?.imageUrl
    }

    constructor()

    /*
    * 网络图片初始化
    * */
    constructor(netPhoto: PhotoInfo) {
        this.photoInfo = netPhoto
        copyInfo(netPhoto)
    }

    /**
     * Because && binds before ||, this is true when uploading with a photoPath, or when photoInfo
     * is set.
     */
    fun hasContent(): Boolean {
        return uploading == true && photoPath != null || photoInfo != null
    }

    fun hasPhotoInfo(): Boolean {
        return photoInfo != null
    }

    private fun copyInfo(info: PhotoInfo?) {
        imageID = info?.id
        imageIndex = info?.imageIndex ?: 0
    }

    /**
     * 清除本地数据
     */
    fun clear() {
        uploading = false
        photoPath = null
        imageID = null
        // This goes through the setter, so imageID and imageIndex also reset, to null and 0.
        photoInfo = null
        localCache = null
    }

}
