/*
 * Pairs request codes 1001 to 1007 with arrays of Android manifest permission names. The codes are
 * distinct, so a permission result can be matched to the request that caused it. ALL_PERMISSIONS
 * is the union of camera, audio, both storage and both location permissions, six entries in total.
 * LOCATION_PERMISSIONS and STORAGE_PERMISSIONS are var and can be reassigned at runtime. The other
 * arrays are val, but their elements can still be changed.
 */
package com.ixtatix.platform.base.data

import android.Manifest

/***
 * 申请权限的标识。
 */
object PermissionRequest {
    /**
     * Camera preview and video chat ask for the same two permissions, RECORD_AUDIO and CAMERA.
     * Their separate codes keep the two results apart.
     */
    const val REQUEST_PERMISSION_CAMERA_PREVIEW = 1001
    const val REQUEST_PERMISSION_VIDEO_CHAT = 1002
    /**
     * Avatar editing asks for both storage permissions plus CAMERA.
     */
    const val REQUEST_PERMISSION_CAPTURE = 1003//编辑头像
    /**
     * Asks for fine and coarse location together.
     */
    const val REQUEST_PERMISSION_LOCATION = 1004
    /**
     * A microphone-only request, made with RECORD_AUDIO alone.
     */
    const val REQUEST_PERMISSION_MIC_PHONE = 1005
    /**
     * Asks for read and write external storage together.
     */
    const val REQUEST_PERMISSION_STORAGE = 1006
    /**
     * 同时申请所需要的所有权限
     */
    const val REQUEST_PERMISSION_ALL = 1007

    /**
     * 摄像头预览
     */
    val CAMERA_PREVIEW_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

    /**
     * 视频聊天
     */
    val VIDEO_CHAT_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

    /**
     * 编辑头像
     */
    val CAPTURE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /**
     * 相关文件
     */
    val FILE_EXTERNAL_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * 经纬度定位
     */
    var LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * 麦克风
     */
    val MIC_PHONE_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)

    /**
     * 文件存储
     */
    var STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * 所需要的所有权限
     */
    val ALL_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

}
