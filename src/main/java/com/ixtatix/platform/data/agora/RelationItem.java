/*
 * Plain holder for a single integer relation value.
 */
package com.ixtatix.platform.data.agora;

public class RelationItem {
    public int relation;
}
