// Stand-in for the Facebook SDK (facebook-core/-login), which needs Facebook's servers and app: the access token
// of a local account that the host or a test sets with setLocalAccount; none set means login is cancelled.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken local;

    private final String token;
    final JSONObject me = new JSONObject();

    private AccessToken(String token) {
        this.token = token;
    }

    /** Sets (or with a null token clears) the local account that login completes with. */
    public static synchronized void setLocalAccount(String token, String userId, String firstName, String lastName, String email) {
        if (token == null) { local = null; return; }
        AccessToken t = new AccessToken(token);
        try {
            t.me.put("id", userId).put("first_name", firstName).put("last_name", lastName).put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        local = t;
    }

    public static synchronized AccessToken getCurrentAccessToken() { return local; }

    public String getToken() { return token; }
}
