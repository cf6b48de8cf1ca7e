/*
 * Holds a region's code, name and flag value as one mutable record.
 */
package com.ixtatix.platform.base.utils

data class Region(
    var regionCode: String,
    var regionName: String,
    var regionFlag2: String,
)
