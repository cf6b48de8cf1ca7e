/*
 * Wraps a list of MessageBean values, which starts empty rather than null.
 */
package com.ixtatix.platform.data.agora;

import com.ixtatix.platform.librtm.data.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageDto {
    public List<MessageBean> userInfos = new ArrayList<>();
}
