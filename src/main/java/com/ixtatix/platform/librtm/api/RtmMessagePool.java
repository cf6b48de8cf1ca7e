package com.ixtatix.platform.librtm.api;

/**
 * Pool of the messages a RtmMessageManager handles.
 */
public class RtmMessagePool {
}
