/*
 * Kept from shrinking; pairs an optional picture URL with a nullable type code.
 */
package com.ixtatix.platform.olauser.repo

import androidx.annotation.Keep

@Keep
data class PicInfo(var url: String? = null, var type: Int?)
