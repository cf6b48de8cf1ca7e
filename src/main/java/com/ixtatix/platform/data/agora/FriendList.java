/*
 * One page of friend entries plus paging fields; items starts empty rather than null.
 */
package com.ixtatix.platform.data.agora;

import java.util.ArrayList;
import java.util.List;

public class FriendList {
    public List<FriendListItem> items=new ArrayList<>();
    public boolean hasNextPage;
    public int pageNum;
    public int pageSize;
}
