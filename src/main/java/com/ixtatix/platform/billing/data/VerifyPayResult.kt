/*
 * Declares an empty result type with no fields or members.
 */
package com.ixtatix.platform.billing.data

class VerifyPayResult
