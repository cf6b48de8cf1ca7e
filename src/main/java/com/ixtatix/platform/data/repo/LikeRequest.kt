/*
 * Paged request body for getFriendList, with string key-value query filters.
 */
package com.ixtatix.platform.data.repo

data class LikeRequest(var pageNum: Int, var pageSize: Int, var query: Map<String, String>)
