package com.ixtatix.platform.librtm.api.token;

/**
 * The byte packet that Packable objects are written into.
 */
public class ByteBuf {
}
