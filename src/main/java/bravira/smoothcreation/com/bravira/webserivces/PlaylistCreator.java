/*
 * Sends a request to create a named playlist for songs or for karaoke, and reports the result
 * through dialogs and a CreatePlaylistCallback. The constructor reads the auth header from the
 * context, picks the endpoint from the creation mode and immediately calls createPlaylist.
 * createPlaylist builds its own Retrofit with a Gson converter and queues the call. The response
 * handler uses the context, callback and endpoint fields set in the constructor. On success,
 * onSuccess fires only after the user presses the positive button of the success dialog, while
 * failure paths show a dialog and call onError.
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

// Class to create a new playlist
public final class PlaylistCreator {

    // All the instance variables which will be used to create a new playlist
    public  Context context;
    /**
     * Auth header value, read from the context at construction and sent with the create request.
     */
    private String userToken;
    private CreatePlaylistCallback callback;
    private Retrofit retrofit;
    private final String createSongPath = "user-playlist/create";
    private final String createKaraokePath = "karaoke/create-playlist";
    private AppConstants.MediaType2 creationMode = AppConstants.MediaType2.Song;
    /**
     * Starts as the song path; the constructor replaces it according to creationMode.
     */
    private String endpoint = createSongPath;

    private String playlistName = "";

    // Constructor to create a new playlist
    public PlaylistCreator(Context mContext, String playlistName, CreatePlaylistCallback callback,  AppConstants.MediaType2 creationMode) {
        this.playlistName = playlistName;
        this.context = mContext;
        this.callback = callback;
        // The header is read once, before the request starts, so it reflects the stored login at
        // construction time.
        userToken = AppUtils.Companion.getAuthHeader(mContext);
        this.creationMode = creationMode;
        // Song selects user-playlist/create; any other MediaType2 value selects
        // karaoke/create-playlist.
        endpoint = creationMode == AppConstants.MediaType2.Song ? createSongPath : createKaraokePath;
        // The request is sent from the constructor, so the callback must be ready before
        // construction.
        createPlaylist();
    }

    // Create a playlist web service
    private void createPlaylist() {

        // A new Retrofit with Gson conversion is built for each playlist created, rather than
        // taken from NetworkHelper.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.IntentKeys.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        DamiWebServices.Playlist createPlaylistservice = retrofit != null ? retrofit.create(DamiWebServices.Playlist.class) : null;



        // A missing service, token or path throws before anything is queued, so neither callback
        // method runs.
        if (createPlaylistservice == null) throw new NullPointerException();
        String token = userToken;
        if (token == null) throw new NullPointerException();
        String path = endpoint;
        if (path == null) throw new NullPointerException();

        // This function handles the success/error of creation of a playlist
        Call<com.google.gson.JsonObject> playlistCall = createPlaylistservice.createPlaylist(token, path, playlistName);
        playlistCall.enqueue(new Callback<com.google.gson.JsonObject>() {

            // Handle failure callback
            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {

                // A transport failure shows the network-problem message and then calls onError.
                DialogHelper dialogHelper = DialogHelper.instance;
                Context context = getContext();
                String message = getContext().getString(R.string.networkproblem_message);
                dialogHelper.showOptionalButtonsDialog(context, "Error", message,  true, false, null);
                CreatePlaylistCallback playlistCallback = callback;
                if (playlistCallback != null) {
                    playlistCallback.onError();
                }

            }

            // Handle success response
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                try {

                    com.google.gson.JsonObject obj = response != null ? (com.google.gson.JsonObject)response.body(): null;
                    Integer responseCode = response != null ? response.code() : null;
                    // Only 200 counts as success, and the server's message field becomes the text
                    // of the success dialog.
                    if (responseCode != null && responseCode == 200) {
                        String responseMessage = null;
                        // A missing body or a missing message field leaves responseMessage null.
                        com.google.gson.JsonPrimitive responseMsg = obj!=null? obj.getAsJsonPrimitive("message"): null;
                        if(responseMsg!=null)
                        {
                            responseMessage = responseMsg.getAsString();

                        }
                        DialogHelper dialogHelper = DialogHelper.instance;
                        Context context = getContext();
                        if(responseMessage!=null)
                        {
                            // onSuccess is deferred until the user presses the positive button;
                            // the negative handler does nothing, so the callback is not told in
                            // that case.
                            dialogHelper.showOptionalButtonsDialog(context, "Success!!",responseMessage,  true, false, new DialogHelper.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    CreatePlaylistCallback playlistCallback = callback;
                                    if(playlistCallback!=null)
                                    {
                                        playlistCallback.onSuccess();
                                    }
                                }

                                @Override
                                public void onNegative() {

                                }
                            });
                        }

                        else
                        {
                            // A 200 without a message is treated as a failure: this throw lands in
                            // the catch, which shows the could-not-create dialog and calls
                            // onError.
                            throw new NullPointerException();
                        }


                    }
                    else if (responseCode == null || responseCode != 401) {
                        // For any status other than 200 and 401, onError runs before the generic
                        // error dialog is shown.
                        CreatePlaylistCallback playlistCallback = callback;
                        if (playlistCallback != null) {
                            playlistCallback.onError();
                        }
                        DialogHelper dialogHelper = DialogHelper.instance;
                        Context context = getContext();
                        String message = getContext().getString(R.string.somethingwentwrong_message);
                        dialogHelper.showOptionalButtonsDialog(context, "Could not create playlist!!", message, true, false, null);

                    } else {
                        // A 401 reports onError first and then shows the session-expired dialog.
                        CreatePlaylistCallback playlistCallback = callback;
                        if (playlistCallback != null) {
                            playlistCallback.onError();
                        }

                        DialogHelper dialogHelper = DialogHelper.instance;
                        Context context = getContext();
                        if (context != null) {
                            dialogHelper.showSessionExpiredDialog(context);
                        } else {
                            throw new NullPointerException();
                        }

                    }

                } catch (Exception e) {
                    // Handles parse problems, such as a message field that is not a primitive
                    // (getAsJsonPrimitive then throws ClassCastException), as well as the
                    // deliberate throws above.
                    DialogHelper dialogHelper = DialogHelper.instance;
                    Context context = getContext();
                    String message = getContext().getString(R.string.somethingwentwrong_message);
                    dialogHelper.showOptionalButtonsDialog(context, "Could not create playlist!!", message, true, false, null);
                    e.printStackTrace();
                    CreatePlaylistCallback playlistCallback = callback;
                    if(playlistCallback!=null)
                    {
                        playlistCallback.onError();
                    }

                }

            }
        });
    }


    // Create callback which will handle the response of create playlist web service
    public interface CreatePlaylistCallback {
        void onSuccess();
        void onError();
    }

    /**
     * The response handlers call this each time instead of capturing the context up front, so they
     * always see the current field value.
     */
    public final Context getContext() {
        return context;
    }



}
