// Stand-in for the Google API client's OAuth2 account credential: names the device account whose
// data the People API stand-in returns; every scope is granted and no token is fetched.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.util.Collection;

public class GoogleAccountCredential {

    private Account selectedAccount;

    private GoogleAccountCredential() {
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public Account getSelectedAccount() {
        return selectedAccount;
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        selectedAccount = account;
        return this;
    }
}
