/*
 * Empty public class that declares no fields, methods or constructors.
 */
package com.ixtatix.platform;

public class DataBindingTriggerClass {
}
