/*
 * Holds one conversation with a peer for MessageUtil: the messages in order of arrival, the last
 * message shown for the conversation, and an unread counter. The list is kept by reference, so
 * MessageUtil adds and removes messages on it directly and then stores the whole conversation
 * list.
 */
package com.ixtatix.platform.librtm.data;

import com.blankj.utilcode.util.LogUtils;

import java.util.List;

public class MessageListBean {

    /**
     * Unread counter: MessageUtil adds one for each unread message it appends, and the counter
     * only goes back down through clearRedDot(), which sets it to zero.
     */
    private int redDotNum = 0;

    private MessageBean mLastMessage;

    private String mPeerId;

    private List<MessageBean> messageBeanList;

    /**
     * The given list is stored as is, not copied, so messages added to it afterwards, as
     * addMessageItem does, appear in this conversation.
     */
    public MessageListBean(String peerId, List<MessageBean> messageBeanList) {
        mPeerId = peerId;
        this.messageBeanList = messageBeanList;
        for (int i = 0; i < messageBeanList.size(); i++) {
            LogUtils.d("MessageListBean",messageBeanList.get(i).getMessage());
        }
    }

    public void addRedDot() {
        redDotNum++;
    }

    public int getRedDot() {
        return redDotNum;
    }

    public void clearRedDot() {
        redDotNum = 0;
    }

    public void setLastMessage(MessageBean message) {
        mLastMessage = message;
    }

    public MessageBean getLastMessage() {
        return mLastMessage;
    }

    public String getPeerId() {
        return mPeerId;
    }

    public void setPeerId(String peerId) {
        mPeerId = peerId;
    }

    /**
     * Returns the live list, and callers such as removeMessageItem change it in place.
     */
    public List<MessageBean> getMessageBeanList() {
        for (int i = 0; i < messageBeanList.size(); i++) {
            LogUtils.d("getMessageBeanList",messageBeanList.get(i).getMessage());
        }
        return messageBeanList;
    }

    /**
     * Each message is logged before and after the list is replaced.
     */
    public void setMessageBeanList(List<MessageBean> s) {
        for (int i = 0; i < s.size(); i++) {
            LogUtils.d("setMessageBeanList",s.get(i).getMessage());
        }
        messageBeanList =  s;
        for (int i = 0; i < messageBeanList.size(); i++) {
            LogUtils.d("setMessageBeanList",messageBeanList.get(i).getMessage());
        }
    }
}
