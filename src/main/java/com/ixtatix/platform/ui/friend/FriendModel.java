/*
 * Loads the friend list page by page from OLaMessageService.getFriendList, keeps the pages in
 * mList, and publishes that list through mItem. getInstance shares one instance, so paging state
 * lives across screens until clear or a PULL_DOWN resets it. That state is the next page number,
 * whether more pages exist, and whether a request is in flight. Callers use PULL_DOWN to start at
 * page one and PULL_UP to append the next page, then observe getData for the whole list after each
 * successful page.
 */
package com.ixtatix.platform.ui.friend;

import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.base.utils.DataManager;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.data.agora.FriendListItem;
import com.ixtatix.platform.data.repo.FriendData;
import com.ixtatix.platform.data.repo.LikeRequest;
import com.ixtatix.platform.data.repo.OLaMessageService;
import com.ixtatix.platform.libnet.ApiException;
import com.ixtatix.platform.libnet.NetResult;
import com.ixtatix.platform.libnet.OlaCallback;
import com.ixtatix.platform.media.camera.util.LogUtil;
import com.ixtatix.platform.olauser.repo.NetUserData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendModel {
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_BLACK = 1;
    public static final int TYPE_ALL = 2;

    public static final int PULL_DOWN = 0;
    public static final int PULL_UP = 1;

    /**
     * Only ever set to mList itself, so observers receive the same growing list object each time.
     */
    public MutableLiveData<List<FriendListItem>> mItem = new SingleLiveData<>();
    public List<FriendListItem> mList = new ArrayList<>();
    private int mPageSize;
    private int mPageNum = 1;
    private boolean mHasNextPage = false;
    private boolean mRequesting = false;

    /**
     * volatile, together with the double check in getInstance, keeps a single instance even when
     * first calls race across threads.
     */
    private static volatile FriendModel mInstance;

    public MutableLiveData<List<FriendListItem>> getData() {
        return mItem;
    }

    public static FriendModel getInstance() {
        if (mInstance == null) {
            synchronized (FriendModel.class) {
                if (mInstance == null) {
                    mInstance = new FriendModel();
                }
            }
        }
        return mInstance;
    }

    public boolean isNext() {
        return mHasNextPage;
    }

    public void request(final int type) {
        // A next-page request waits until the one in flight is done, so no page is appended twice.
        if (type != PULL_DOWN && mRequesting) {
            return;
        }
        // Cleared in onDone and again in onSuccess before the list is published.
        mRequesting = true;
        int pageNum = mPageNum;
        // Page one discards what was loaded so far; later pages use the mPageNum taken from the
        // last response.
        if (type == PULL_DOWN) {
            pageNum = 1;
            clear();
        }
        Map<String,String> map = new ArrayMap<>(1);
        map.put("type","0");
        // Asks for page pageNum with 20 records per page.
        LikeRequest likeRequest = new LikeRequest(pageNum,20,map);
        Standard.getWebServer().createMainService(OLaMessageService.class).getFriendList(likeRequest).enqueue(
                new OlaCallback<NetResult<FriendData>>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        if (e != null) {
                            LogUtil.i("octopus:", e.msg);
                        }
                    }

                    @Override
                    public void onDone(boolean isError) {
                        mRequesting = false;
                    }

                    @Override
                    protected void onSuccess(NetResult<FriendData> friendDataNetResult) {

                        FriendData data = friendDataNetResult.getData();
                        if (data != null) {
                            // For example, current 2 of 5 pages gives a next page of 3 and sets
                            // mHasNextPage true; current 5 of 5 sets it false, so the activity
                            // stops asking for more.
                            mPageNum = data.getCurrent() + 1;
                            mPageSize = data.getSize();
                            mHasNextPage =  (data.getPages() > data.getCurrent());
                            List<NetUserData> result = data.getRecords();
                            List<FriendListItem> array = new ArrayList<>();
                            if (result != null) {
                                for (int i = 0; i < result.size(); i++) {
                                    NetUserData info = result.get(i);
                                    FriendListItem obj = new FriendListItem();
                                    obj.userId= info.getUid();
                                    obj.headImg = info.getAvatar();
                                    obj.userName = info.getNickname();
                                    // Location is the region name that DataManager returns for the
                                    // user's region code.
                                    obj.location = DataManager.INSTANCE.getRegionName(info.getRegionCode()).toString();
                                    array.add(obj);
                                }
                                // Records are appended rather than replaced, so the list holds
                                // every page loaded since the last PULL_DOWN or clear.
                                mList.addAll(array);
                            }
                        }
                        mRequesting = false;
                        // Only success publishes. It happens even when data or records are null,
                        // in which case observers get the unchanged list; an error leaves mItem as
                        // it was.
                        mItem.setValue(mList);
                    }
                });
    }



    /**
     * Empties the accumulated list without resetting the page number or flags; PULL_DOWN sets its
     * own page to one.
     */
    public void clear() {
        if(mList!=null){
            mList.clear();
        }
    }
}
