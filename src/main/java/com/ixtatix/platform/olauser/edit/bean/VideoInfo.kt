/*
 * Both fields are nullable and stay null until assigned.
 */
package com.ixtatix.platform.olauser.edit.bean

/**
 * 服务端返回的视频信息：封面图与视频地址。
 */
class VideoInfo {
    var videoPic: String? = null
    var video: String? = null
}
