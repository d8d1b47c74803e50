/*
 * Sends a single "add to favourites" request for one item of a chosen kind (playlist, album,
 * artist, song, karaoke track or karaoke artist) and reports the outcome through dialogs and a
 * ServiceCallback. The constructor stores the context, item id, callback and the stored access
 * token, builds a Retrofit client, and then starts exactly one of six private methods, picked by
 * the mode. Each method creates the Favourite service, enqueues an asynchronous call and handles
 * the result in an anonymous Callback. The callback branches on the HTTP status: 200 shows the
 * server message and reports success, 401 hands off to the unauthorized handler, and anything else
 * or any thrown exception shows an error alert and reports failure.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.ServiceCallback;
import bravira.smoothcreation.com.bravira.helpers.Constants;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.PreferenceHelper;
import bravira.smoothcreation.com.bravira.helpers.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Each instance is single-use: all the work starts inside the constructor, so building the object
 * is what sends the request. The class has no public methods, and results reach the caller only
 * through the ServiceCallback and the dialogs.
 */
public final class FavouriteManager {
    /**
     * Read once in the constructor from PreferenceHelper, so a token stored after construction is
     * not used by this instance's request.
     */
    private String accessToken;
    /**
     * Held for the whole life of the asynchronous call, because every response path reads it again
     * to load string resources and show dialogs.
     */
    private Context context;
    /**
     * May be null: every success and failure path checks it before calling, so a caller that
     * passes null still gets the dialogs but no notification.
     */
    private ServiceCallback callback;
    private Retrofit retrofit;
    /**
     * Written only in the 200 branch, from the server's "message" field or the fallback, and then
     * read back as the text of the confirmation message.
     */
    private String responseMessage;
    /**
     * Sent to the server as its decimal string form, so an id of 42 goes out as "42" in every
     * request method.
     */
    private int itemId;
    /**
     * Picks which endpoint the constructor calls, and is passed back unchanged to onServiceSuccess
     * so one callback can tell the kinds of item apart.
     */
    private Constants.FavouriteMode favouriteMode;

