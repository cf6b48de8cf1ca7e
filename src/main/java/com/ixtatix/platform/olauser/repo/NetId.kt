/*
 * Carries a nullable related user id as getUserInfo's POST body.
 */
package com.ixtatix.platform.olauser.repo

data class NetId(var relateUid: String?)
