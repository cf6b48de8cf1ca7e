// Stand-in for the Google People API client: answers "people/me" in-process from the account in
// the system property "standin.google.account" = "id|email|displayName[|gender[|birthday]]"
// (birthday yyyy-MM-dd), when its e-mail is the credential's selected account. Genders and
// birthdays are returned when the field mask asks for them; there are no phone numbers or locales.
package com.google.api.services.people.v1;

import android.accounts.Account;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.model.Birthday;
import com.google.api.services.people.v1.model.Date;
import com.google.api.services.people.v1.model.Gender;
import com.google.api.services.people.v1.model.Person;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PeopleService {

    private final GoogleAccountCredential credential;

    private PeopleService(GoogleAccountCredential credential) {
        this.credential = credential;
    }

    public People people() {
        return new People();
    }

    public static final class Builder {

        private final GoogleAccountCredential credential;

        /**
         * The transport and JSON factory are ignored, since nothing is sent over HTTP, unlike the
         * library.
         */
        public Builder(HttpTransport transport, JacksonFactory jsonFactory,
                GoogleAccountCredential credential) {
            this.credential = credential;
        }

        /**
         * The name is dropped, where the library keeps it for the request's user agent.
         */
        public Builder setApplicationName(String applicationName) {
            return this;
        }

        public PeopleService build() {
            return new PeopleService(credential);
        }
    }

    public class People {

        public Get get(String resourceName) {
            return new Get(resourceName);
        }
    }

    public class Get {

        private final String resourceName;
        private List<String> personFields = Collections.emptyList();

        Get(String resourceName) {
            this.resourceName = resourceName;
        }

        public Get setPersonFields(String personFields) {
            this.personFields = Arrays.asList(personFields.split(","));
            return this;
        }

        /**
         * Answers in-process rather than calling the People API; any resource but people/me fails
         * with a plain IOException.
         */
        public Person execute() throws IOException {
            if (!"people/me".equals(resourceName)) {
                throw new IOException("unknown person " + resourceName);
            }
            String[] parts = System.getProperty("standin.google.account", "").split("\\|", -1);
            Account account = credential.getSelectedAccount();
            if (account == null || parts.length < 2 || !parts[1].equals(account.name)) {
                throw new IOException("no signed-in account for " + account);
            }
            List<Gender> genders = null;
            if (personFields.contains("genders") && parts.length > 3 && !parts[3].isEmpty()) {
                genders = Collections.singletonList(new Gender(parts[3]));
            }
            List<Birthday> birthdays = null;
            if (personFields.contains("birthdays") && parts.length > 4 && !parts[4].isEmpty()) {
                if (!parts[4].matches("\\d{4}-\\d{2}-\\d{2}")) {
                    throw new IOException("birthday is not yyyy-MM-dd: " + parts[4]);
                }
                String[] ymd = parts[4].split("-");
                birthdays = Collections.singletonList(new Birthday(new Date(Integer.valueOf(ymd[0]),
                        Integer.valueOf(ymd[1]), Integer.valueOf(ymd[2]))));
            }
            return new Person(genders, birthdays);
        }
    }
}
