// Stand-in for Google's sign-in screen: finishes at once, returning its own extras as the result
// (RESULT_OK when they carry an account, RESULT_CANCELED otherwise). Must be listed in the manifest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        setResult(request.hasExtra(GoogleSignInClient.EXTRA_ID) ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtras(request));
        finish();
    }
}
