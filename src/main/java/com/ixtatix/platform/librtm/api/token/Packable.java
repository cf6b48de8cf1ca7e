/*
 * Contract for types that write their own fields into a ByteBuf.
 */
package com.ixtatix.platform.librtm.api.token;

public interface Packable {

  ByteBuf marshal(ByteBuf byteBuf);
}
