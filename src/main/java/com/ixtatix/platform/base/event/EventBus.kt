@file:OptIn(kotlinx.coroutines.ObsoleteCoroutinesApi::class)

package com.ixtatix.platform.base.event

import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel

/**
 * The app's event bus: every subscriber (openSubscription) receives each event sent after it
 * subscribed, together with its tag.
 */
@Suppress("DEPRECATION", "ObjectPropertyName")
val _channel = BroadcastChannel<_Bus<Any>>(Channel.BUFFERED)

@Suppress("DEPRECATION")
fun sendEvent(event: Any, tag: String) {
    _channel.trySend(_Bus(event, tag))
}
