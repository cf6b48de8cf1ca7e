// Stand-in for Google Sign-In's client: builds the sign-in intent from the account named by the
// system property "standin.google.account" (see GoogleSignIn); signing out has nothing to clear.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    static final String ACCOUNT_PROPERTY = "standin.google.account";
    static final String EXTRA_ID = "standin.google.id";
    static final String EXTRA_EMAIL = "standin.google.email";
    static final String EXTRA_NAME = "standin.google.displayName";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** An intent for StandInSignInActivity carrying the configured account, or none when unset. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, StandInSignInActivity.class);
        String[] parts = System.getProperty(ACCOUNT_PROPERTY, "").split("\\|", -1);
        if (!parts[0].isEmpty()) {
            intent.putExtra(EXTRA_ID, parts[0]);
            if (options.email && parts.length > 1 && !parts[1].isEmpty()) {
                intent.putExtra(EXTRA_EMAIL, parts[1]);
            }
            if (parts.length > 2 && !parts[2].isEmpty()) {
                intent.putExtra(EXTRA_NAME, parts[2]);
            }
        }
        return intent;
    }

    public Task<Void> signOut() {
        return new Task<>(null, null, false);
    }
}
