// Stand-in for the People API's Birthday: a calendar date.
package com.google.api.services.people.v1.model;

public class Birthday {

    private final Date date;

    public Birthday(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
