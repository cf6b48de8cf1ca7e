package com.ixtatix.platform.base.data

/**
 * 语言
 * [shortName]对应服务端的值
 */
class Language(val id: Int, val shortName: String, val nameResId: Int) {
    var isChoosed: Boolean = false
    /**
     * Equality and hashCode use id alone, so shortName, nameResId and isChoosed are ignored.
     */
    override fun equals(obj: Any?): Boolean {
        return obj is Language && this.id == obj.id
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "Language{id=" + id + ", shortName='" + shortName + '\''.toString() + ", nameResId=" + nameResId + ", isChoosed=" + isChoosed + '}'.toString()
    }

    /**
     * Both constants are 0, so a comparison with either matches the same ids.
     */
    companion object {

        /**
         * 不支持的语言
         */
        const val LANGUAGE_NOT_SUPPORT = 0
        /**
         * 所有语言
         */
        const val LANGUAGE_ALL_ID = 0
    }
}
