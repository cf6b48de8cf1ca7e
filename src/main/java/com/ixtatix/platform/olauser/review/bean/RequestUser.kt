/*
 * Wraps a mutable list of user ID strings in one value object.
 */
package com.ixtatix.platform.olauser.review.bean

import java.util.ArrayList

data class RequestUser(val userIds: ArrayList<String>)
