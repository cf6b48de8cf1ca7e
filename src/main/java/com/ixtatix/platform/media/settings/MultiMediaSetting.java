/*
 * Starts a picker configuration from an activity and reads the result intent afterwards. from
 * wraps the activity in a weak reference, choose hands off to GlobalSetting, and the static obtain
 * methods pull the selection out of the intent delivered to the launcher.
 */
package com.ixtatix.platform.media.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.ixtatix.platform.media.common.enums.MimeType;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * Entry to the picker, and the readers of the result it returns.
 */
public final class MultiMediaSetting {
    /**
     * A weak reference does not keep the activity alive; getActivity returns null once it has been
     * collected.
     */
    private final WeakReference<Activity> mActivity;

    private MultiMediaSetting(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static MultiMediaSetting from(FragmentActivity activity) {
        return new MultiMediaSetting(activity);
    }

    public GlobalSetting choose(Set<MimeType> mimeTypes) {
        return new GlobalSetting(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity.get();
    }

    /** 0: all pictures, 1: all videos, 3: mixed; -1 without a result. */
    public static int obtainMultimediaType(Intent data) {
        // A missing intent and a missing extra both give -1.
        return data == null ? -1 : data.getIntExtra("extra_multimedia_types", -1);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data == null ? null : data.getStringArrayListExtra("extra_result_selection_path");
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra("extra_result_selection");
    }
}
