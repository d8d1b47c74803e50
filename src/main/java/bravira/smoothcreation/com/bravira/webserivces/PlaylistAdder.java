/*
 * Adds a list of item ids to a server playlist as soon as it is constructed. The constructor reads
 * the auth header and builds a Gson-backed Retrofit client, then picks the song endpoint or the
 * karaoke endpoint by action. Both paths copy the Integer list into the int[] songIds field and
 * enqueue an asynchronous call. Retrofit delivers the result on the Android main thread, where the
 * status code picks the outcome. 200 shows a toast and calls onSuccess; 401 calls onError and
 * shows the session-expired dialog; other codes, exceptions and network failures show an error
 * dialog and call onError.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonObject;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class PlaylistAdder {
    /**
     * Used both for the dialogs and toasts and for resolving string resources inside the response
     * callbacks.
     */
    private final Context context;
    private final int playlistId;
    private final List<Integer> playlistItems;
    private int[] songIds;
    private Integer action;
    private final PlaylistCallback callback;
    private final String token;
    private final Retrofit retrofit;

    /**
     * Creating the object sends the request; there is no separate start method, and the instance
     * is held only by the pending call.
     */
    public PlaylistAdder(@NotNull Context context,  int playlistId, List<Integer> playlistItems, int action, @NotNull PlaylistCallback serviceCallback ) {
        this.action = -4;
        this.context = context;
        this.playlistId = playlistId;
        this.playlistItems = playlistItems;
        this.callback = serviceCallback;

        // Read once here and sent with the request; a token that changes later does not affect
        // this call.
        token= AppUtils.Companion.getAuthHeader(this.context);


        // A new Retrofit client is built for each instance, rooted at the base URL from
        // AppConstants.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.IntentKeys.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        this.action = action;
        Integer actionCurrent=this.action;

        // action 0 adds songs, any other value adds karaoke tracks
        if (actionCurrent != null && actionCurrent.intValue() == 0) {
            this.addSongsToPlaylist();
        } else {
            this.addKaraokeToPlaylist();
        }

    }


    private final void addKaraokeToPlaylist() {
        final DamiWebServices.Playlist playlist = this.retrofit.create(DamiWebServices.Playlist.class);
        // The array is sized to the list, so an empty list still sends a request with no ids. Each
        // element is unboxed, so a null entry throws NullPointerException before anything is sent.
        // Example: a list of [12, 7] becomes {12, 7}.
        this.songIds = new int[this.playlistItems.size()];

        int i = 0;

        for(int count = this.playlistItems.size(); i < count; ++i) {
            int[] ids = this.songIds;
            if (ids == null) {
                throw new NullPointerException();
            }

            ids[i] = this.playlistItems.get(i);
        }

        // Sends the auth token, the playlist id and the id array to the karaoke endpoint; the
        // response body is read but only the status code decides the outcome.
        playlist.AddKaraokeToPlaylist(this.token, this.playlistId, this.songIds).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    int responseCode = response.code();
                    // Only exactly 200 counts as success; other 2xx codes take the generic error
                    // branch.
                    if (responseCode == 200) {
                        DialogHelper.instance.showToast(PlaylistAdder.this.context, "Karaoke added to playlist successfuly");
                        if (PlaylistAdder.this.callback != null) {
                            PlaylistAdder.this.callback.onSuccess();
                        }
                    } else if (responseCode == 401) {
                        if (PlaylistAdder.this.callback != null) {
                            PlaylistAdder.this.callback.onError();
                        }

                        DialogHelper.instance.showSessionExpiredDialog(context);
                    } else {
                        if (PlaylistAdder.this.callback != null) {
                            PlaylistAdder.this.callback.onError();
                        }

                        DialogHelper.instance.showOptionalButtonsDialog(PlaylistAdder.this.context, "Could not add Karaoke to playlist!!", PlaylistAdder.this.context.getString(R.string.somethingwentwrong_message), true, false, null);
                    }
                } catch (Exception e) {
                    DialogHelper.instance.showOptionalButtonsDialog(PlaylistAdder.this.context, "Could not add Karaoke to playlist!!", PlaylistAdder.this.context.getString(R.string.somethingwentwrong_message), true, false, null);
                    e.printStackTrace();
                    if (PlaylistAdder.this.callback != null) {
                        PlaylistAdder.this.callback.onError();
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                DialogHelper.instance.showOptionalButtonsDialog(PlaylistAdder.this.context, "Error", PlaylistAdder.this.context.getString(R.string.networkproblem_message), true, false, null);
                if (PlaylistAdder.this.callback != null) {
                    PlaylistAdder.this.callback.onError();
                }

            }
        });
    }

    /**
     * Same flow as addKaraokeToPlaylist, but it calls AddItemsToPlaylist and uses song wording in
     * the toast and dialogs.
     */
    private final void addSongsToPlaylist() {
        final DamiWebServices.Playlist playlist = this.retrofit.create(DamiWebServices.Playlist.class);
        this.songIds = new int[this.playlistItems.size()];
        int i = 0;

        // Copies each boxed id into the array in list order; the server receives them in the same
        // order.
        for(int count = this.playlistItems.size(); i < count; ++i) {
            int[] ids = this.songIds;
            if (ids == null) {
                throw new NullPointerException();
            }

            ids[i] = this.playlistItems.get(i);
        }

        playlist.AddItemsToPlaylist(this.token, this.playlistId, this.songIds).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    int responseCode = response.code();
                    if (responseCode == 200) {
                        DialogHelper.instance.showToast(PlaylistAdder.this.context, "Song/s added to playlist successfuly");
                        if (PlaylistAdder.this.callback != null) {
                            PlaylistAdder.this.callback.onSuccess();
                        }
                    } else if (responseCode == 401) {
                        if (PlaylistAdder.this.callback != null) {
                            PlaylistAdder.this.callback.onError();
                        }

                        DialogHelper.instance.showSessionExpiredDialog(context);
                    } else {
                        if (PlaylistAdder.this.callback != null) {
                            PlaylistAdder.this.callback.onError();
                        }

                        DialogHelper.instance.showOptionalButtonsDialog(PlaylistAdder.this.context, "Could not add songs to playlist!!", PlaylistAdder.this.context.getString(R.string.somethingwentwrong_message), true, false, null);
                    }
                } catch (Exception e) {
                    DialogHelper.instance.showOptionalButtonsDialog(PlaylistAdder.this.context, "Could not add songs to playlist!!", PlaylistAdder.this.context.getString(R.string.somethingwentwrong_message), true, false, null);
                    e.printStackTrace();
                    if (PlaylistAdder.this.callback != null) {
                        PlaylistAdder.this.callback.onError();
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                DialogHelper.instance.showOptionalButtonsDialog(PlaylistAdder.this.context, "Error", PlaylistAdder.this.context.getString(R.string.networkproblem_message), true, false, null);
                if (PlaylistAdder.this.callback != null) {
                    PlaylistAdder.this.callback.onError();
                }

            }
        });
    }

    /**
     * Callers learn the outcome only through these two methods; the messages are already shown to
     * the user by this class.
     */
    public interface PlaylistCallback {
        void onSuccess();
        void onError();
    }
}
