/*
 * Declares an empty internal class with no fields or methods.
 */
package com.ixtatix.platform.base.event

internal class TagEvent {

}
