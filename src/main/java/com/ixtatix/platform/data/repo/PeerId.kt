/*
 * Request body naming the other user, sent to api/user/star.
 */
package com.ixtatix.platform.data.repo

data class PeerId(var relateUid: String)
