// Stand-in for the People API's Locale (the stand-in's people have none).
package com.google.api.services.people.v1.model;

public class Locale {

    private String value;

    public String getValue() {
        return value;
    }
}
