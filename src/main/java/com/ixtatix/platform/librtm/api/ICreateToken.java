/*
 * Supplies a token string on demand for login and token renewal.
 */
package com.ixtatix.platform.librtm.api;

public interface ICreateToken {

    String getToken();
}
