/*
 * Holds a mutable gold coin count as a single integer field.
 */
package com.ixtatix.platform.olauser.repo

data class Coins(var goldCoins: Int)
