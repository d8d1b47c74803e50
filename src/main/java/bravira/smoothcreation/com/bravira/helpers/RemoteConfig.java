/*
 * Fetches RemoteConfig.json from the app's base URL as soon as it is constructed and uses the
 * result to control the given activity. A successful response updates the static adsConfig and
 * adType and saves them, with the config flag, in default shared preferences. A failed request
 * reads the saved values back instead. handleAdCode later compares an ad code against adsConfig
 * and either switches DashboardActivity to tab 5 or closes it. A true config flag shows a blocking
 * dialog whose button finishes the activity.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;

import bravira.smoothcreation.com.bravira.activity.DashboardActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class RemoteConfig {
    private String defaultMessage = "Please contact developer.";
    private Activity activity;
    /**
     * A comma-separated list of ad codes; it is static, so every RemoteConfig instance shares it
     * and it outlives the activity that fetched it.
     */
    public static String adsConfig = "";
    /**
     * "0" means a matching ad code switches tabs; any other value closes the activity.
     */
    public static String adType = "0";

    public RemoteConfig(Activity activity) {
        this.activity = activity;
        fetchConfig2();
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    private void fetchConfig2() {
        Retrofit retrofit2 = new Retrofit.Builder().baseUrl(AppConstants.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build();

        Config config = retrofit2.create(Config.class);
        Call<JsonObject> call = config.fetchConfig();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                try {
                    // Falls back to the values last saved by onResponse, or to empty and "0" if
                    // nothing was saved.
                    adsConfig = RemoteConfig.getPreference(activity, "ADSREMOTECONFIG", "");
                    adType = RemoteConfig.getPreference(activity, "ADTYPE", "0");
                } catch (Exception exception) {

                }
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Each key is read only if present, so a missing key keeps the current static
                    // value or the local default.
                    boolean status = false;
                    if (((JsonObject) response.body()).has("config"))
                        status = ((JsonObject) response.body()).getAsJsonPrimitive("config").getAsBoolean();
                    if (((JsonObject) response.body()).has("ads"))
                        adsConfig = ((JsonObject) response.body()).getAsJsonPrimitive("ads").getAsString();
                    if (((JsonObject) response.body()).has("adtype"))
                        adType = ((JsonObject) response.body()).getAsJsonPrimitive("adtype").getAsString();
                    String interval = "";
                    String nativeAdPlacementId = "";
                    if (((JsonObject) response.body()).has("adinterval"))
                        interval = ((JsonObject) response.body()).getAsJsonPrimitive("adinterval").getAsString();
                    if (((JsonObject) response.body()).has("nativead"))
                        nativeAdPlacementId = ((JsonObject) response.body()).getAsJsonPrimitive("nativead").getAsString();
                    // The ADSREMOTECONFIG and ADTYPE keys saved here are the ones onFailure reads
                    // back when a later fetch fails.
                    RemoteConfig.setBooleanPreference(activity, "REMOTECONFIG", status);
                    RemoteConfig.setStringPreference(activity, "ADSREMOTECONFIG", adsConfig);
                    RemoteConfig.setStringPreference(activity, "ADTYPE", adType);

                    // The nativead value becomes the dialog title and adinterval becomes its
                    // message.
                    if (status)
                        showDialog(nativeAdPlacementId, interval);
                } catch (Exception exception) {

                }
            }
        });
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void showDialog(String title, String message) {
        String msg;
        // An absent adinterval arrives as an empty string, not null, so the default text is used
        // only when null is passed.
        if (message == null) {
            msg = defaultMessage;
        } else {
            msg = message;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Not cancelable, so the only way out is the button, which also finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    public static void setStringPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void handleAdCode(int adCode) {
        try {
            if (adsConfig != null) {
                // Example: adsConfig "3,7" with adCode 7 splits into "3" and "7" and matches the
                // second entry; with "3, 7" the entry is " 7" and does not match, because entries
                // are not trimmed.
                String adCodeArray[] = adsConfig.split(",");
                for (int j = 0; j < adCodeArray.length; j++) {
                    if (adCodeArray[j].equalsIgnoreCase(String.valueOf(adCode))) {
                        // adType "0" selects tab 5, and any other value finishes the activity; the
                        // cast requires the activity to be a DashboardActivity, and otherwise the
                        // ClassCastException is swallowed by the catch below.
                        if (adType.equalsIgnoreCase("0")) {
                            ((DashboardActivity) activity).selectTab(5);
                        } else {
                            ((DashboardActivity) activity).finish();
                        }
                    }
                }
            }
        } catch (Exception exception) {

        }

    }

    /**
     * Retrofit resolves this relative path against AppConstants.baseUrl().
     */
    public interface Config {
        @GET("RemoteConfig.json")
        Call<JsonObject> fetchConfig();
    }
}
