/*
 * Keeps one app-wide copy of the server configuration. request() fetches it, copies the per-minute
 * coin price and share text into the app config, stores it and publishes it through mItem. On
 * failure, the error code is reported through the base model's response flag. getData() returns
 * the last stored config, which is an empty ConfigItem with default fields until a request
 * succeeds.
 */
package com.ixtatix.platform.data;

import androidx.lifecycle.MutableLiveData;

import com.ixtatix.platform.base.livedata.SingleLiveData;
import com.ixtatix.platform.base.ui.BaseModel;
import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.data.agora.ConfigItem;
import com.ixtatix.platform.data.repo.OLaMatchService;
import com.ixtatix.platform.libnet.ApiException;
import com.ixtatix.platform.libnet.NetResult;
import com.ixtatix.platform.libnet.OlaCallback;
import com.ixtatix.platform.media.camera.util.LogUtil;

import retrofit2.Call;

public class ConfigModel extends BaseModel {
    public MutableLiveData<ConfigItem> mItem = new SingleLiveData<>();
    private ConfigItem mConfig = new ConfigItem();

    private static volatile ConfigModel mInstance;
    private Call<NetResult<ConfigItem>> mCal;

    /**
     * Double-checked locking: mInstance is volatile, so another thread never sees a partly built
     * instance.
     */
    public static ConfigModel getInstance() {
        if (mInstance == null) {
            synchronized (ConfigModel.class) {
                if (mInstance == null) {
                    mInstance = new ConfigModel();
                }
            }
        }
        return mInstance;
    }

    public ConfigItem getData() {
        return mConfig;
    }


    public void request() {
        // Each request replaces mCal with a new call. The config comes from the main server (Env.mainUrl).
        mCal = Standard.INSTANCE.getWebServer().createMainService(OLaMatchService.class).getConfig();
        mCal.enqueue(new OlaCallback<NetResult<ConfigItem>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtil.d("config:", "get config failed .../n" + e.code);
                isResponseAvailable().setValue(setCode(e.code));
            }

            @Override
            protected void onSuccess(NetResult<ConfigItem> res) {
                LogUtil.d("config:", "get config success .../n" + String.valueOf(res.getData()));
                Standard.INSTANCE.getAppConfig().setMinuteCoins(res.getData().minuteCoins);
                Standard.INSTANCE.getAppConfig().setShareContent(res.getData().shareMessage);
                // mConfig is replaced only on success, so after a failure getData() still returns
                // the previous config.
                mConfig = res.getData();
                mItem.setValue(mConfig);
            }
        });
    }
}
