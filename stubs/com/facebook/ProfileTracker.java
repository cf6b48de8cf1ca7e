// Stand-in for the Facebook SDK's profile tracker: told of current-profile changes between
// startTracking() and stopTracking() (unlike the SDK, construction does not start tracking).
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        Profile.track(this, true);
    }

    public void stopTracking() {
        Profile.track(this, false);
    }
}
