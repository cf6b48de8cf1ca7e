// Stand-in for the Umeng common SDK's UMConfigure: no network and no reporting; the calls only
// note the set-up in the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.d("UMConfigure", "preInit appKey=" + appKey + " channel=" + channel);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init deviceType=" + deviceType);
    }

    /** The stand-in's only output is the log lines above and MobclickAgent's, written either way. */
    public static void setLogEnabled(boolean enabled) {
    }
}
