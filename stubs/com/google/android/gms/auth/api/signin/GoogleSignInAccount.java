// Stand-in for Google Sign-In's account: the id, e-mail and name from the configured account;
// the stand-in account has no photo.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    /** The device account for the e-mail address, or null when no e-mail was requested. */
    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }
}
