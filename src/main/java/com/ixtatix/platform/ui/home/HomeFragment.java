/*
 * Home screen that lists conversations from MessageUtil, with entries at the top for friends,
 * system messages and online service. The list is reloaded from MessageUtil when the view is
 * created, on every resume, on each message pushed through MessageUtil's LiveData, and when an
 * activity started for result returns RESULT_OK. Each reload copies the data into mList, hides the
 * RecyclerView when mList is empty, and otherwise builds the HomeAdapter once and later just
 * passes it the new list. initData reads mRecyclerView, so it can run only after initViews has set
 * it.
 */
package com.ixtatix.platform.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.BaseFragment;
import com.ixtatix.platform.base.utils.Census;
import com.ixtatix.platform.base.utils.FastUtils;
import com.ixtatix.platform.librtm.data.MessageBean;
import com.ixtatix.platform.librtm.data.MessageListBean;
import com.ixtatix.platform.librtm.data.MessageUtil;
import com.ixtatix.platform.ui.chat.SystemMessageActivity;
import com.ixtatix.platform.ui.friend.FriendActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private HomeAdapter messageListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The fragment's own snapshot of the message list; HomeAdapter copies it, so the two lists are
     * separate.
     */
    private List<MessageListBean> mList = new ArrayList<>();
    private String mPeerId;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this screen, e.g. after leaving a chat, so unread counts and
        // last messages are current; onResume runs after onViewCreated, so the views exist by
        // then.
        initData();
        setWindowFullOrStatusBar(false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set status color
        setWindowFullOrStatusBar(false, true);
        // Kept for HomeAdapter, which casts it to Activity.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before initData, which uses mRecyclerView. The observer is added
        // last, so a value the LiveData delivers at once finds the views ready.
        initViews(view);
        initData();
        initListener();
    }

    private void initListener() {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and is
        // not added twice when the view is created again.
        MessageUtil.getInstance().getMessage().observe(getViewLifecycleOwner(), new Observer<MessageBean>() {
            @Override
            public void onChanged(MessageBean message) {
                mPeerId = message.getUserId();
                // refresh latest message list
                initData();
            }
        });
    }

    private void initViews(View view) {
        mSystemMessage = view.findViewById(R.id.system_message);
        mOnlineService = view.findViewById(R.id.online_service);

        mSystemMessage.setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        btnFriend = view.findViewById(R.id.tv_friends);
        btnFriend.setOnClickListener(this);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The pull-to-refresh gesture is turned off; reloads come only from the lifecycle, message
        // and result paths.
        mSwipeRefreshLayout.setEnabled(false);

        // The online service entry reuses a layout with iv_headIcon and tv_name, and only its
        // icon, label and label colour are set here.
        ivHeadIcon = mOnlineService.findViewById(R.id.iv_headIcon);
        ivHeadIcon.setImageResource(R.drawable.ic_online_service);
        tvName = mOnlineService.findViewById(R.id.tv_name);
        tvName.setText(getString(R.string.online_service));
        tvName.setTextColor(Color.parseColor("#5D5F93"));
    }

    private TextView btnFriend;
    private View mSystemMessage, mOnlineService;
    private ImageView ivHeadIcon;
    private TextView tvName;

    private void initData() {
        mList.clear();
        mList.addAll(MessageUtil.getInstance().getMessageList());
        // An empty list only hides the RecyclerView and leaves the adapter untouched; the rows
        // come back through initAdapter once data returns.
        if (mList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            initAdapter();
        }
    }

    private void initAdapter() {
        // The adapter is created and attached only on the first non-empty load; later loads reuse
        // it through setList, which redraws all rows.
        if (messageListAdapter == null) {
            messageListAdapter = new HomeAdapter(mContext);
            messageListAdapter.setList(mList);
            mRecyclerView.setAdapter(messageListAdapter);
        } else {
            messageListAdapter.setList(mList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launched screens use request code 0, so only the result code is checked; any
        // RESULT_OK return reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_friends) {
            startFriend();
            // census
            Census.clickFriend();
        } else if (view.getId() == R.id.system_message) {
            startSystemMessage();
        }
    }

    private void startFriend() {
        Intent intent = new Intent(getContext(), FriendActivity.class);
        startActivityForResult(intent, 0);
    }

    private void startSystemMessage() {
        // Rapid repeat taps on the system message entry are dropped, so only one screen is opened.
        if (FastUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), SystemMessageActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
