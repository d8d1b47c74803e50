/*
 * Fetches a playlist's songs from a path given by the caller and passes the raw JsonObject body to
 * a PlaylistCallback without mapping it to a model. The constructor reads the auth header once,
 * stores it and starts the request at once through a Retrofit client made by NetworkHelper. The
 * response handler branches on the HTTP status: 200 delivers the body, 401 shows the
 * session-expired dialog and calls onError, and other statuses or thrown exceptions lead to
 * onError plus a something-went-wrong dialog. onFailure shows a network-problem dialog. The static
 * contextOf and callbackOf accessors let the anonymous Callback reach the loader's fields.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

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

/**
 * All fields are final and are set in the constructor before the request starts, so the handlers
 * see the values that were passed in.
 */
public final class PlaylistSongsLoader {
    private final Context context;
    private final String url;
    private final PlaylistCallback serviceCallback;

    /**
     * The auth token is computed before loadPlaylistSongs runs, because the request reads the
     * stored authToken. The context goes to getAuthHeader without a null check of its own.
     */
    public PlaylistSongsLoader(Context context, String url, PlaylistCallback serviceCallback) {
        this.context = context;
        this.url = url;
        this.serviceCallback = serviceCallback;
        this.authToken = AppUtils.Companion.getAuthHeader(this.context);
        loadPlaylistSongs();
    }

    /**
     * Captured once at construction, and this instance's single request uses it.
     */
    private final String authToken;

    private Retrofit retrofit;

    private void loadPlaylistSongs(){

        // Client construction is left to NetworkHelper, whereas ContentSectionLoader builds its
        // own client with a Gson converter.
        this.retrofit = NetworkHelper.instance.createRetrofit(AppConstants.Companion.getBaseUrl());
        Object object = this.retrofit.create(DamiWebServices.Playlist.class);

        // url is passed through unchanged as the request path.
        Call<JsonObject> request = ((DamiWebServices.Playlist)object).getPlaylistSongs(this.authToken,this.url);

        request.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context context = PlaylistSongsLoader.this.context;
                                if(context==null){
                                    throw new NullPointerException();
                                }

                                String ab=  context!=null ?   context.getString(R.string.networkproblem_message):null ;
                                if(ab==null){
                                    throw new NullPointerException();
                                }
                                String message = ab;
                                Boolean bool = true;
                                String title = "Error";
                                dialogHelper.showOptionalButtonsDialog(context,title,message,bool,false,null);
                               PlaylistCallback callback = PlaylistSongsLoader.this.serviceCallback;
                                if (callback != null)
                                    callback.onError();

                            }

                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                {
                                    try {
                                        // Branches on the HTTP status, not on a code member in the
                                        // body as ContentSectionLoader does. Example: a 404
                                        // response matches neither case and falls out of the
                                        // switch into the generic error block below.
                                        switch (response.code()) {
                                            // The body is read only when a callback exists. A null
                                            // body then throws NullPointerException, which the
                                            // catch below turns into onError and the
                                            // something-went-wrong dialog. With no callback, a 200
                                            // just returns.
                                            case 200: {
                                                PlaylistCallback playlistCallback = callbackOf(PlaylistSongsLoader.this);
                                                if (playlistCallback != null){

                                                    JsonObject value =response.body();
                                                    if (value == null) {
                                                        throw new NullPointerException();
                                                    }
                                                    playlistCallback.onPlaylistLoaded(value);}
                                                return ;
                                            }

                                            // A 401 status shows the session-expired dialog, then
                                            // calls onError, then returns so the generic block is
                                            // skipped.
                                            case 401:
                                                DialogHelper dialogHelper = DialogHelper.instance;
                                                {
                                                    Context context= contextOf(PlaylistSongsLoader.this);
                                                    if(context==null){
                                                        throw new NullPointerException();
                                                    }
                                                    dialogHelper.showSessionExpiredDialog(context);
                                                    PlaylistCallback playlistCallback = callbackOf(PlaylistSongsLoader.this);

                                                    if (playlistCallback!= null)
                                                        playlistCallback.onError();
                                                    return ;
                                                }
                                        }
                                        {
                                            // Reached for every status other than 200 and 401,
                                            // since both cases return. onError runs before the
                                            // dialog.
                                            PlaylistCallback playlistCallback =  callbackOf(PlaylistSongsLoader.this);;
                                            if (playlistCallback != null)
                                                playlistCallback.onError();
                                            DialogHelper dialogHelper1 = DialogHelper.instance;
                                            Context context= contextOf(PlaylistSongsLoader.this);
                                            if(context==null){
                                                throw new NullPointerException();
                                            }
                                            String ab =(contextOf(PlaylistSongsLoader.this)!=null )?   contextOf(PlaylistSongsLoader.this).getString(R.string.somethingwentwrong_message):null;
                                            if(ab==null){
                                                throw new NullPointerException();
                                            }
                                            String message = ab;
                                            Boolean bool = true;
                                            String title = "Error";
                                            dialogHelper1.showOptionalButtonsDialog(context, title, message,  bool,  false, null);

                                            return ;
                                        }
                                    }catch (Exception e){
                                        // Catches any exception from the try, including the
                                        // null-body NullPointerException and anything thrown
                                        // inside onPlaylistLoaded. A callback that has already
                                        // received onPlaylistLoaded can therefore also receive
                                        // onError.
                                        PlaylistCallback playlistCallback = callbackOf(PlaylistSongsLoader.this);
                                        if(playlistCallback!= null)
                                            playlistCallback.onError();
                                        DialogHelper dialogHelper = DialogHelper.instance                                                                 ;
                                        Context context = contextOf(PlaylistSongsLoader.this)   ;
                                        if(context==null)
                                        {
                                            throw new NullPointerException();
                                        }
                                        String al;
                                        if(contextOf(PlaylistSongsLoader.this)!=null){
                                            al=  contextOf(PlaylistSongsLoader.this).getString(  R.string.somethingwentwrong_message);;

                                        }
                                        else
                                            al=null;
                                        if(al==null){
                                            throw new NullPointerException();
                                        }
                                        String message = al;
                                       Boolean bool = true;
                                        String title = "Error";
                                        dialogHelper.showOptionalButtonsDialog(context, title, message, bool,false, null);
                                    }
                                }
                            }
                        }
        );

    }

    /**
     * onPlaylistLoaded receives the raw response body, and parsing it is left to the implementer.
     */
    public interface PlaylistCallback {
        void onPlaylistLoaded(JsonObject jsonObject);
        void onError();
    }

    /**
     * Static accessors for the private fields, called from the anonymous Callback with
     * PlaylistSongsLoader.this.
     */
    public static final Context contextOf(PlaylistSongsLoader loader) {
        return loader.context;
    }

    public static final PlaylistCallback callbackOf(PlaylistSongsLoader loader) {
        return loader.serviceCallback;
    }
}
