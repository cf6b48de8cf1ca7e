// Stand-in for the People API's Date: year, month (1-12) and day.
package com.google.api.services.people.v1.model;

public class Date {

    private final Integer year;
    private final Integer month;
    private final Integer day;

    public Date(Integer year, Integer month, Integer day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getDay() {
        return day;
    }
}
