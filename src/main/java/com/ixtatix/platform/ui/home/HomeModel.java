/*
 * Lazily created, process-wide singleton that holds a SingleLiveData of MessageDto, exposed as
 * mItem, and a Retrofit call field, mCal.
 */
package com.ixtatix.platform.ui.home;

import androidx.lifecycle.MutableLiveData;

import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.data.agora.MessageDto;
import com.ixtatix.platform.libnet.NetResult;

import retrofit2.Call;

public class HomeModel {
    private Call<NetResult<MessageDto>> mCal;
    public MutableLiveData<MessageDto> mItem = new SingleLiveData<>();
    /**
     * Volatile so that, under the double-checked locking below, other threads see a fully built
     * instance.
     */
    private static volatile HomeModel mInstance;

    public static HomeModel getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed it from each creating one.
        if (mInstance == null) {
            synchronized (HomeModel.class) {
                if (mInstance == null) {
                    mInstance = new HomeModel();
                }

            }
        }
        return mInstance;
    }

}
