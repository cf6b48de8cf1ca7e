package com.ixtatix.platform.base.data

/**
 * 性别
 * type
 * 0:无限制
 * 1:男
 * 2:女
 */
object Gender {
    /**
     * 0 means no restriction, so ALL suits filters; 1 and 2 name a gender.
     */
    const val ALL = 0
    const val MALE = 1
    const val FEMALE = 2
}
