package com.ixtatix.platform.base.event

/** Sends this object on the event bus under the given tag. */
fun Any.sendEvent(tag: String) = sendEvent(this, tag)
