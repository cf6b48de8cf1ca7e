/*
 * Shows a paged friend list backed by the shared FriendModel singleton. initData checks
 * connectivity and, when online, asks the model for page one and observes its LiveData.
 * friendsObserver then hides the loading dialog and refresh spinner, toggles the no-data view, and
 * feeds each list to a FriendAdapter created on the first non-empty list. Scrolling to the last
 * row asks the model for the next page while it reports more; pull-to-refresh and a 10002 result
 * reload from page one. A "delFriend" event drops one user from the adapter, and onDestroy empties
 * the model's list because the singleton outlives the screen.
 */
package com.ixtatix.platform.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.data.DataType;
import com.ixtatix.platform.base.ui.BaseActivity;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.base.widget.NoDataView;
import com.ixtatix.platform.data.agora.FriendListItem;
import com.ixtatix.platform.ui.home.WrapContentLinearLayoutManager;

import java.util.List;

import kotlin.Unit;

/**
 * 好友列表
 */
public class FriendActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView mReturn;
    private RecyclerView mRecyclerView;
    private FriendAdapter friendAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NoDataView mNoDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFullOrStatusBar(false, true);
        mContext = this;
        setContentView(R.layout.activity_friends);
        initUI();
        // friendsObserver dismisses this dialog when the first list arrives; initData dismisses it
        // when no request can go out.
        showLoadingDialog(getString(R.string.loading), true);
        initData();

        // Registers a handler for "delFriend" events tied to this activity. A String payload is
        // taken as a user id and removed from the adapter, any other payload is ignored, and
        // before the first list arrives there is no adapter to update.
        Standard.receiveEventUtils("delFriend", this, data -> {
            if (data instanceof String) {
                if (friendAdapter != null) {
                    friendAdapter.removeUser((String) data);
                }
            }
            // The handler is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    private void initUI() {
        mReturn = findViewById(R.id.iv_return);
        mReturn.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The scroll listener casts the layout manager to WrapContentLinearLayoutManager, so these
        // two must change together.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        mNoDataView = findViewById(R.id.container_no_data);

        BarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    }

    private void initData() {
        // Offline, no request is made: the no-data view switches to the network-error state and
        // stays until a later refresh gets a non-empty list.
        if (NetworkUtils.isConnected()) {
            mNoDataView.setVisibility(View.GONE);
            initRequest();
        } else {
            mNoDataView.setOption(DataType.NETERROR);
            mNoDataView.setVisibility(View.VISIBLE);
            // No request goes out, so no list arrives to dismiss a refresh's loading dialog.
            dismissLoadingDialog();
        }
    }

    private void initRequest() {
        // PULL_DOWN resets the model to page one and empties its list before the fetch.
        FriendModel.getInstance().request(FriendModel.PULL_DOWN);
        FriendModel.getInstance().getData().observe(this, friendsObserver);
    }

    /**
     * Receives the model's whole accumulated list rather than just the latest page, so setList
     * replaces the adapter's rows with everything loaded so far.
     */
    private Observer friendsObserver = new Observer<List<FriendListItem>>() {
        @Override
        public void onChanged(List<FriendListItem> friendList) {
            dismissLoadingDialog();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // An empty list leaves the adapter untouched, so rows already shown stay; the no-data
            // view shows only when the adapter is missing or holds no rows.
            if (friendList.size() == 0) {
                mNoDataView.setOption(DataType.NODATA);
                if (friendAdapter == null || (friendAdapter != null && friendAdapter.getData().size() == 0)) {
                    mNoDataView.setVisibility(View.VISIBLE);
                } else {
                    mNoDataView.setVisibility(View.GONE);
                }
            } else {
                mNoDataView.setVisibility(View.GONE);
                // The adapter and its footer are built once, on the first non-empty list;
                // setFooterView runs before setAdapter so the footer is counted from the start.
                if (friendAdapter == null) {
                    friendAdapter = new FriendAdapter(FriendActivity.this);
                    friendAdapter.setList(friendList);
                    friendAdapter.setFooterView();
                    mRecyclerView.setAdapter(friendAdapter);
                } else {
                    friendAdapter.setList(friendList);
                }
            }
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (recyclerView != null) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView == null) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            WrapContentLinearLayoutManager linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                // Fires when the last row, which is the footer once the adapter exists, becomes
                // visible. For example, 20 friends plus the footer gives 21 items, so a visible
                // position 20 asks for the next page; the model itself drops the call while a page
                // is still loading.
                if (recyclerView.getAdapter() != null && linearLayoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    if (FriendModel.getInstance().isNext()) {
                        FriendModel.getInstance().request(FriendModel.PULL_UP);
                    }

                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002 is the request code and "from" extra that FriendAdapter.startChat uses when it
        // opens MessageActivity; that result reloads the list from page one.
        if (resultCode == 10002) {
            initData();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_return) {
            finish();
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // friendsObserver dismisses this dialog when the list arrives, or initData dismisses
            // it when offline.
            showLoadingDialog(getString(R.string.loading), false);
            initData();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is a process-wide singleton, so its list is emptied here rather than kept for
        // the next screen.
        FriendModel.getInstance().clear();
        if (mRecyclerView != null) mRecyclerView.removeOnScrollListener(mOnScrollListener);
    }
}
