/*
 * Holds one listed user's image, name, id, location and isBlack flag, all nullable.
 */
package com.ixtatix.platform.olauser.black.bean

data class BlackUserItem(
    var headImg:String?,
    var userName:String?,
    var userId:String?,
    var location:String?,
    var isBlack:Boolean?
)
