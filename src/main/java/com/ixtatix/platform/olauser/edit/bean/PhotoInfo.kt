/*
 * Mutable holder for one photo's fields; strings default to null and numbers to zero.
 */
package com.ixtatix.platform.olauser.edit.bean

/**
 * 服务端返回的照片信息。status: 1 删除中, 2 展示。
 */
class PhotoInfo {
    var id: String? = null
    var imageIndex: Int = 0
    var imageUrl: String? = null
    var status: Int = 0
}
