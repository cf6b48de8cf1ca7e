/*
 * Holds a sensitive-word record with an id, a type code from the three constants, the word text
 * and its creation time.
 */
package com.ixtatix.platform.base.data.common

class SensitiveWord (val id:Int,
                     val type:Int,
                     val sensitiveWord:String?,
                     val createTime:String?) {
    companion object {
        const val TYPE_NAME = 1
        const val TYPE_CHAT = 2
        const val TYPE_DESCRIPTION = 3
    }
}
