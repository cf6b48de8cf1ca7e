/*
 * Pairs a ProfilePhoto with an upload status code from UploadStatus.
 */
package com.ixtatix.platform.olauser.edit.bean

class PhotoUploadResult(
    // 上传的照片信息
    var profilePhoto: ProfilePhoto,
    // 上传状态, 详情见UploadStatus中静态常量
    var uploadStatus: Int
) {
}
