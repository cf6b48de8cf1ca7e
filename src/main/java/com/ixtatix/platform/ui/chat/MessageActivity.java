/*
 * Shows a one-to-one chat with the peer named by the launching intent's extras. Stored history for
 * that peer is copied into mMessageBeanList, the same list the adapter reads, and incoming
 * messages for the peer are appended to it. Sending first checks the last known relation, then
 * sends the text with a JSON payload through the RTM manager and appends a local entry that the
 * send-result observer later marks as sent or failed. Deleting the friend goes from the bottom
 * dialog through the view model to deleteFriendObserver, which clears stored messages and finishes
 * with a result.
 */
package com.ixtatix.platform.ui.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixtatix.platform.OlaRouter;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.data.MESSAGE_TYPE;
import com.ixtatix.platform.base.ui.BaseActivity;
import com.ixtatix.platform.base.utils.Census;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.data.agora.RelationItem;
import com.ixtatix.platform.data.match.GetRelationModel;
import com.ixtatix.platform.data.match.VideoChatViewModel;
import com.ixtatix.platform.librtm.data.MessageBean;
import com.ixtatix.platform.librtm.data.MessageListBean;
import com.ixtatix.platform.librtm.data.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class MessageActivity extends BaseActivity implements OperatorBottomDialog.OnDeleteListener {

    private final String TAG = MessageActivity.class.getSimpleName();
    private TextView mTitleTextView;
    private RecyclerView mRecyclerView;
    private EditText mMsgEditText;
    private MessageAdapter mMessageAdapter;
    private VideoChatViewModel mViewModel;
    private List<MessageBean> mMessageBeanList = new ArrayList<>();
    private String mPeerId;
    private String mPeerName;
    private String mPeerHeadImg;
    private View mHideInputView, mIsFriends;
    private TextView mIsFriendsText, mIsFriendsTime;
    /**
     * Read from the "from" extra, defaulting to 0. The value 10002 selects the result code set
     * after a friend is deleted.
     */
    private int mFrom;
    /**
     * Starts at 2, which passes both checks in sendMessage until relationObserver delivers a
     * value. A relation of 4 blocks sending as "not friends", and 1 or 5 blocks it as blacklisted.
     */
    private int mRelation = 2;

    /**
     * Order matters: getBundle sets mPeerId before the observers use it, and initView finds the
     * views that initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFullOrStatusBar(false, true);
        setContentView(R.layout.activity_message);
        mViewModel = new ViewModelProvider(this).get(VideoChatViewModel.class);
        mViewModel.isDeleteFriend().observe(this, deleteFriendObserver);
        getBundle();
        initListener();
        initView();
        initData();
        // Any String payload on the "delFriend" event closes the chat; other payload types are
        // ignored. Unit.INSTANCE is returned because the callback is a Kotlin function type.
        Standard.receiveEventUtils("delFriend", this, o -> {
            if (o instanceof String) {
                finishAnim();
            }
            return Unit.INSTANCE;
        });
        // Only non-null relation items change mRelation, so until one arrives the initial value of
        // 2 applies.
        GetRelationModel.getInstance().request(mPeerId);
        GetRelationModel.getInstance().mItem.observe(this, relationObserver);
        Census.joinChat();
    }

    private void getBundle() {
        Intent intent = getIntent();
        mPeerName = intent.getStringExtra("userName");
        mPeerHeadImg = intent.getStringExtra("headImg");
        mPeerId = intent.getStringExtra("userId");
        mFrom = intent.getIntExtra("from", 0);
    }

    private void initListener() {
        MessageUtil.getInstance().getMessage().observe(this, new Observer<MessageBean>() {
            @Override
            public void onChanged(MessageBean messageBean) {
                // Relies on the userId extra being present, since mPeerId is dereferenced here.
                // Messages for other peers are dropped from this screen.
                if (mPeerId.equals(messageBean.getPeerId())) {
                    mMessageBeanList.add(messageBean);
                    mMessageAdapter.notifyItemInserted(mMessageBeanList.size() - 1);
                    mRecyclerView.scrollToPosition(mMessageBeanList.size() - 1);
                }

            }
        });
        // The send result is applied to the last list entry, which showMessage has just appended.
        // 2 marks it failed, 1 sent, and the adapter redraws the state icon. A result left from a send
        // elsewhere (the video chat's text) reaches a chat with no entries: nothing to mark.
        MessageUtil.getInstance().isSendMessageOK().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (mMessageBeanList == null || mMessageBeanList.isEmpty()) {
                    return;
                }
                if (!aBoolean) {
                    int size = mMessageBeanList.size();
                    MessageBean messageBean = mMessageBeanList.get(size - 1);
                    // 2: send failed
                    messageBean.setMessageState(2);
                } else {
                    int size = mMessageBeanList.size();
                    MessageBean messageBean = mMessageBeanList.get(size - 1);
                    // 1: sent
                    messageBean.setMessageState(1);
                }
                // Redraws every row so the adapter picks up the changed state icon on the last
                // entry.
                mMessageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 在消息页面展示本地聊天记录
     */
    private void initData() {
        // Clears this peer's unread marker before loading, so opening the chat counts as reading
        // it.
        MessageUtil.getInstance().clearMessageListRedDot(mPeerId);
        MessageListBean messageListBean = MessageUtil.getInstance().getExistMessageListBean(mPeerId);
        if (messageListBean != null) {
            // Copies the stored entries into the activity's own list instead of adopting the
            // stored list.
            mMessageBeanList.addAll(messageListBean.getMessageBeanList());
        }
        // The adapter receives this same list instance, so later adds become visible after a
        // notify call.
        mMessageAdapter = new MessageAdapter(this, mMessageBeanList, new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MessageBean messageBean) {

            }
        });
        mRecyclerView.setAdapter(mMessageAdapter);
        mTitleTextView.setText(mPeerName);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = findViewById(R.id.message_list);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mIsFriends = findViewById(R.id.layout_is_friends);
        // The friend banner starts hidden, and nothing in this class makes it visible.
        mIsFriends.setVisibility(View.GONE);
        mIsFriendsTime = findViewById(R.id.tv_time);
        mIsFriendsText = findViewById(R.id.tv_is_friend);
        mTitleTextView = findViewById(R.id.message_title);
        mMsgEditText = findViewById(R.id.message_edittiext);
        mHideInputView = findViewById(R.id.line);
        KeyboardUtils.hideSoftInput(mMsgEditText);
        KeyboardUtils.clickBlankArea2HideSoftInput();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-down events are checked, and the event is always passed on to super so
        // normal touch handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(mHideInputView, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the raw screen Y of the touch with the top edge of v. For example, with the line
     * view's top at 1500, a touch at Y 900 hides the keyboard, while a touch at 1600 in the input
     * area keeps it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        int[] location = {0, 0};
        v.getLocationOnScreen(location);
        int top = location[1];
        return event.getRawY() < top;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The more button opens the operator sheet with this activity as its delete listener,
            // which leads to onBtnCertain.
            case R.id.iv_more:
                OperatorBottomDialog operatorBottomDialog = new OperatorBottomDialog();
                operatorBottomDialog.setUserId(mPeerId);
                operatorBottomDialog.setContext(this);
                operatorBottomDialog.setListener(this);
                operatorBottomDialog.show(getSupportFragmentManager(), "operator");
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_send_message:
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(getString(R.string.no_network));
                } else {
                    // The order matters: sendMessage reads the input before showMessage clears it,
                    // so swapping the two would send nothing. showMessage still runs after
                    // sendMessage has called finish for a blocked relation.
                    sendMessage();
                    showMessage();
                }
                break;
            case R.id.selection_img_btn:
                // Taps that Standard.ifDoubleClick(600) reports are ignored, so a quick double tap
                // starts only one call.
                if (!Standard.ifDoubleClick(600)) {
                    if (!isGoldAllowMatch()) {
                        ToastUtils.showLong(R.string.me_lees_gold);
                    } else {
                        OlaRouter.callPhone(mPeerId, getSupportFragmentManager());
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showConfirmDialog() {
        String[] items = new String[1];
        items[0] = getString(R.string.main_charge_btn);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only index 0 exists, and it opens the store.
        builder.setItems(items, (dialog, which) -> {
            switch (which) {
                case 0:
                    OlaRouter.startStore();
                    break;
                default:
                    break;
            }
        });
        builder.show();
    }

    public boolean isGoldAllowMatch() {
        // Equality is enough to allow a call: 50 coins against a minimum of 50 passes, while 49
        // shows the "less gold" toast in onClick.
        return Standard.getUserManager().getUserInfo().getGoldCoins() >= Standard.getUserManager().getUserInfo().getMinConsumeDiamond();
    }

    /**
     * Builds the local copy of the sent text, marked as the user's own. No message state is set
     * here, so the adapter draws the loading icon, which means neither sent nor failed, until the
     * send-result observer sets 1 or 2.
     */
    private void showMessage() {
        String messageText = mMsgEditText.getText().toString();
        long currentTimeMillis = TimeUtils.getNowMills();
        if (!StringUtils.isEmpty(messageText)) {
            MessageBean messageBean = new MessageBean(Standard.getUserManager().getUserInfo().getUserName(), true);
            messageBean.setHeadImg(Standard.getUserManager().getUserInfo().getUserHeadUrl());
            messageBean.setUserName(Standard.getUserManager().getUserInfo().getUserName());
            messageBean.setSendTimeMillis(currentTimeMillis);
            messageBean.setMessage(messageText);
            messageBean.setUserId(Standard.getUserManager().getUserId());
            // 0: text message
            messageBean.setMessageType(MESSAGE_TYPE.TEXT);
            messageBean.setPeerId(mPeerId);
            messageBean.setPeerHeadImg(mPeerHeadImg);
            messageBean.setPeerName(mPeerName);
            mMessageBeanList.add(messageBean); // 保存到 消息RecyclerView
            mMessageAdapter.notifyItemInserted(mMessageBeanList.size() - 1);
            mRecyclerView.scrollToPosition(mMessageBeanList.size() - 1);
            // The input is cleared only after a non-empty message has been appended.
            mMsgEditText.setText("");
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        // The relation checks come before the empty-text check, so a blocked relation finishes the
        // chat even when the input is empty.
        if (4 == mRelation) {
            ToastUtils.showShort(mPeerName + getString(R.string.we_not_are_friends));
            finish();
            return;
        }

        if (1 == mRelation || 5 == mRelation) {
            ToastUtils.showShort(getString(R.string.peer_black_me));
            finish();
            return;
        }

        String messageText = mMsgEditText.getText().toString();
        long currentTimeMillis = TimeUtils.getNowMills();
        if (StringUtils.isEmpty(messageText)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Standard.getUserManager().getUserId());
            jsonObject.put("headImg", Standard.getUserManager().getUserInfo().getUserHeadUrl());
            jsonObject.put("userName", Standard.getUserManager().getUserInfo().getUserName());
            jsonObject.put("peerName", mPeerName);
            jsonObject.put("peerId", mPeerId);
            jsonObject.put("peerHeadImg", mPeerHeadImg);
            jsonObject.put("messageType", MESSAGE_TYPE.TEXT);
            jsonObject.put("sendTimeMills", currentTimeMillis);
            jsonObject.put("messageText", messageText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] msgData = ConvertUtils.jsonObject2Bytes(jsonObject);
        // The plain text and the JSON bytes go to the peer id together, with an empty string as
        // the third argument.
        Standard.rtmMessageManager().sendMsgExtend(mPeerId, messageText, "", msgData);
    }

    private Observer relationObserver = new Observer<RelationItem>() {
        @Override
        public void onChanged(RelationItem relationItem) {
            if (relationItem != null) {
                mRelation = relationItem.relation;
            }

        }
    };

    /**
     * On success this removes the stored conversation and finishes with result code 10002 when
     * opened with from=10002, or with RESULT_OK otherwise. On failure it only shows a toast and
     * stays open.
     */
    private Observer deleteFriendObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean) {
                MessageUtil.getInstance().removeMessageList(mPeerId);
                ToastUtils.showShort(getResources().getString(R.string.delete_friends_success));
                if (mFrom == 10002) {
                    setResult(10002, getIntent());
                    MessageActivity.this.finish();
                } else {
                    setResult(RESULT_OK, getIntent());
                    MessageActivity.this.finish();
                }
            } else {
                ToastUtils.showShort(getResources().getString(R.string.delete_friends_failed));
            }
        }
    };

    @Override
    public void onBtnCertain() {
        // The outcome arrives asynchronously through deleteFriendObserver, which was registered in
        // onCreate.
        mViewModel.delFriend(mPeerId);
    }

    @Override
    public void onBtnCancel() {

    }

    public boolean isMale() {
        // Gender value 1 is treated as male.
        return Standard.getUserManager().getUserInfo().getGender() == 1;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
