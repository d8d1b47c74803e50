// Stand-in for Firebase Remote Config (firebase-config), which needs Firebase's servers: values are the
// defaults set in code; fetch and activate complete at once with no remote change.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();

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

    public Task<Void> fetch() { return Tasks.forResult(null); }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) { return Tasks.forResult(null); }

    public Task<Boolean> activate() { return Tasks.forResult(false); }

    public Task<Boolean> fetchAndActivate() { return Tasks.forResult(false); }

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

    public boolean getBoolean(String key) {
        String v = value(key);
        return v != null && v.trim().matches("(?i)1|true|t|yes|y|on");
    }
}
