/*
 * Holds the only binding variable id, 0, named _all.
 */
package com.ixtatix.platform.olauser;

public class BR {
  public static final int _all = 0;
}
