// Stand-in for Google Sign-In (play-services-auth), which needs Google Play services and Google's servers:
// sign-in completes with the local account that the host or a test sets with setLocalAccount, and fails as
// cancelled (status 12501) when none is set.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount local;

    private GoogleSignIn() {}

    /** Sets (or with a null id clears) the local account that sign-in completes with; its id is what the app sends as the token. */
    public static synchronized void setLocalAccount(String id, String email, String givenName, String familyName) {
        local = id == null ? null : new GoogleSignInAccount(id, email, givenName, familyName);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (local != null) return Tasks.forResult(local);
        return Tasks.forException(new ApiException(12501));
    }
}
