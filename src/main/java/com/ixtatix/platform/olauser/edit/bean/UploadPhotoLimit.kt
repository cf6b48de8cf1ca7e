/*
 * Describes whether photo edits are currently blocked and when the block ends.
 */
package com.ixtatix.platform.olauser.edit.bean

class UploadPhotoLimit {
    /**
     * 当前时间是否禁止修改
     */
    var limitStatus: Boolean = false

    var unBlockDate: Long = 0

    /**
     * 距离禁止结束的时间(单位：秒)
     */
    var unBlockLeftSeconds: Long = 0

    /**
     * 限制结束时间
     */
    var endTime: Long = 0
}
