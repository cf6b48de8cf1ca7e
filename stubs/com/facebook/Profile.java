// Stand-in for the Facebook SDK's profile: the signed-in account's id and name, kept as the
// current profile; ProfileTrackers that are tracking hear each change.
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Profile {

    private static Profile current;
    private static final List<ProfileTracker> trackers = new ArrayList<>();

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<>(trackers)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    static void track(ProfileTracker tracker, boolean tracking) {
        trackers.remove(tracker);
        if (tracking) {
            trackers.add(tracker);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The Graph picture address for this user at the given size (not fetched by the stand-in). */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", name=" + name + "}";
    }
}
