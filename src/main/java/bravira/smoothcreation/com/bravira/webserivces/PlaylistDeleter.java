/*
 * Deletes a playlist by id on the server and reports the result with a toast or dialog and a
 * DeletePlaylistCallback. The full constructor stores the context, id, endpoint and callback,
 * reads the auth header from the context and immediately calls deletePlaylist, so constructing an
 * instance sends the request. deletePlaylist builds a Retrofit with a Gson converter, falls back
 * to a fixed path when the given one is null, and queues the call. The response handler maps 200
 * to a toast and onSuccess, and 401 to onError and the session-expired dialog. Other codes and
 * caught exceptions lead to an error dialog and onError.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Class to delete a playlist
public final class PlaylistDeleter {
    /**
     * Sent to the service as the id of the playlist to remove.
     */
    private int playlistId;
    private String userToken;
    private Context context;
    private DeletePlaylistCallback callback;
    private Retrofit retrofit;
    /**
     * Set by the full constructor; a null url passed in is replaced with the default delete path
     * when the request is built.
     */
    private String endpointUrl = "";

    /**
     * Only sets the field defaults and sends no request; the full constructor chains to it before
     * filling the fields.
     */
    public PlaylistDeleter() {}

    public  PlaylistDeleter(Context context, int playlistId, String url, DeletePlaylistCallback callback) {
        this();
        this.context = context;
        this.playlistId = playlistId;
        this.callback = callback;
        this.endpointUrl = url;
        AppUtils.Companion authUtils = AppUtils.Companion;
        Context tokenContext = this.context;
        // A null context throws before the token is read or any request is made.
        if (tokenContext == null) {
            throw new NullPointerException();
        }
        userToken = authUtils.getAuthHeader(tokenContext);
        // The request is sent from the constructor, so the callback must be ready before
        // construction.
        deletePlaylist();
    }

    // Call delete playlist web service
    private void deletePlaylist() {
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.IntentKeys.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // If the service or the call comes back null, the method returns without sending anything
        // and the callback is never called.
        DamiWebServices.Playlist playlistService = retrofit != null?retrofit.create(DamiWebServices.Playlist.class): null;
        if (playlistService != null) {

            String token = userToken;
            if (token == null) {
                throw new NullPointerException();
            }

            // Only a null url falls back to user-playlist/delete; any non-null value is used as
            // given.
            String path = endpointUrl;
            if (path == null) {
                path = "user-playlist/delete";
            }



            // The token, path and playlist id together form the delete request.
            Call<com.google.gson.JsonObject> deleteCall = playlistService.deletePlaylist(token,path,playlistId);
            if (deleteCall != null) {
                deleteCall.enqueue(new Callback<com.google.gson.JsonObject>() {
                    // Handle delete failure callback
                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                        // Network failures show the network-problem message and then call onError;
                        // the context is checked before either use.
                        DialogHelper dialogHelper = DialogHelper.instance;
                        Context dialogContext = context;
                        if(dialogContext == null) {
                            throw new NullPointerException();
                        }

                        Context messageContext = context;
                        if(messageContext == null) {
                            throw new NullPointerException();
                        }

                        String message = messageContext.getString(R.string.networkproblem_message);
                        dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", message, true, false, null);
                        DeletePlaylistCallback playlistCallback = callback;
                        if (playlistCallback != null) {
                            playlistCallback.onError();
                        }


                    }


                    // Handle delete response
                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {

                        try {
                            Integer responseCode = response != null ? response.code() : null;
                            // Only 200 counts as success; a missing body or message field does not
                            // change that.
                            if (responseCode != null && responseCode == 200) {

                                com.google.gson.JsonObject obj = response != null ? (com.google.gson.JsonObject) response.body() : null;
                                if (obj != null) {
                                    com.google.gson.JsonPrimitive responseMsg = obj.getAsJsonPrimitive("message");
                                    if (responseMsg != null) {

                                        responseMsg.getAsString();
                                    }
                                }


                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context context = PlaylistDeleter.this.context;
                                if (context != null) {

                                    // Success is shown as a toast rather than a dialog, and
                                    // onSuccess follows immediately, with no user action needed.
                                    dialogHelper.showToast(context, "Plallist deleted successfully!!");
                                    DeletePlaylistCallback playlistCallback = callback;
                                        if (playlistCallback != null) {
                                            playlistCallback.onSuccess();
                                        }

                                } else {
                                    throw new NullPointerException();
                                }
                            }
                            else if (responseCode != null && responseCode == 401) {

                                // On 401, onError runs first and the session-expired dialog is
                                // shown afterwards.
                                DeletePlaylistCallback playlistCallback = callback;
                                if (playlistCallback != null) {
                                    playlistCallback.onError();
                                }

                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context context = PlaylistDeleter.this.context;
                                if(context!=null) {
                                    dialogHelper.showSessionExpiredDialog(context);
                                }
                                else
                                {
                                    throw new NullPointerException();
                                }

                            } else {

                                // Any other status, such as 404 or 500, shows the could-not-delete
                                // dialog and then calls onError.
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context context = PlaylistDeleter.this.context;
                                if(context!=null) {

                                    String message = context.getString(R.string.somethingwentwrong_message);
                                    dialogHelper.showOptionalButtonsDialog(context, "Could not delete playlist!!", message, true, false, null);
                                    DeletePlaylistCallback playlistCallback = callback;
                                    if(playlistCallback!=null)
                                    {
                                        playlistCallback.onError();
                                    }

                                }
                                else throw new NullPointerException();


                            }
                        } catch (Exception e) {
                            // Catches exceptions from the handling above, such as a message field
                            // that is not a primitive, and reports them like a server error: a
                            // dialog, then onError.
                            e.printStackTrace();
                            DialogHelper dialogHelper = DialogHelper.instance;
                            Context dialogContext = context;
                            if(dialogContext == null) {
                                throw new NullPointerException();
                            }

                            Context messageContext = context;
                            if(messageContext == null) {
                                throw new NullPointerException();
                            }


                            String message = messageContext.getString(R.string.somethingwentwrong_message);
                            dialogHelper.showOptionalButtonsDialog(dialogContext, "Could not delete playlist!!", message, true, false, null);
                            DeletePlaylistCallback playlistCallback = callback;
                            if(playlistCallback!=null)
                            {
                                playlistCallback.onError();
                            }


                        }
                    }
                });
            }
        }
    }

    // Playlist delete callback
    public interface DeletePlaylistCallback {
        /**
         * onSuccess fires only for a 200 response; every other outcome that reaches a callback
         * uses onError.
         */
        void onSuccess();
        void onError();
    }

}
