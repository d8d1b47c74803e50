/*
 * Asks the server to remove items from one playlist as soon as an instance is built, then reports
 * the outcome both on screen and through the caller's callback. The constructor reads the saved
 * token, builds a Retrofit client for the base URL and fires the request at once, so constructing
 * the object is the whole call. The asynchronous reply is sorted first by HTTP status and then,
 * for HTTP 200, by the "code" field inside the JSON body.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PlaylistItemRemover {

    private Context context;
    private String token;
    private String playlistId;
    private PlaylistRemoveCallback callback;
    private Retrofit retrofit;

    public PlaylistItemRemover (Context context, String playlistId, PlaylistRemoveCallback callback) {
        this.context = context;
        this.playlistId = playlistId;
        // The token is read once here and kept in the field, so a later change to the stored token
        // does not reach this instance.
        this.token = AppUtils.Companion.getToken(context);
        this.callback = callback;
        retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
        // Called last, after every field the request and its response handler read has been set.
        removeItemsFromPlaylist();
    }

    private void removeItemsFromPlaylist() {

        DamiWebServices.Playlist service =
                retrofit.create(DamiWebServices.Playlist.class);
        service.RemoveItemsFromPlaylist(
                        token,
                        playlistId)
                .enqueue(new Callback<JsonObject>() {
                    @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // An HTTP 200 can still carry a failure, because the body's own "code"
                        // decides. For example, HTTP 200 with code 400 shows the server's message
                        // in an error dialog.
                        if (response.code() == 200) {
                            JsonObject jsonObject = response.body();
                            Integer statusCode = jsonObject.getAsJsonPrimitive("code").getAsInt();

                            // Body codes other than 200 and 400 match no case, so neither the
                            // callback nor any dialog is triggered for them.
                            switch (statusCode) {
                                case 200:
                                    String successMsg = null;
                                    // The callback gets the whole body as a JSON string before the
                                    // toast is attempted, so it runs even when "message" is
                                    // missing.
                                    callback.onSuccess(response.body().toString());
                                    try {
                                        successMsg = response.body().getAsJsonPrimitive("message").getAsString();
                                        Toast.makeText(context,successMsg,Toast.LENGTH_SHORT).show();
                                    } catch (Exception e){
                                        // Reached when "message" is absent or not a string, so a
                                        // fixed English text is shown instead.
                                        Toast.makeText(context,"Songs removed successfully",Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                        return;
                                    }
                                    break;

                                case 400:
                                    String errorMsg = jsonObject.getAsJsonPrimitive("message").getAsString();
                                    DialogHelper.instance.showOptionalButtonsDialog(
                                            context, "Error",errorMsg, true, false, null);
                                    callback.onError("");
                                    break;
                            }
                        } else if(response.code() == 401){
                            // For 401 the caller is told first, then the session-expired dialog is
                            // shown.
                            callback.onError("");
                            DialogHelper.instance.showSessionExpiredDialog(context);
                        } else {
                            DialogHelper.instance.showOptionalButtonsDialog(
                                    context, "Error",context.getString(R.string.somethingwentwrong_message), true, false, null);
                            callback.onError("");
                        }
                    }

                    @Override public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Transport-level failures give only the callback a message here; no
                        // dialog is shown.
                        callback.onError("Something went wrong.Please try again later.");
                    }
                });
    }

    /**
     * Implemented by the caller. onError receives an empty string for server-reported failures and
     * a fixed text only when the request itself fails.
     */
    public interface PlaylistRemoveCallback {
        void onSuccess(String response);
        void onError(String error);
    }

}
