/*
 * Sends peer-to-peer messages through the client owned by an RtmLoginManager and records them as
 * MessageBean items in the MessageUtil singleton. sendMessage builds a message from text and
 * optional raw bytes and sends it with the shared options object. From the result callback it
 * posts status values on MessageUtil's fields and stores the message through addMessage.
 * addMessage takes the conversation fields from the JSON raw bytes, not from the message text.
 */
package com.ixtatix.platform.librtm.api;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ixtatix.platform.librtm.data.MessageBean;
import com.ixtatix.platform.librtm.data.MessageUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import kotlin.Pair;
import kotlin.Triple;

import org.json.JSONObject;

public class RtmMessageManager {

    private final String TAG = RtmMessageManager.class.getSimpleName();
    private final RtmLoginManager rtmLoginManager;
    private final RtmMessagePool mMessagePool;
    /**
     * One options object is shared by all sends. Each send overwrites enableOfflineMessaging just
     * before sending.
     */
    private final SendMessageOptions mSendMsgOptions;

    public RtmMessageManager(RtmLoginManager rtmLoginManager) {
        this.mMessagePool = new RtmMessagePool();
        this.rtmLoginManager = rtmLoginManager;
        mSendMsgOptions = new SendMessageOptions();
    }

    public RtmMessagePool getMessagePool() {
        return mMessagePool;
    }

    /**
     * Always sends with offline messaging enabled.
     */
    public void sendMsgExtend(String peerId, String memo, String messageId, byte[] bytes) {
        sendMessage(peerId, memo, messageId, true, bytes);
    }

    /**
     * Holds the most recently created outgoing message and is replaced on every send.
     */
    public RtmMessage rtmMessage;

    public void addMessage(String peerId, RtmMessage message, boolean isSend) {
        // The peerId passed in is overwritten by the JSON "peerId" below, and the item is filed
        // under that JSON value.
        final MessageBean messageBean = new MessageBean(peerId, true);
        JSONObject obj = ConvertUtils.bytes2JSONObject(message.getRawMessage());
        // A message without JSON raw bytes names no conversation, so nothing is stored.
        if (obj == null) {
            return;
        }
        // Missing keys fall back to org.json defaults: 0 for numbers and an empty string for text.
        int messageType = obj.optInt("messageType");
        messageBean.setHeadImg(obj.optString("headImg"));
        messageBean.setSendTimeMillis(obj.optLong("sendTimeMills"));
        messageBean.setUserName(obj.optString("userName"));
        messageBean.setMessage(obj.optString("messageText"));
        messageBean.setPeerName(obj.optString("peerName"));
        messageBean.setPeerHeadImg(obj.optString("peerHeadImg"));
        messageBean.setUserId(obj.optString("userId"));
        messageBean.setPeerId(obj.optString("peerId"));
        messageBean.setRead(true);
        // State 1 marks a message as sent and state 2 as failed. Every stored message is marked
        // read.
        if (isSend) {//发送成功
            messageBean.setMessageState(1);
        } else {
            messageBean.setMessageState(2);
        }
        messageBean.setMessageType(messageType);
        // Types 1 and 2 are never stored. A message with no messageType key reads as 0 and is
        // stored.
        if (messageType != 2
                && messageType != 1) {
            MessageUtil.getInstance().addMessageItem(messageBean.getPeerId(), messageBean);
        }
    }

    public void sendMessage(final String targetUserId, final String messageSource, final String messageId, final boolean isOffLine, byte[] rawMessage) {
        // Without a client (before init or after logoutRtm), only the error pair with code -1 is
        // posted.
        final RtmClient rtmClient = rtmLoginManager.getRtmClient();
        if (rtmClient != null) {
            //1.创建消息实例
            final RtmMessage message = rtmClient.createMessage();
            message.setText(messageSource);
            if (rawMessage != null) {
                message.setRawMessage(rawMessage);
            }
            rtmMessage = message;
            //2.创建发送消息选项
            mSendMsgOptions.enableOfflineMessaging = isOffLine;
            //3.发送消息
            rtmClient.sendMessageToPeer(targetUserId, message, mSendMsgOptions, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    // On success the status is posted before the message is stored.
                    MessageUtil.getInstance().isSendMessageOK().postValue(true);
                    addMessage(targetUserId, message, true);
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    try {
                        LogUtils.e(TAG, "==sendMessage error == code = " + errorInfo.getErrorCode() + ":errorInfo:" + errorInfo.getErrorDescription(), true);
                        int errorCode = errorInfo.getErrorCode();
                        // Only 4 (cached by the server for an offline peer) is delivered later; any
                        // other code is a failed send.
                        if (errorCode != 4) {
                            addMessage(targetUserId, message, false);
                            MessageUtil.getInstance().sendMessageOk.postValue(false);
                        } else {
                            addMessage(targetUserId, message, true);
                            MessageUtil.getInstance().sendMessageOk.postValue(true);
                        }
                        // Codes 3 and 4 both queue (messageId, isOffLine, text) on
                        // sendMessageProcess, and any other code posts (messageId, code) to
                        // sendMessageError. So a code-3 message is stored as failed and also
                        // queued.
                        if (errorCode == 3) {//添加入队列
                            MessageUtil.getInstance().sendMessageProcess.postValue(new Triple<>(messageId, isOffLine, messageSource));
                        } else if (errorCode == 4) {
                            MessageUtil.getInstance().sendMessageProcess.postValue(new Triple<>(messageId, isOffLine, messageSource));
                        } else {
                            MessageUtil.getInstance().sendMessageError.postValue(new Pair<>(messageId, errorInfo.getErrorCode()));
                        }
                    } catch (Exception e) {
                        // An exception while storing or posting is only printed, so the remaining
                        // posts for this send are skipped.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            MessageUtil.getInstance().sendMessageError.postValue(new Pair<>(messageId, -1));
        }
    }
}
