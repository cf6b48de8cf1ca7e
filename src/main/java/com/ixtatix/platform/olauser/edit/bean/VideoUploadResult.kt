/*
 * Pairs an optional ProfileVideo with an UploadStatus result code.
 */
package com.ixtatix.platform.olauser.edit.bean

class VideoUploadResult(

    // 上传的视频信息
    var profileVideo: ProfileVideo?,
    // 上传状态, 详情见UploadStatus中静态常量
    var uploadStatus: Int

) {

}
