// Stand-in for the Facebook SDK's access token: holds the signed-in account's fields and the
// permissions granted at login; GraphRequest answers from it.
package com.facebook;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AccessToken {

    /** Graph fields that need a permission besides public_profile (id and name). */
    private static final Map<String, String> FIELD_PERMISSIONS = new HashMap<>();

    static {
        FIELD_PERMISSIONS.put("email", "email");
        FIELD_PERMISSIONS.put("gender", "user_gender");
        FIELD_PERMISSIONS.put("birthday", "user_birthday");
    }

    private final Map<String, String> fields;
    private final Set<String> permissions;

    public AccessToken(Map<String, String> fields, Set<String> permissions) {
        this.fields = new HashMap<>(fields);
        this.permissions = new HashSet<>(permissions);
    }

    /** The account's value of a Graph field, or null when it has none or it was not granted. */
    String field(String name) {
        String permission = FIELD_PERMISSIONS.get(name);
        return permission == null || permissions.contains(permission) ? fields.get(name) : null;
    }
}
