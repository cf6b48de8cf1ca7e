package com.ixtatix.platform.billing;

/**
 * for in app billing state error
 *
 */
public class InAppBillingStateErrorException extends Exception {
}
