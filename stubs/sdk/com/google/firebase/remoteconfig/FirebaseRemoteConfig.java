// Stand-in for Firebase Remote Config (firebase-config), which needs Firebase's servers: values are the
// defaults set in code (nothing is fetched).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();

    /**
     * The library's getInstance needs the default FirebaseApp to be initialized first. This one
     * creates its single instance with no setup.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            defaults.clear();
            for (Map.Entry<String, Object> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    private String value(String key) {
        synchronized (defaults) { return defaults.get(key); }
    }

    public String getString(String key) {
        String v = value(key);
        return v != null ? v : "";
    }

    public long getLong(String key) {
        try { return Long.parseLong(value(key).trim()); } catch (RuntimeException e) { return 0L; }
    }

    public double getDouble(String key) {
        try { return Double.parseDouble(value(key).trim()); } catch (RuntimeException e) { return 0.0; }
    }
}
