// Stand-in for Google Sign-In's GoogleSignIn entry point: no Play services. The account comes from
// the Java system property "standin.google.account" = "id|email|displayName[|gender[|birthday]]"
// (gender e.g. "male"/"female", birthday yyyy-MM-dd; both are read only by the People API stand-in).
// Unset or empty id: the sign-in is cancelled (a cancelled Task carrying ApiException 12501).
// The sign-in intent opens StandInSignInActivity, which returns the account it carries at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    /** Status code of a sign-in the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Reads the account from the result of the sign-in intent; no account means cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ID);
        if (id == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED), true);
        }
        return new Task<>(new GoogleSignInAccount(id,
                data.getStringExtra(GoogleSignInClient.EXTRA_EMAIL),
                data.getStringExtra(GoogleSignInClient.EXTRA_NAME)), null, false);
    }
}
