package com.ixtatix.platform.base.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities in the order they were created; the current one is the last.
 */
public class BdActivityStack {
    private static final BdActivityStack INST = new BdActivityStack();
    private final List<Activity> mActivities = new ArrayList<>();

    public static BdActivityStack getInst() {
        return INST;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activity != null) {
            mActivities.add(activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }
}
