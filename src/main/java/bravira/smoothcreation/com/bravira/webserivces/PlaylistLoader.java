/*
 * Fetches playlist data the moment an instance is constructed and hands the parsed JSON object to
 * a PlaylistCallback. The constructor stores the context, path and callback, reads the auth
 * header, builds its own Retrofit client with a Gson converter and then calls fetchPlaylists,
 * which enqueues the request. The reply arrives asynchronously: a 200 with a body goes to
 * onSuccess, while network failures, 401 replies, other codes and exceptions call onError and open
 * an error or session-expired dialog.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class PlaylistLoader {
    private Context context = null;
    private PlaylistLoader.PlaylistCallback callback = null;
    private String url = null;

    /**
     * Auth header read once in the constructor; if it is null, fetchPlaylists throws a
     * NullPointerException out of the constructor and no request is sent.
     */
    private String token = null;
    private Retrofit retrofit = null;


    /**
     * Every argument is required; a null throws before any field is set, and the request is sent
     * before the constructor returns.
     */
    public PlaylistLoader(Context context, String url, PlaylistLoader.PlaylistCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(callback, "mcallback");

        this.context = context;
        this.callback = callback;
        this.url = url;
        token = AppUtils.Companion.getAuthHeader(context);
        // Each loader builds its own client rather than using NetworkHelper, and the Gson
        // converter is what turns the reply body into a JsonObject.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.IntentKeys.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Called only after retrofit is assigned, since fetchPlaylists reads that field; there is
        // no other caller, so each instance sends at most one request.
        fetchPlaylists();
    }

    private final void fetchPlaylists() {
        Retrofit retrofit = this.retrofit;
        DamiWebServices.Playlist playlistapi = retrofit != null ? retrofit.create(DamiWebServices.Playlist.class) : null;
        if (playlistapi != null) {
            String authToken = this.token;
            if (authToken == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The default list path applies only when the url field is null.
            String listUrl = this.url != null ? this.url : "user-playlist/list";
            Call<com.google.gson.JsonObject> playlistCall = playlistapi.getPlaylist(authToken, listUrl);
            if (playlistCall != null) {
                final PlaylistLoader playlistLoader = this;

                playlistCall.enqueue(new Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                        // A network failure requests the network-problem dialog first and then
                        // calls onError.
                        Context context = playlistLoader.context;
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Context messageContext = playlistLoader.context;
                        DialogHelper.instance.showOptionalButtonsDialog(context, "Error", messageContext != null ? messageContext.getString(R.string.networkproblem_message) : null, true, false, null);
                        PlaylistLoader.PlaylistCallback callback = playlistLoader.callback;
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                        Integer num = null;
                        try {
                            if (response != null) {
                                // num stays null for a null response, which matches neither 200
                                // nor 401 and goes to the generic error branch.
                                num = Integer.valueOf(response.code());
                            }
                            // Only 200 is success; a 201 or 204 reply is handled like any other
                            // error code.
                            if (num != null && num.intValue() == 200) {
                                PlaylistCallback callback = playlistLoader.callback;
                                if (callback == null) {
                                    return;
                                }
                                com.google.gson.JsonObject body = null;
                                if (response != null) {
                                    body = response.body();
                                }
                                // A 200 with no body throws a NullPointerException that the catch
                                // below reports as onError plus an error dialog.
                                if (body != null) {
                                    // The caller gets the whole parsed object, not an extracted
                                    // list, and the return skips every error path.
                                    callback.onSuccess(body);
                                    return;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            } else if (num != null && num.intValue() == 401) {
                                DialogHelper dialogsInstance = DialogHelper.instance;
                                Context context = playlistLoader.context;
                                if (context != null) {
                                    dialogsInstance.showSessionExpiredDialog(context);
                                    PlaylistLoader.PlaylistCallback callback2 = playlistLoader.callback;
                                    if (callback2 != null) {
                                        callback2.onError();
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                // For any other code the order is reversed: onError runs before
                                // the error dialog is requested.
                                PlaylistCallback callback3 = playlistLoader.callback;
                                if (callback3 != null) {
                                    callback3.onError();
                                }

                                DialogHelper dialogsInstance2 = DialogHelper.instance;
                                Context context2 = playlistLoader.context;
                                if (context2 != null) {
                                    Context mContext = playlistLoader.context;
                                    dialogsInstance2.showOptionalButtonsDialog(context2, "Error", mContext != null ? mContext.getString(R.string.somethingwentwrong_message) : null, true, false, null);
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                        } catch (Exception e) {
                            // Also reached if the caller's onSuccess throws, so that caller then
                            // receives onError and an error dialog as well.
                            PlaylistCallback callback4 = playlistLoader.callback;
                            if (callback4 != null) {
                                callback4.onError();
                            }

                            DialogHelper dialogsInstance = DialogHelper.instance;
                            Context context = playlistLoader.context;
                            if (context != null) {
                                Context mContext = playlistLoader.context;
                                if (mContext != null) {
                                    dialogsInstance.showOptionalButtonsDialog(context, "Error", mContext.getString(R.string.somethingwentwrong_message), true, false, null);
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * onSuccess receives the parsed body of a 200 reply; onError carries no details, so the reason
     * reaches the user only through the dialogs this class opens.
     */
    public interface PlaylistCallback {
        public abstract void onSuccess(com.google.gson.JsonObject result);

        public abstract void onError();
    }

}
