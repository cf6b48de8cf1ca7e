// Stand-in for Facebook's login screen: finishes at once, returning its own extras as the result
// (RESULT_OK when they carry an account, RESULT_CANCELED otherwise). Must be listed in the manifest.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        setResult(request.hasExtra(LoginManager.EXTRA_ACCOUNT) ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtras(request));
        finish();
    }
}
