/*
 * Fetches one target user's relation info from the match service and publishes the result through
 * LiveData. Callers share one instance from getInstance() and call request(userId). That enqueues
 * a Retrofit call whose callback fills mItem and then reports a status code through the inherited
 * isResponseAvailable() LiveData. Failures report only the exception's code. Both updates use
 * setValue, which LiveData only allows on the main thread.
 */
package com.ixtatix.platform.data.match;

import androidx.lifecycle.MutableLiveData;

import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.base.ui.BaseModel;
import com.ixtatix.platform.data.agora.RelationItem;
import com.ixtatix.platform.data.repo.OLaMatchService;
import com.ixtatix.platform.libnet.ApiException;
import com.ixtatix.platform.libnet.NetResult;
import com.ixtatix.platform.libnet.OlaCallback;
import com.ixtatix.platform.libnet.ServiceGenerator;
import com.ixtatix.platform.media.camera.util.LogUtil;

import retrofit2.Call;

public class GetRelationModel extends BaseModel {
    /**
     * volatile lets the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    private static volatile GetRelationModel mInstance;
    /**
     * Holds only the most recent call; each request() overwrites it, and earlier calls still run
     * to completion.
     */
    private Call<NetResult<RelationItem>> mCal;
    public MutableLiveData<RelationItem> mItem = new SingleLiveData<>();

    /**
     * The first null check skips locking once the instance exists; the second check, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static GetRelationModel getInstance() {
        if (mInstance == null) {
            synchronized (GetRelationModel.class) {
                if (mInstance == null) {
                    mInstance = new GetRelationModel();
                }
            }
        }
        return mInstance;
    }

    public void request(String userId) {
        mCal = new ServiceGenerator().createMainService(OLaMatchService.class).getTargetUserInfo(userId);
        mCal.enqueue(new OlaCallback<NetResult<RelationItem>>() {
            @Override
            protected void onSuccess(NetResult<RelationItem> data) {
                // mItem is set before the status code, so an observer reacting to the status
                // already sees the new item.
                mItem.setValue(data.getData());
                LogUtil.d("fengray:", "get relation success .../n" + data.getData());
                isResponseAvailable().setValue(setCode(data.getStatus()));
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtil.d("fengray:", "get relation failed .../n" + e.getMessage());
                // mItem is left untouched on error, so it keeps whatever the last successful
                // request set.
                isResponseAvailable().setValue(setCode(e.code));
            }
        });
    }
}
