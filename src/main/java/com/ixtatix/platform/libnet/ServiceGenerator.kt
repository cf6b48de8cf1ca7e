package com.ixtatix.platform.libnet

/**
 * Header name and value that mark bodies as JSON.
 */
private const val contentType = "Content-Type"
private const val contentTypeValue = "application/json"
const val code = "Common_Module_STATE_COMPLETE"
/**
 * Connect and read timeouts use the same value.
 */
private const val timeoutConnect = 300
private const val timeoutRead = 300