    /**
     * Stores every field before dispatching, because the add methods and their callbacks read
     * these fields instead of taking arguments.
     */
    public FavouriteManager(Context context, Constants.FavouriteMode favouriteMode,int itemId,boolean isKaraoke, ServiceCallback callback){
        Boolean isKaraoke1 = false;
        this.context = context;
        this.itemId = itemId;
        this.callback = callback;
        // The token comes from preferences at this point; a null token makes the chosen add method
        // throw before any request is sent.
        this.accessToken = PreferenceHelper.INSTANCE.getAccessToken(context);
        this.favouriteMode = favouriteMode;
        isKaraoke1 = isKaraoke;

        // Must be assigned before the switch below, because each add method builds its service
        // from this field and quietly does nothing if it is null.
        retrofit = RetrofitClient.INSTANCE.getClient(Constants.Companion.getBaseUrl());

        // With a null mode no request is made and no callback fires, so the caller gets no signal
        // at all.
        if(favouriteMode != null)
        switch (favouriteMode) {
            // Each case calls one endpoint. Playlist, Album and Artist always report a favourite
            // count of 0, while Song, Karaoke and KaraokeArtist read the count from the response
            // body.
            case Playlist:
                addPlaylistToFavourites();
                break;
            case Album:
                addAlbumToFavourites();
                break;
            case Artist:
                addArtistToFavourites();
                break;
            case Song:
                addSongToFavourites();
                break;
            case Karaoke:
                addKaraokeToFavourites();
                break;
            case KaraokeArtist:
                addKaraokeArtistToFavourites();
                break;
        }
    }
    /**
     * Marks the playlist given by itemId as a favourite. The request is asynchronous, so the
     * constructor returns before any dialog or callback happens.
     */
    private final void addPlaylistToFavourites(){
                // Retrofit.create returns a proxy implementing the Favourite interface. If
                // retrofit is null the method ends here with no dialog and no callback.
                DamiWebServices.Favourite service = retrofit != null?retrofit.create(DamiWebServices.Favourite.class):null;
                if(service != null){
                    // Throwing null raises a NullPointerException. Here that happens
                    // synchronously, so it escapes from the constructor to whoever built the
                    // object, and nothing is enqueued.
                    if (accessToken == null) {
                        throw null;
                    }
                    // The token and the item id go to the playlist endpoint. The call is only
                    // described at this point and is sent by enqueue below.
                    Call<JsonObject> call = service.makePlaylistFavourite(accessToken, String.valueOf(itemId));
                    if(call != null){
                        // enqueue runs the request in the background and later invokes exactly one
                        // of onFailure or onResponse on the anonymous callback.
                        call.enqueue(new Callback<JsonObject>() {
                            // Retrofit calls this when no HTTP response arrived, for example when
                            // the connection fails. HTTP error statuses go to onResponse instead.
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                // This check is outside any try block, so a null context makes the
                                // NullPointerException propagate out of the Retrofit callback
                                // itself.
                                if (currentContext == null) {
                                    throw null;
                                }
                                currentContext = context;
                                if (currentContext == null) {
                                    throw null;
                                }
                                // The alert text comes from resources, which is why the context is
                                // required before the dialog can be built.
                                String message =  currentContext.getString(R.string.networkproblem_message);
                                dialogHelper.showAlert(currentContext, "Error", message,true, false,  null);
                                // The failure notification comes after the alert, so a callback
                                // that opens its own UI does so while the network alert is
                                // showing.
                                ServiceCallback actionCallback = callback;
                                if(actionCallback != null)
                                    actionCallback.onServiceFailure();
                            }

                            // Called for every HTTP response, whatever the status. The status code
                            // alone decides the branch: 200 means success, 401 means unauthorized,
                            // and all other codes mean failure.
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // Everything below sits inside this try, so exceptions from the
                                // branches, including the NullPointerExceptions thrown by the
                                // throw null checks, end up in the catch block's generic error
                                // alert.
                                try {
                                    // Only an exact 200 counts as success; other 2xx codes such as
                                    // 201 or 204 fall through to the generic failure branch.
                                    Integer code = response != null ? response.code() : null;
                                    if(code != null && code == 200){
                                        JsonObject body;
                                        JsonPrimitive messageElement;
                                        String message;
                                        // The chain stops at the first missing piece. A body of
                                        // {"message":"Added"} gives "Added", while an empty body
                                        // or a missing key gives "Success". A non-primitive
                                        // "message", such as an object or a JSON null, makes
                                        // Gson's cast throw, which the catch turns into the error
                                        // alert.
                                        if (response == null || (body = response.body()) == null
                                                || (messageElement = body.getAsJsonPrimitive("message")) == null
                                                || (message = messageElement.getAsString()) == null) {
                                            message = "Success";
                                        }
                                        // The chosen text goes through the field before it is
                                        // shown, so after a 200 the field holds the last message
                                        // displayed.
                                        responseMessage = message;
                                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                        Context currentContext = context;
                                        if (currentContext == null) {
                                            throw null;
                                        }
                                        String shownMessage = responseMessage;
                                        if (shownMessage == null) {
                                            throw null;
                                        }
                                        // The confirmation is shown before the caller is notified,
                                        // so it appears even when no callback was supplied.
                                        dialogHelper.showMessage(currentContext, shownMessage);
                                        ServiceCallback actionCallback = callback;
                                        if(actionCallback != null) {
                                            // At this point favouriteMode is non-null, because the
                                            // constructor only dispatches here through the switch
                                            // on a non-null mode.
                                            Constants.FavouriteMode mode = favouriteMode;
                                            if (mode == null) {
                                                throw null;
                                            }
                                            // the favourite count keeps its default value
                                            actionCallback.onServiceSuccess(mode, 0);
                                        }
                                    }
                                    else if(code != null && code == 401){
                                        // On 401 the caller is told of the failure first, and then
                                        // DialogHelper's unauthorized handling runs with the same
                                        // context.
                                        if(callback != null)
                                            callback.onServiceFailure();
                                            DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                        Context currentContext = context;
                                        if (currentContext != null){
                                            dialogHelper.handleUnauthorized(currentContext);
                                        }else
                                            throw null;
                                    }else{
                                            // Handles every status other than 200 and 401, for
                                            // example 404 or 500, with a playlist-specific title
                                            // above the generic failure text.
                                            DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                        Context currentContext = context;
                                        if (currentContext != null) {
                                            currentContext = context;
                                            if (currentContext == null) {
                                                throw null;
                                            }
                                            String message = currentContext.getString(R.string.somethingwentwrong_message);
                                            dialogHelper.showAlert(currentContext, "Failed to add playlist to Favourites!!", message,true, false, null);
                                            if (callback != null) {
                                                callback.onServiceFailure();
                                            }
                                        }else
                                            throw null;
                                    }
                                } catch (Exception e) {
                                    // A null context at this point throws out of onResponse
                                    // entirely, because the catch block itself has no protection.
                                    e.printStackTrace();
                                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                    Context currentContext = context;
                                    if (currentContext == null) {
                                        throw null;
                                    }
                                    currentContext = context;
                                    if (currentContext == null) {
                                        throw null;
                                    }
                                    String message = currentContext.getString(R.string.somethingwentwrong_message);
                                    // This title differs from the non-200 branch, which lets a
                                    // tester tell an unexpected exception apart from an error
                                    // status.
                                    dialogHelper.showAlert(currentContext, "Error !!", message, true, false, null);
                                    if (callback != null) {
                                        callback.onServiceFailure();
                                    }
                                }

                            }
                        });
                    }
                }

    }
    /**
     * Marks the album given by itemId as a favourite. Its flow matches the playlist method, with a
     * different endpoint and a different failure title.
     */
    private final void addAlbumToFavourites(){
        // If retrofit is null, no request, dialog or callback happens, so an album tap with no
        // client gives no feedback.
        DamiWebServices.Favourite service = retrofit != null?retrofit.create(DamiWebServices.Favourite.class):null;
        if(service != null){
            if (accessToken == null) {
                throw null;
            }
            // The album endpoint takes the same token and stringified id pair as the other
            // favourite endpoints.
            Call<JsonObject> call = service.makeAlbumFavourite(accessToken, String.valueOf(itemId));
            if(call != null){
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        Context currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        String message =  currentContext.getString(R.string.networkproblem_message);
                        dialogHelper.showAlert(currentContext, "Error", message,true, false,  null);
                        ServiceCallback actionCallback = callback;
                        if(actionCallback != null)
                            actionCallback.onServiceFailure();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // As in the other methods, the status is boxed so that a null response
                            // would give a null code, and that code then reaches the final else
                            // branch.
                            Integer code = response != null ? response.code() : null;
                            if(code != null && code == 200){
                                JsonObject body;
                                JsonPrimitive messageElement;
                                String message;
                                // The same "message" fallback applies here: a missing body or
                                // missing key gives "Success".
                                if (response == null || (body = response.body()) == null
                                        || (messageElement = body.getAsJsonPrimitive("message")) == null
                                        || (message = messageElement.getAsString()) == null) {
                                    message = "Success";
                                }
                                responseMessage = message;
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext == null) {
                                    throw null;
                                }
                                String shownMessage = responseMessage;
                                if (shownMessage == null) {
                                    throw null;
                                }
                                dialogHelper.showMessage(currentContext, shownMessage);
                                ServiceCallback actionCallback = callback;
                                if(actionCallback != null) {
                                    Constants.FavouriteMode mode = favouriteMode;
                                    if (mode == null) {
                                        throw null;
                                    }
                                    // the favourite count keeps its default value
                                    actionCallback.onServiceSuccess(mode, 0);
                                }
                            }
                            else if(code != null && code == 401){
                                // The failure callback runs before handleUnauthorized, so a caller
                                // reacting to the failure acts before DialogHelper's unauthorized
                                // handling.
                                if(callback != null)
                                    callback.onServiceFailure();
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null){
                                    dialogHelper.handleUnauthorized(currentContext);
                                }else
                                    throw null;
                            }else{
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null) {
                                    currentContext = context;
                                    if (currentContext == null) {
                                        throw null;
                                    }
                                    String message = currentContext.getString(R.string.somethingwentwrong_message);
                                    // This title names albums, so this alert differs from the
                                    // playlist and artist failures only in its wording.
                                    dialogHelper.showAlert(currentContext, "Failed to add album to favourites!!", message,true, false, null);
                                    if (callback != null) {
                                        callback.onServiceFailure();
                                    }
                                }else
                                    throw null;
                            }
                        } catch (Exception e) {
                            // The exception is printed and then turned into a user alert and a
                            // failure callback, so nothing is rethrown unless the context is null.
                            e.printStackTrace();
                            DialogHelper dialogHelper = DialogHelper.INSTANCE;
                            Context currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            String message = currentContext.getString(R.string.somethingwentwrong_message);
                            dialogHelper.showAlert(currentContext, "Error !!", message, true, false, null);
                            if (callback != null) {
                                callback.onServiceFailure();
                            }
                        }

                    }
                });
            }
        }

    }
    /**
     * Marks the artist given by itemId as a favourite through the artist endpoint. The count is
     * not parsed, and the same dialog and callback rules apply.
     */
    private final void addArtistToFavourites(){
        DamiWebServices.Favourite service = retrofit != null?retrofit.create(DamiWebServices.Favourite.class):null;
        if(service != null){
            // A missing token makes this method throw before the call is built, so the error
            // escapes from the FavouriteManager constructor.
            if (accessToken == null) {
                throw null;
            }
            // Artist requests are routed by this method choice alone; the request carries only the
            // token and the stringified id.
            Call<JsonObject> call = service.makeArtistFavourite(accessToken, String.valueOf(itemId));
            if(call != null){
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        Context currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        String message =  currentContext.getString(R.string.networkproblem_message);
                        // The alert title here is the plain "Error", unlike the "Error !!" title
                        // used by the exception path in onResponse.
                        dialogHelper.showAlert(currentContext, "Error", message,true, false,  null);
                        ServiceCallback actionCallback = callback;
                        if(actionCallback != null)
                            actionCallback.onServiceFailure();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            Integer code = response != null ? response.code() : null;
                            // Success needs exactly 200. With a 200 and an empty body, the user
                            // still sees "Success" and the callback gets (Artist, 0).
                            if(code != null && code == 200){
                                JsonObject body;
                                JsonPrimitive messageElement;
                                String message;
                                if (response == null || (body = response.body()) == null
                                        || (messageElement = body.getAsJsonPrimitive("message")) == null
                                        || (message = messageElement.getAsString()) == null) {
                                    message = "Success";
                                }
                                responseMessage = message;
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext == null) {
                                    throw null;
                                }
                                String shownMessage = responseMessage;
                                if (shownMessage == null) {
                                    throw null;
                                }
                                dialogHelper.showMessage(currentContext, shownMessage);
                                ServiceCallback actionCallback = callback;
                                if(actionCallback != null) {
                                    Constants.FavouriteMode mode = favouriteMode;
                                    if (mode == null) {
                                        throw null;
                                    }
                                    // the favourite count keeps its default value
                                    actionCallback.onServiceSuccess(mode, 0);
                                }
                            }
                            else if(code != null && code == 401){
                                // Any 401 takes this path whatever the body holds, since the body
                                // is never read for unauthorized responses.
                                if(callback != null)
                                    callback.onServiceFailure();
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null){
                                    dialogHelper.handleUnauthorized(currentContext);
                                }else
                                    throw null;
                            }else{
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null) {
                                    currentContext = context;
                                    if (currentContext == null) {
                                        throw null;
                                    }
                                    String message = currentContext.getString(R.string.somethingwentwrong_message);
                                    // This title is specific to artists, while the message below
                                    // it is the shared resource string.
                                    dialogHelper.showAlert(currentContext, "Failed to add Artist to favourites!!", message,true, false, null);
                                    if (callback != null) {
                                        callback.onServiceFailure();
                                    }
                                }else
                                    throw null;
                            }
                        } catch (Exception e) {
                            // Reached by parsing errors from Gson casts or by the throw null
                            // checks inside the try.
                            e.printStackTrace();
                            DialogHelper dialogHelper = DialogHelper.INSTANCE;
                            Context currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            String message = currentContext.getString(R.string.somethingwentwrong_message);
                            dialogHelper.showAlert(currentContext, "Error !!", message, true, false, null);
                            if (callback != null) {
                                callback.onServiceFailure();
                            }
                        }

                    }
                });
            }
        }

    }


    /**
     * Marks the song given by itemId as a favourite. Unlike the playlist, album and artist
     * methods, it reads the new favourite count from the response and passes it to the callback.
     */
    private final void addSongToFavourites(){
        DamiWebServices.Favourite service = retrofit != null?retrofit.create(DamiWebServices.Favourite.class):null;
        if(service != null){
            if (accessToken == null) {
                throw null;
            }
            // The song endpoint gets the same token and stringified id as the other methods.
            Call<JsonObject> call = service.makeSongFavourite(accessToken, String.valueOf(itemId));
            if(call != null){
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        Context currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        // The text comes from the network-problem resource, the same for every
                        // kind of item.
                        String message =  currentContext.getString(R.string.networkproblem_message);
                        dialogHelper.showAlert(currentContext, "Error", message,true, false,  null);
                        ServiceCallback actionCallback = callback;
                        if(actionCallback != null)
                            actionCallback.onServiceFailure();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            Integer code = response != null ? response.code() : null;
                            // Only in this branch is the response body read, first for the message
                            // and then for the count.
                            if(code != null && code == 200){
                                JsonObject body;
                                JsonPrimitive messageElement;
                                String message;
                                if (response == null || (body = response.body()) == null
                                        || (messageElement = body.getAsJsonPrimitive("message")) == null
                                        || (message = messageElement.getAsString()) == null) {
                                    // The fallback text "Success" is used when the body carries no
                                    // usable "message" string.
                                    message = "Success";
                                }
                                responseMessage = message;
                                JsonObject responseBody;
                                JsonObject data;
                                // The body is fetched a second time for the count. If the body is
                                // null, data stays null and the count falls back to 0.
                                if (response != null && (responseBody = response.body()) != null) {
                                    // getAsJsonObject casts the "results" member. A missing key
                                    // gives null, but a value that is not an object throws, which
                                    // sends control to the catch block and its error alert.
                                    data = responseBody.getAsJsonObject("results");
                                } else {
                                    data = null;
                                }
                                JsonElement favCountElement;
                                int favCount;
                                // For example, {"message":"Added","results":{"no_fav":12}} gives
                                // favCount 12. With no "results" or no "no_fav", the count is 0.
                                if (data != null && (favCountElement = data.get("no_fav")) != null) {
                                    // getAsInt needs a numeric value, or a string that parses as a
                                    // number. Otherwise it throws, and the catch turns the whole
                                    // response into a failure.
                                    favCount = favCountElement.getAsInt();
                                } else {
                                    favCount = 0;
                                }
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext == null) {
                                    throw null;
                                }
                                String shownMessage =  responseMessage;
                                if (shownMessage == null) {
                                    throw null;
                                }
                                // The message dialog comes before the callback, so the count
                                // update reaches the caller after the user has been shown the
                                // text.
                                dialogHelper.showMessage(currentContext, shownMessage);
                                ServiceCallback actionCallback = callback;
                                if(actionCallback != null) {
                                    Constants.FavouriteMode mode = favouriteMode;
                                    if (mode == null) {
                                        throw null;
                                    }
                                    // The parsed count goes out together with the mode, so with
                                    // the example body the caller receives (Song, 12).
                                    actionCallback.onServiceSuccess(mode,favCount);
                                }
                            }
                            else if(code != null && code == 401){
                                // On 401 the body is ignored, so no count is reported even when
                                // the server sends one.
                                if(callback != null)
                                    callback.onServiceFailure();
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null){
                                    dialogHelper.handleUnauthorized(currentContext);
                                }else
                                    throw null;
                            }else{
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null) {
                                    currentContext = context;
                                    if (currentContext == null) {
                                        throw null;
                                    }
                                    String message = currentContext.getString(R.string.somethingwentwrong_message);
                                    // This title names songs. Statuses other than 200 and 401 get
                                    // it together with the shared generic message.
                                    dialogHelper.showAlert(currentContext, "Failed to add song to Favourites!!", message,true, false, null);
                                    if (callback != null) {
                                        callback.onServiceFailure();
                                    }
                                }else
                                    throw null;
                            }
                        } catch (Exception e) {
                            // The stack trace is printed before the user alert, so the cause of a
                            // parse failure is logged and not only shown as a generic error.
                            e.printStackTrace();
                            DialogHelper dialogHelper = DialogHelper.INSTANCE;
                            Context currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            String message = currentContext.getString(R.string.somethingwentwrong_message);
                            dialogHelper.showAlert(currentContext, "Error !!", message, true, false, null);
                            if (callback != null) {
                                callback.onServiceFailure();
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Marks the karaoke item given by itemId as a favourite. Its response handling matches the
     * song method, including reading the "no_fav" count from "results".
     */
    private final void addKaraokeToFavourites(){
        DamiWebServices.Favourite service = retrofit != null?retrofit.create(DamiWebServices.Favourite.class):null;
        if(service != null){
            if (accessToken == null) {
                throw null;
            }
            // Only the endpoint method differs from the song request; the arguments are built the
            // same way.
            Call<JsonObject> call = service.makeKaraokeFavourite(accessToken, String.valueOf(itemId));
            if(call != null){
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        Context currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        // A transport failure for karaoke shows the same network-problem text as
                        // every other kind of item.
                        String message =  currentContext.getString(R.string.networkproblem_message);
                        dialogHelper.showAlert(currentContext, "Error", message,true, false,  null);
                        ServiceCallback actionCallback = callback;
                        if(actionCallback != null)
                            actionCallback.onServiceFailure();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // As in every method, the status decides the branch before the body is
                            // looked at.
                            Integer code = response != null ? response.code() : null;
                            if(code != null && code == 200){
                                JsonObject body;
                                JsonPrimitive messageElement;
                                String message;
                                if (response == null || (body = response.body()) == null
                                        || (messageElement = body.getAsJsonPrimitive("message")) == null
                                        || (message = messageElement.getAsString()) == null) {
                                    message = "Success";
                                }
                                responseMessage = message;
                                JsonObject responseBody;
                                JsonObject data;
                                // The count comes from results.no_fav, which becomes 0 whenever
                                // the body, the "results" object or the key is missing.
                                if (response != null && (responseBody = response.body()) != null) {
                                    data = responseBody.getAsJsonObject("results");
                                } else {
                                    data = null;
                                }
                                JsonElement favCountElement;
                                int favCount;
                                if (data != null && (favCountElement = data.get("no_fav")) != null) {
                                    // A "no_fav" that is not numeric throws here and makes the
                                    // whole response count as a failure, even though the status
                                    // was 200.
                                    favCount = favCountElement.getAsInt();
                                } else {
                                    favCount = 0;
                                }
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext == null) {
                                    throw null;
                                }
                                String shownMessage =  responseMessage;
                                if (shownMessage == null) {
                                    throw null;
                                }
                                dialogHelper.showMessage(currentContext, shownMessage);
                                ServiceCallback actionCallback = callback;
                                if(actionCallback != null) {
                                    Constants.FavouriteMode mode = favouriteMode;
                                    if (mode == null) {
                                        throw null;
                                    }
                                    // The caller receives the Karaoke mode with the parsed count,
                                    // for example (Karaoke, 3) for a body with results.no_fav
                                    // equal to 3.
                                    actionCallback.onServiceSuccess(mode,favCount);
                                }
                            }
                            else if(code != null && code == 401){
                                // A 401 triggers failure and unauthorized handling without showing
                                // the response message.
                                if(callback != null)
                                    callback.onServiceFailure();
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null){
                                    dialogHelper.handleUnauthorized(currentContext);
                                }else
                                    throw null;
                            }else{
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null) {
                                    currentContext = context;
                                    if (currentContext == null) {
                                        throw null;
                                    }
                                    String message = currentContext.getString(R.string.somethingwentwrong_message);
                                    // The title text comes from this string literal, and the body
                                    // of the alert is the shared something-went-wrong resource.
                                    dialogHelper.showAlert(currentContext, "Failed to add playlist to Favourites!!", message,true, false, null);
                                    if (callback != null) {
                                        callback.onServiceFailure();
                                    }
                                }else
                                    throw null;
                            }
                        } catch (Exception e) {
                            // The catch ends every failing path inside the try with one alert and
                            // one failure callback.
                            e.printStackTrace();
                            DialogHelper dialogHelper = DialogHelper.INSTANCE;
                            Context currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            String message = currentContext.getString(R.string.somethingwentwrong_message);
                            dialogHelper.showAlert(currentContext, "Error !!", message, true, false, null);
                            if (callback != null) {
                                callback.onServiceFailure();
                            }
                        }

                    }
                });
            }
        }
    }
    /**
     * Marks the karaoke artist given by itemId as a favourite through its own endpoint. The flow
     * and the count parsing match the karaoke and song methods.
     */
    private final void addKaraokeArtistToFavourites(){
        DamiWebServices.Favourite service = retrofit != null?retrofit.create(DamiWebServices.Favourite.class):null;
        if(service != null){
            if (accessToken == null) {
                throw null;
            }
            // This method sends the token and the stringified id to the karaoke-artist endpoint.
            Call<JsonObject> call = service.makeKArtistFavourite(accessToken, String.valueOf(itemId));
            if(call != null){
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        Context currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        currentContext = context;
                        if (currentContext == null) {
                            throw null;
                        }
                        // The network-problem text is loaded from resources through the stored
                        // context, so the context must still be set when the failure arrives.
                        String message =  currentContext.getString(R.string.networkproblem_message);
                        dialogHelper.showAlert(currentContext, "Error", message,true, false,  null);
                        ServiceCallback actionCallback = callback;
                        if(actionCallback != null)
                            actionCallback.onServiceFailure();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            Integer code = response != null ? response.code() : null;
                            // Exactly 200 leads to the message and count handling; every other
                            // status goes to one of the two branches below.
                            if(code != null && code == 200){
                                JsonObject body;
                                JsonPrimitive messageElement;
                                String message;
                                if (response == null || (body = response.body()) == null
                                        || (messageElement = body.getAsJsonPrimitive("message")) == null
                                        || (message = messageElement.getAsString()) == null) {
                                    message = "Success";
                                }
                                responseMessage = message;
                                JsonObject responseBody;
                                JsonObject data;
                                // Reads the body again for "results", independently of the message
                                // lookup above, so a body with a count but no message still gives
                                // that count.
                                if (response != null && (responseBody = response.body()) != null) {
                                    data = responseBody.getAsJsonObject("results");
                                } else {
                                    data = null;
                                }
                                JsonElement favCountElement;
                                int favCount;
                                // For example, results.no_fav equal to 7 gives favCount 7, and an
                                // absent key gives 0.
                                if (data != null && (favCountElement = data.get("no_fav")) != null) {
                                    favCount = favCountElement.getAsInt();
                                } else {
                                    favCount = 0;
                                }
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext == null) {
                                    throw null;
                                }
                                String shownMessage =  responseMessage;
                                if (shownMessage == null) {
                                    throw null;
                                }
                                dialogHelper.showMessage(currentContext, shownMessage);
                                ServiceCallback actionCallback = callback;
                                if(actionCallback != null) {
                                    Constants.FavouriteMode mode = favouriteMode;
                                    if (mode == null) {
                                        throw null;
                                    }
                                    // The KaraokeArtist mode and the parsed count together let the
                                    // caller update the right counter.
                                    actionCallback.onServiceSuccess(mode,favCount);
                                }
                            }
                            else if(code != null && code == 401){
                                // As elsewhere, the failure callback is called before the
                                // unauthorized handler.
                                if(callback != null)
                                    callback.onServiceFailure();
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null){
                                    dialogHelper.handleUnauthorized(currentContext);
                                }else
                                    throw null;
                            }else{
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                Context currentContext = context;
                                if (currentContext != null) {
                                    currentContext = context;
                                    if (currentContext == null) {
                                        throw null;
                                    }
                                    String message = currentContext.getString(R.string.somethingwentwrong_message);
                                    // The title comes from this literal for any status outside 200
                                    // and 401.
                                    dialogHelper.showAlert(currentContext, "Failed to add playlist to Favourites!!", message,true, false, null);
                                    if (callback != null) {
                                        callback.onServiceFailure();
                                    }
                                }else
                                    throw null;
                            }
                        } catch (Exception e) {
                            // Exceptions are logged here, and the user then sees the "Error !!"
                            // alert while the caller gets onServiceFailure.
                            e.printStackTrace();
                            DialogHelper dialogHelper = DialogHelper.INSTANCE;
                            Context currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            currentContext = context;
                            if (currentContext == null) {
                                throw null;
                            }
                            String message = currentContext.getString(R.string.somethingwentwrong_message);
                            dialogHelper.showAlert(currentContext, "Error !!", message, true, false, null);
                            if (callback != null) {
                                callback.onServiceFailure();
                            }
                        }

                    }
                });
            }
        }
    }

}
