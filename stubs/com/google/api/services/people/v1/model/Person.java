// Stand-in for the People API's Person: genders and birthdays only; the stand-in's people have no
// phone numbers or locales.
package com.google.api.services.people.v1.model;

import java.util.List;

public class Person {

    private final List<Gender> genders;
    private final List<Birthday> birthdays;

    public Person(List<Gender> genders, List<Birthday> birthdays) {
        this.genders = genders;
        this.birthdays = birthdays;
    }

    public List<Gender> getGenders() {
        return genders;
    }

    public List<Birthday> getBirthdays() {
        return birthdays;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return null;
    }

    public List<Locale> getLocales() {
        return null;
    }
}
