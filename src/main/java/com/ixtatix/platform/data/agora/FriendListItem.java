/*
 * Plain holder of four string fields describing one friend entry.
 */
package com.ixtatix.platform.data.agora;

public class FriendListItem {
    public String userId;
    public String headImg;
    public String userName;
    public String location;
}
