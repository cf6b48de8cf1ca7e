// Stand-in for the Facebook SDK's LoginManager: no network. Logging in opens StandInLoginActivity
// for result (request code 0xFB10) with the account from the Java system property
// "standin.facebook.account" = "id|name[|email[|gender[|birthday]]]" (gender e.g. "male"/"female",
// birthday MM/dd/yyyy). The result, passed to CallbackManager.onActivityResult, signs that account
// in with the requested permissions (current Profile set, then onSuccess); property unset:
// onCancel; set with an empty id: onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class LoginManager {

    private static final String ACCOUNT_PROPERTY = "standin.facebook.account";
    static final String EXTRA_ACCOUNT = "standin.facebook.account";
    private static final String EXTRA_PERMISSIONS = "standin.facebook.permissions";
    private static final int REQUEST_CODE = 0xFB10;
    private static final String[] FIELDS = {"id", "name", "email", "gender", "birthday"};

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * A manager not made by CallbackManager.Factory fails here with ClassCastException; the SDK
     * throws a FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, StandInLoginActivity.class)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        String account = System.getProperty(ACCOUNT_PROPERTY);
        if (account != null && !account.isEmpty()) {
            intent.putExtra(EXTRA_ACCOUNT, account);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Clears only the current profile; the SDK also clears the current access token, which this
     * stub never keeps.
     */
    public void logOut() {
        Profile.setCurrentProfile(null);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (resultCode != Activity.RESULT_OK || account == null) {
            callback.onCancel();
            return true;
        }
        String[] parts = account.split("\\|", -1);
        if (parts[0].isEmpty()) {
            callback.onError(new FacebookException(ACCOUNT_PROPERTY + " has no user id"));
            return true;
        }
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < FIELDS.length && i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                fields.put(FIELDS[i], parts[i]);
            }
        }
        AccessToken token = new AccessToken(fields,
                new HashSet<>(data.getStringArrayListExtra(EXTRA_PERMISSIONS)));
        Profile.setCurrentProfile(new Profile(parts[0], fields.get("name")));
        callback.onSuccess(new LoginResult(token));
        return true;
    }
}
