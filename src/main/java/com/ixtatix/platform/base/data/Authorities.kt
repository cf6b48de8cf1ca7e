/*
 * Declares the AndroidAuthorities string; JvmName makes Java callers see it on class ConstKt.
 */
@file:JvmName("ConstKt")

package com.ixtatix.platform.base.data

const val AndroidAuthorities = "com.ixtatix.platform.fileprovider"
