package com.ixtatix.platform.librtm.api.token;

/**
 * unmarshal must read fields in exactly the order marshal writes them.
 */
public interface PackableEx extends Packable {

  /**
   * 将ByteBuf类型转换为PackableEx接口对象
   *
   * @param byteBuf 需要转换的字节包
   */
  void unmarshal(ByteBuf byteBuf);
}
