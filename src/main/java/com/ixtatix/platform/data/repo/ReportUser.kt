/*
 * Request body for reportUser, carrying the target uid and content text.
 */
package com.ixtatix.platform.data.repo

data class ReportUser(var uid: String,var content: String)
