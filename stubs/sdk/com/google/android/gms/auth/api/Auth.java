// Stand-in for Google Sign-In (play-services-auth), which needs Google Play services: the Auth entry points.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {
    private Auth() {}

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = client ->
            new android.content.Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
}
