/*
 * Sends an edit request for one playlist the moment an instance is constructed and reports the
 * result through an EditCallback whose methods carry no data. The constructor stores the context,
 * url, playlist id and name, reads the auth header and calls editPlaylist, which gets a Retrofit
 * client from NetworkHelper and enqueues the call. The reply handlers show a toast or dialog
 * themselves and also tell the callback whether the edit worked.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Calls the api to edit an existing playlist.
 */
public final class PlaylistEditor {
    /**
     * Context of the activity.
     */
    private Context context = null;

    /**
     * Id of the playlist to edit.
     */
    private int playlistId = -1;

    /**
     * Url passed to the edit request.
     */
    private String url = "";

    /**
     * Name sent with the edit request.
     */
    private String playlistName = null;

    /**
     * @callback call to handle the callbacks and indicate data from library to callbackListener.
     */
    private PlaylistEditor.EditCallback callback = null;

    /**
     * @token set to Authenticate the user by
     * header in api.
     */
    private String token = null;

    /**
     * @retrofit intialize when we want to make api call
     */
    private Retrofit retrofit = null;

    /**
     * Instantiates a new Edit playlist and fires the request.
     *
     * @param context      is from which activity or fragment it is called
     * @param url          url passed to the edit request
     * @param playlistId   id of the playlist to edit
     * @param playlistName name sent with the edit request
     * @param editCallback the callback
     */
    public PlaylistEditor(Context context, String url, int playlistId, String playlistName, PlaylistEditor.EditCallback editCallback) {
        // A null context, url, name or callback throws here before anything is stored or sent; the
        // playlist id is an int and cannot be null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(playlistName, "name");
        Intrinsics.checkParameterIsNotNull(editCallback, "callback");

        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.context = context;
        this.url = url;
        callback = editCallback;
        // If this header is null, editPlaylist throws a NullPointerException out of the
        // constructor and nothing is sent.
        token = AppUtils.Companion.getAuthHeader(context);
        // editPlaylist is private and called only here, so each instance sends at most one
        // request.
        editPlaylist();
    }


    /**
     * Edit playlist api.
     */
    private final void editPlaylist() {
        NetworkHelper networkHelper = NetworkHelper.instance;
        // Unlike PlaylistLoader, the client comes from NetworkHelper; a null helper, client or
        // service skips the request and the callback never fires.
        retrofit = networkHelper != null ? networkHelper.createRetrofit(AppConstants.IntentKeys.getBaseUrl()) : null;
        Retrofit retrofit = this.retrofit;
        DamiWebServices.Playlist playlistapi = retrofit != null ? retrofit.create(DamiWebServices.Playlist.class) : null;
        if (playlistapi != null) {
            String authToken = this.token;
            if (authToken == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String editUrl = this.url != null ? this.url : "";
            int id = this.playlistId;
            String name = this.playlistName;
            if (name == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Arguments follow the service method's order: auth header, url, playlist id, new
            // name.
            Call<com.google.gson.JsonObject> editplayList = playlistapi.EditPlaylist(authToken, editUrl, id, name);
            if (editplayList != null) {
                // Captured so the anonymous callback can read this instance's fields when the
                // reply arrives.
                final PlaylistEditor editPlaylist = this;
                editplayList.enqueue(new Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                        // On a network failure the network-problem dialog is requested first, then
                        // onError is called.
                        DialogHelper.instance.showOptionalButtonsDialog(editPlaylist.context, "Error", editPlaylist.context.getString(R.string.networkproblem_message), true, false, null);
                        PlaylistEditor.EditCallback callback = editPlaylist.callback;
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                        Integer num = null;
                        try {
                            // If response is null, num stays null, matches neither 200 nor 401,
                            // and falls to the could-not-edit dialog.
                            if (response != null) {
                                num = Integer.valueOf(response.code());
                            }
                            if (num != null && num.intValue() == 200) {
                                // Success shows a toast before onSuccess runs; any 2xx other than
                                // 200 is treated as an error.
                                DialogHelper.instance.showToast(editPlaylist.context, "Plallist Edited successfully!!");
                                EditCallback callback = editPlaylist.callback;
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else if (num != null && num.intValue() == 401) {
                                // For 401 the order differs from the other branches: onError runs
                                // before the session-expired dialog is shown.
                                EditCallback callback2 = editPlaylist.callback;
                                if (callback2 != null) {
                                    callback2.onError();
                                }
                                DialogHelper.instance.showSessionExpiredDialog(editPlaylist.context);
                            } else {
                                // Any other code, for example 404 or 500, opens the could-not-edit
                                // dialog and then calls onError.
                                DialogHelper.instance.showOptionalButtonsDialog(editPlaylist.context, "Could not edit playlist!!", editPlaylist.context.getString(R.string.somethingwentwrong_message), true, false, null);
                                EditCallback callback3 = editPlaylist.callback;
                                if (callback3 != null) {
                                    callback3.onError();
                                }
                            }
                        } catch (Exception e) {
                            // Also reached if the caller's onSuccess throws, in which case that
                            // caller sees onSuccess, then the error dialog and onError.
                            e.printStackTrace();
                            DialogHelper.instance.showOptionalButtonsDialog(editPlaylist.context, "Could not edit playlist!!", editPlaylist.context.getString(R.string.somethingwentwrong_message), true, false, null);
                            EditCallback callback4 = editPlaylist.callback;
                            if (callback4 != null) {
                                callback4.onError();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The interface Edit callback.
     */
    public interface EditCallback {

        /**
         * On success.
         */
        public abstract void onSuccess();

        /**
         * On error.
         */
        public abstract void onError();
    }

}
