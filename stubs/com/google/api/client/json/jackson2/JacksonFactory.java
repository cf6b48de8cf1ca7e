// Stand-in for the Google HTTP client's Jackson JSON factory: a marker the People API stand-in
// takes; it parses nothing.
package com.google.api.client.json.jackson2;

public class JacksonFactory {

    private static final JacksonFactory INSTANCE = new JacksonFactory();

    public static JacksonFactory getDefaultInstance() {
        return INSTANCE;
    }
}
