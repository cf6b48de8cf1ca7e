/*
 * Declares binding variable ids; only _all, id 0, is here.
 */
package com.ixtatix.platform;

public class BR {
  public static final int _all = 0;
}
