package com.ixtatix.platform.call.repo.data

/**
 * Body naming the other user of a call (as olauser.repo.bean.Id).
 */
data class Id(var targetUserId: String?)
