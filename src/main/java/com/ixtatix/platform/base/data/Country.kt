/*
 * Holds a country's short name, phone code and names. nameStringId is derived in init as
 * "country_" plus shortName, so "us" gives "country_us". isChoosed is mutable selection state.
 */
package com.ixtatix.platform.base.data

class Country(val shortName: String, phoneCode: String, val nameCN: String, val nameEN: String,
                       val id: Int) {
    val nameStringId: String
    var isChoosed: Boolean = false

    val phoneCode: String

    init {
        nameStringId = "country_" + shortName
        this.phoneCode = phoneCode
    }
}
