/*
 * Integer relation codes. ALL (2) selects every list rather than a single relation.
 */
package com.ixtatix.platform.base.data

object RELATION {
    /**
     * 关系:0后台默认的好友关系;1黑名单;2所有列表；
     */
    const val FRIEND = 0
    const val BLACK = 1
    const val ALL = 2
}
