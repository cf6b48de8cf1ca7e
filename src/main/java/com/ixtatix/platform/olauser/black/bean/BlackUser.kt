/*
 * Holds one page of BlackUserItem entries, with page size, page number and a next-page flag.
 */
package com.ixtatix.platform.olauser.black.bean

import java.util.ArrayList

data class BlackUser(
    var pageSize: Int?,
    var pageNum: Int,
    var hasNextPage: Boolean,

    var items:ArrayList<BlackUserItem>?
)
