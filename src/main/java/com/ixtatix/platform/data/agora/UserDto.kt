/*
 * Holds one user's profile; id, name, age, gender and location have defaults.
 */
package com.ixtatix.platform.data.agora

data class UserDto(
    //用户id
    var userId: String = "",
    var userName: String = "",
    //头像
    var headImg: String,
    var age: Int = 18,
    var gender: Int = 1,
    var relation: Int?,
    var poolType: Int?,
    //地区
    var location : String = " ",
    //最小消费金额
    var minConsumeDiamond: Int
)
