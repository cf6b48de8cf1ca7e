/*
 * Result codes for an image upload, stored as uploadStatus in PhotoUploadResult and
 * VideoUploadResult; the numbering differs from ImageCheckStatus.
 */
package com.ixtatix.platform.olauser.edit.bean

/**
 * 定义上传图片的返回结果
 */
class UploadStatus {
    companion object {

        /**
         * 上传成功
         */
        const val UPLOAD_SUCCESS = 0

        /**
         * 上传失败
         */
        const val UPLOAD_FAILED = 1

        /**
         * 上传成功，服务器正在审核图片
         */
        const val UPLOAD_CHECKING = 2

        /**
         * 图片审核结果是违法照片
         */
        const val UPLOAD_ILLEGAL = 3
    }

}
