/*
 * Pairs an event value with an optional tag, both printed by toString.
 */
package com.ixtatix.platform.base.event

class _Bus<T> constructor(val event: T, val tag: String? = null) {

    override fun toString(): String {
        return "event = $event, tag = $tag"
    }
}
