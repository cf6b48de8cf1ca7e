/*
 * Singleton that keeps the conversation list in memory and stores it through Hawk under a key per
 * logged-in user. receivedMessage parses incoming RTM messages. Types 1 and 2 go only to
 * mSnapMessage. Types 0 and 1001 are added to the sender's conversation and then posted on
 * mMessage. Lookups load the stored list lazily the first time they find the memory list empty.
 * When isSolidify is false, storage is neither read nor written.
 */
package com.ixtatix.platform.librtm.data;

import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixtatix.platform.base.libcommon.R;
import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.media.camera.util.LogUtil;
import com.orhanobut.hawk.Hawk;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {

    /**
     * One entry per peer id, found by a linear scan in existMessageListBean.
     */
    private List<MessageListBean> messageList = new ArrayList<>();

    private SparseArray<String> beAddFriend = new SparseArray<>();

    /**
     * Volatile so that the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile MessageUtil mInstance = null;

    /**
     * Posted after each type 0 or 1001 message has been stored in its conversation.
     */
    public MutableLiveData<MessageBean> mMessage = new SingleLiveData<>();

    public MutableLiveData<MessageBean> getMessage() {
        return mMessage;
    }


    /**
     * Type 1 and 2 messages are posted here only and are never stored in the conversation list.
     */
    public MutableLiveData<VideoMessage> mSnapMessage = new SingleLiveData<>();

    public MutableLiveData<VideoMessage> getSnapMessage() {
        return mSnapMessage;
    }

    public MutableLiveData<Boolean> sendMessageOk = new SingleLiveData<>();

    public MutableLiveData<Boolean> isSendMessageOK() {
        return sendMessageOk;
    }

    public MutableLiveData<Triple<String, Boolean, String>> sendMessageProcess = new SingleLiveData<>();

    public MutableLiveData<Pair<String, Integer>> sendMessageError = new SingleLiveData<>();

    /**
     * Defaults to true, and the shown code never changes it.
     */
    private boolean isSolidify = true;

    private void setSolidify(boolean isSolidify){
        this.isSolidify = isSolidify;
    }

    private static String MESSAGE_LIST = "message_list";

    private static String SYSTEM_MESSAGE = "system_message";

    /**
     * Text from the system peer is parsed as JSON, and other peers' raw bytes are converted to
     * JSON. A parse failure leaves the object null, and the message is dropped.
     */
    public void receivedMessage(String peerId, RtmMessage rtmMessage) {
        byte[] mess = rtmMessage.getRawMessage();
        JSONObject jsonObject = null;
        if(SYSTEM_MESSAGE.equals(peerId)){
            try {
                jsonObject = new JSONObject(rtmMessage.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            jsonObject = ConvertUtils.bytes2JSONObject(mess);

        }

        if (jsonObject == null)
            return;
        // 点对点消息的发送者必须与 RTM 的 peerId 一致
        if (!SYSTEM_MESSAGE.equals(peerId)
                && !StringUtils.equals(peerId, jsonObject.optString("userId"))) {
            return;
        }
        LogUtil.d("message",jsonObject.toString());
        // optInt returns 0 when the key is missing, so a message without messageType is handled as
        // a plain type 0 message.
        int messageType = jsonObject.optInt("messageType");

        // 类型 1、2 为视频相关消息
        if (messageType == 1 || messageType == 2) {
            VideoMessage message = new VideoMessage();
            message.messageType = messageType;
            message.peerImg = jsonObject.optString("headImg");
            message.peerName = jsonObject.optString("userName");
            message.peerId = jsonObject.optString("userId");
            message.sendTimeMills = jsonObject.optString("sendTimeMills");
            message.message = jsonObject.optString("messageText");
            getSnapMessage().postValue(message);
            return;
        }

        // 类型 0 为普通消息，1001 为添加好友
        if(messageType==0||1001==messageType){
            String userIdSelf = jsonObject.optString("userId");
            // A friend-add from a sender who already has a conversation is dropped, so repeats
            // create nothing.
            if (messageType==1001&&MessageUtil.getInstance().existMessageListBean(userIdSelf)!=-1){
                return;
            }
            // The sender's fields in the JSON (userId, userName, headImg) become the peer fields,
            // and its peer fields become the local user fields. So a message from user "A" to "B"
            // is stored with peerId "A" and userId "B".
            MessageBean messageBean = new MessageBean(peerId,false);
            messageBean.setHeadImg(jsonObject.optString("peerHeadImg"));
            messageBean.setSendTimeMillis(jsonObject.optLong("sendTimeMills"));
            messageBean.setUserName(jsonObject.optString("peerName"));
            messageBean.setMessage(messageType==1001?Standard.getApp().getString(R.string.we_are_friends):jsonObject.optString("messageText"));
            messageBean.setUserId(jsonObject.optString("peerId"));
            messageBean.setPeerId(jsonObject.optString("userId"));
            messageBean.setPeerName(jsonObject.optString("userName"));
            messageBean.setPeerHeadImg(jsonObject.optString("headImg"));
            // Messages that arrive while the chat page is on top are marked read, so
            // addMessageItem does not count them as unread.
            if (MessageUtil.getInstance().isChatPage()){
                messageBean.setRead(true);
            }else {
                messageBean.setRead(false);
            }
            messageBean.setMessageState(1);
            messageBean.setMessageType(jsonObject.optInt("messageType"));
            // The conversation is keyed by the sender's userId from the JSON, not by the RTM
            // peerId; the two differ for system messages.
            MessageUtil.getInstance().addMessageItem(messageBean.getPeerId(), messageBean);
            getMessage().postValue(messageBean);

            if (messageType == 1001) {
                ToastUtils.showShort(Standard.getApp().getResources().getString(R.string.add_friends_success));
            }
        }

    }

    public static MessageUtil getInstance() {
        if (mInstance == null) {
            synchronized (MessageUtil.class) {
                if (mInstance == null) {
                    mInstance = new MessageUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Storage is read only when the in-memory list is empty.
     */
    public List<MessageListBean> getMessageList() {
        // When storage holds nothing, getHawk returns a new empty list, so the result is non-null
        // whenever storage is used.
        if(!isSolidify){
            return messageList;
        }
        if (messageList == null || messageList.size() == 0) {
            messageList = getHawk();
        }
        return messageList;
    }

    /**
     * Also stores the empty list, unlike clearMemoryMessageList(). After that method, the now
     * empty memory list is reloaded from storage on the next getMessageList().
     */
    public void clearMessageList(){
        if (messageList != null) {
            messageList.clear();
            updateDataBase(messageList);
        }
    }

    public void clearMemoryMessageList(){
        if (messageList != null) {
            messageList.clear();
        }
    }

    /**
     * Returns null when no conversation with that peer exists.
     */
    public MessageListBean getExistMessageListBean(String peerId) {
        if (messageList == null){
            return null;
        }
        int index = existMessageListBean(peerId);
        if (index > -1) {
            return messageList.get(index);
        }
        return null;
    }

    /**
     * Uses a substring match, so any top activity whose local class name contains
     * "MessageActivity" counts as the chat page.
     */
    public boolean isChatPage() {
        if (ActivityUtils.getTopActivity() == null) {
            return false;
        }
        String className = ActivityUtils.getTopActivity().getLocalClassName();
        if (className.contains("MessageActivity")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing for an unknown peer; otherwise the cleared counter is stored at once.
     */
    public void clearMessageListRedDot(String peerId) {
        if (messageList == null){
            return;
        }
        int index = existMessageListBean(peerId);
        if (index > -1) {
            messageList.get(index).clearRedDot();
            updateDataBase(messageList);
        }
    }

    public int existMessageListBean(String peerId) {
        // Loads the stored list first, so a message or a chat before the Home list keeps the history.
        getMessageList();
        if (messageList == null) {
            return -1;
        }
        int size = messageList.size();
        for (int i = 0; i < size; i++) {
            if (StringUtils.equals(messageList.get(i).getPeerId(), peerId)) {
                return i;
            }
        }
        return -1;
    }

    public void removeMessageList(String peerId) {
        if (messageList == null) {
            return;
        }
        int index = existMessageListBean(peerId);
        if (index != -1&&messageList.size()>index) {
            messageList.remove(index);
            updateDataBase(messageList);
        }
    }

    /**
     * messageListIndex is a position within that peer's message list, and an out-of-range index
     * does nothing. For example, removing index 2 of three messages makes index 1 the last
     * message.
     */
    public void removeMessageItem(String peerId, int messageListIndex) {
        if (messageList == null) {
            return;
        }
        int index = existMessageListBean(peerId);
        if (index > -1) {
            if (messageList.size() <= index)
                return;
            if (messageList.get(index).getMessageBeanList().size() <= messageListIndex)
                return;
            List<MessageBean> messages = messageList.get(index).getMessageBeanList();
            messages.remove(messageListIndex);
            // The newest remaining message becomes the last message; a conversation left empty is
            // removed, and the others stay.
            if (messages.size() == 0) {
                messageList.remove(index);
            } else {
                messageList.get(index).setLastMessage(messages.get(messages.size() - 1));
            }
            updateDataBase(messageList);
        }
    }

    /**
     * A new peer gets a new conversation whose unread count is 1 if the message is unread. A known
     * peer's message is appended and its count raised. Either way, the whole list is stored after
     * each add.
     */
    public void addMessageItem(String peerId, MessageBean messageBean) {
        int index = existMessageListBean(peerId);
        if (index == -1) {
            // The list is created first and passed by reference, so adding the message to it below
            // also fills the new conversation.
            List<MessageBean> messageBeans = new ArrayList<>();
            MessageListBean messageListBean = new MessageListBean(peerId, messageBeans);
            messageListBean.setLastMessage(messageBean);
            messageListBean.setPeerId(peerId);
            if (messageBean.isRead() == false) {
                messageListBean.addRedDot();
            }
            messageBeans.add(messageBean);
            messageList.add(messageListBean);
            updateDataBase(messageList);
        } else {
            if (messageList.size() <= index)
                return;
            MessageListBean messageListBean = messageList.get(index);
            messageListBean.setPeerId(peerId);
            messageListBean.setLastMessage(messageBean);
            List<MessageBean> messageBeans = messageListBean.getMessageBeanList();
            if (messageBean.isRead() == false) {
                messageListBean.addRedDot();
            }
            messageBeans.add(messageBean);
            // The list was already changed in place, so these calls only write back the same
            // objects.
            messageListBean.setMessageBeanList(messageBeans);
            messageList.set(index, messageListBean);
            updateDataBase(messageList);
        }
    }

    private void updateDataBase(List<MessageListBean> list){
        if(!isSolidify){
            return;
        }
        // The key joins the current user id with "_message_list", e.g. user "u1" gives
        // "u1_message_list", which keeps each account's conversations apart.
        Hawk.put(Standard.getUserManager().getUserId()+"_"+MESSAGE_LIST,list);
    }

    /**
     * A missing or empty stored list gives a new empty ArrayList, so callers can add to the
     * result.
     */
    private List<MessageListBean> getHawk(){
        List<MessageListBean> messageListBeans = Hawk.get(Standard.getUserManager().getUserId()+"_"+MESSAGE_LIST);
        if(null==messageListBeans||messageListBeans.size()==0){
            return new ArrayList<>();
        }
        return messageListBeans;
    }

}
