// Stand-in for the People API's PhoneNumber (the stand-in's people have none).
package com.google.api.services.people.v1.model;

public class PhoneNumber {

    private String value;

    public String getValue() {
        return value;
    }
}
