/*
 * Holds a user's ids, nickname and code as mutable fields defaulting to empty strings.
 */
package com.ixtatix.platform.olalogin.data

data class UserData(
    var id: String? = "",
    var uid: String = "",
    var loginId: String = "",
    var nickname: String = "",
    var myCode: String = "",
)
