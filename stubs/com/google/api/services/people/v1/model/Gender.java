// Stand-in for the People API's Gender: its value, e.g. "male" or "female".
package com.google.api.services.people.v1.model;

public class Gender {

    private final String value;

    public Gender(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
