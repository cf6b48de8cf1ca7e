/*
 * Paged request body for getPeopleList, where query defaults to null when omitted.
 */
package com.ixtatix.platform.data.repo

data class RequestMatch(
    var pageNum: Int,
    var pageSize: Int,
    var query: Map<String, String>? = null
)
