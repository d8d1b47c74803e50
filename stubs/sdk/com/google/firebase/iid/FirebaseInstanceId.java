// Stand-in for Firebase Instance ID (firebase-iid), which needs Google Play services and Firebase's servers:
// the instance id and the push token are made locally once per process and kept in memory.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import android.util.Base64;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = random(8);
    private final String token = id + ":" + random(96);

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String getId() { return id; }

    public String getToken() { return token; }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            public String getToken() { return token; }
        });
    }
}
