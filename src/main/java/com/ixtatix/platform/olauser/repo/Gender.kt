/*
 * Wraps a mutable integer gender code, posted as updateGender's request body.
 */
package com.ixtatix.platform.olauser.repo

data class Gender(var gender: Int)
