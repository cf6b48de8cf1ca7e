/*
 * Three outcomes for loaded data: no special state, empty data, or a network error.
 */
package com.ixtatix.platform.base.data

enum class DataType {
    NONE,
    NODATA,
    NETERROR
}
