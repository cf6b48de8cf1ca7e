/*
 * Holds one page of user records with paging counts, as returned by getPeopleList.
 */
package com.ixtatix.platform.data.repo

import com.ixtatix.platform.olauser.repo.NetUserData

data class BroadCast(
    var records: ArrayList<NetUserData>,
    var total: Int,
    var size: Int,
    var current: Int,
    var pages: Int
)
