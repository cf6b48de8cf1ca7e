// Stand-in for Umeng analytics' MobclickAgent: no network; events and profile sign-ins are only
// written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d(TAG, "page collection " + mode);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.d(TAG, "event " + eventId + " " + values);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.d(TAG, "sign-in " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign-off");
    }
}
