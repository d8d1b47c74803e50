// Stand-in for Google Sign-In: the client (nothing of it is called).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {
    GoogleSignInClient() {}
}
