/*
 * Process-wide cache of Region entries that turns a region code into its display name. The code
 * itself is returned when no name is known.
 */
package com.ixtatix.platform.base.utils

object DataManager {
    private var list: List<Region>? = null

    fun getRegionName(regionCode:String?):CharSequence?{
        // Takes the first entry whose code equals the argument. A null list, no match or a null
        // regionName all return the code unchanged, so a null code gives null.
        val find = list?.find { it.regionCode==regionCode }
        return if (find != null && find.regionName != null){
            find.regionName
        }else{
            regionCode
        }
    }

    fun getList(): List<Region>? {
        return list
    }

    fun setList(list: List<Region>?) {
        this.list = list
    }
}
