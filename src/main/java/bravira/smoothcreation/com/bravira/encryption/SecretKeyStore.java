/*
 * Singleton around the default SharedPreferences that stores one string key under "secretkey".
 * getInstance must run before getSecretKey or setSecretKey, because both read the static
 * preferences field it fills on first call.
 */
package bravira.smoothcreation.com.bravira.encryption;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SecretKeyStore {

    public static final SecretKeyStore instance = new SecretKeyStore();

    public static SecretKeyStore getInstance(Context context)
    {
        // Only the first context supplied is used, and later calls reuse the same preferences.
        if(SecretKeyStore.preferences == null)
        {
            SecretKeyStore.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return SecretKeyStore.instance;
    }

    public static SharedPreferences preferences = null;

    public String getSecretKey()
    {
        // Null when no key has been saved yet.
        return SecretKeyStore.preferences.getString("secretkey", null);
    }

    public void setSecretKey(String secretKey)
    {
        SharedPreferences.Editor editor = SecretKeyStore.preferences.edit();
        editor.putString("secretkey", secretKey);
        // commit writes synchronously on the calling thread, so the key is persisted before this
        // returns.
        editor.commit();
    }
}
