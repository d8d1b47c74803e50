/*
 * Receives the result of the karaoke batch log upload that DownloadLogUploader enqueues, and
 * clears the stored karaoke download log when the server answers 200.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class KaraokeLogCallback implements Callback<com.google.gson.JsonObject> {
    final Context context;

    KaraokeLogCallback(Context context) {
        this.context = context;
    }

    /**
     * A failed request leaves the stored log in place, so it is sent again the next time the
     * uploader runs and finds more than five entries.
     */
    @Override // retrofit2.Callback
    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(t, "t");
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(response, "response");
        // Only status 200 clears the log; another success code such as 201 keeps it for a later
        // upload.
        if (response.code() == 200) {
            PreferenceKeys.PreferenceAccessor preferenceAccessor = PreferenceKeys.ACCESSOR;
            preferenceAccessor.removePref(this.context, preferenceAccessor.getKaraokeDownloadCountKey());
        }
    }
}
