/*
 * Sends the locally stored song and karaoke download logs to the server in batches. All the work
 * happens in the constructor. It builds a Retrofit client and an auth header, reads each log from
 * preferences as a JSON array string, and enqueues an asynchronous batch upload when the array is
 * large enough. SongLogCallback and KaraokeLogCallback then remove the matching preference after
 * an HTTP 200, so the next run starts from an empty log.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.content.Context;

import bravira.smoothcreation.com.bravira.webserivces.DamiWebServices;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class DownloadLogUploader {
    private Retrofit retrofit;
    private String authToken;

    // Uploads the stored song and karaoke download logs once more than five entries have been collected.
    public DownloadLogUploader(Context context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        this.retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
        this.authToken = AppUtils.Companion.getAuthHeader(context);
        // With no Retrofit instance the service stays null, and neither upload is attempted,
        // although the logs are still read and counted.
        DamiWebServices.Log log = this.retrofit != null ? (DamiWebServices.Log) this.retrofit.create(DamiWebServices.Log.class) : null;
        try {
            // The threshold is compared with >, so 6 entries trigger an upload and 5 wait for
            // more.
            int i = 5;
            String songDownloads = PreferenceKeys.ACCESSOR.getStringPref(context, PreferenceKeys.ACCESSOR.getSongDownloadCountKey(), "");
            // A missing key returns the empty default and skips the song step.
            if (songDownloads != null && songDownloads.length() != 0) {
                JSONArray songDownloadJson = new JSONArray(songDownloads);
                AppUtils.Companion.log("songdonwloadcount-->", String.valueOf(songDownloadJson.length()));
                if (songDownloadJson.length() > i && log != null) {
                    String token = this.authToken;
                    // A null auth token throws here. The outer catch swallows it, so nothing is
                    // sent and the karaoke step is skipped too.
                    if (token == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    Call<com.google.gson.JsonObject> call = log.BatchDownloadLogService(token, "song/log-batch-downloads", songDownloadJson.toString());
                    if (call != null) {
                        call.enqueue(new SongLogCallback(context));
                    }
                }
            }
            // This runs after the song step inside the same try, so a malformed song log or any
            // failure above also prevents the karaoke upload.
            String karaokeDownloads = PreferenceKeys.ACCESSOR.getStringPref(context, PreferenceKeys.ACCESSOR.getKaraokeDownloadCountKey(), "");
            if (karaokeDownloads != null && karaokeDownloads.length() != 0) {
                JSONArray karaokeDownloadJson = new JSONArray(karaokeDownloads);
                AppUtils.Companion.log("songdonwloadcount-->", String.valueOf(karaokeDownloadJson.length()));
                if (karaokeDownloadJson.length() > i && log != null) {
                    String token = this.authToken;
                    if (token == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    Call<com.google.gson.JsonObject> call2 = log.BatchDownloadLogService(token, "karaoke/log-batch-downloads", karaokeDownloadJson.toString());
                    if (call2 != null) {
                        call2.enqueue(new KaraokeLogCallback(context));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
