// Stand-in for the Google HTTP client's AndroidHttp: hands out an in-process transport.
package com.google.api.client.extensions.android.http;

import com.google.api.client.http.HttpTransport;

public final class AndroidHttp {

    private AndroidHttp() {
    }

    public static HttpTransport newCompatibleTransport() {
        return new HttpTransport();
    }
}
