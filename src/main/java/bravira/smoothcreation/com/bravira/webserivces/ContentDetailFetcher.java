/*
 * Fetches a content-detail JSON object for a url with the stored auth token and reports the
 * outcome through ContentCallback. The request starts inside the constructor, so creating an
 * instance is enough, and fetchContent can be called again to repeat it. On HTTP 200 the body goes
 * to onSuccess, after a non-empty extra parameter is added to it as an "extra" property. Every
 * other outcome shows an error dialog and calls onError.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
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
 * Class to fetch content details with token passing request url
 */
public final class ContentDetailFetcher {

    private String url;
    private Context context;
    private String token;
    /**
     * The constructor overwrites this default; null or empty means no "extra" property is added.
     */
    private String extraParam = "";
    private Retrofit retrofit;
    private ContentCallback callback;

    public interface ContentCallback {
        void onSuccess(JsonObject response);
        void onError();
    }

    public ContentDetailFetcher(Context context, String url, ContentCallback contentCallback, String extraparam){
        this.context = context;
        this.url = url;
        this.extraParam = extraparam;
        this.callback = contentCallback;
        // The token is read once here, so a later fetchContent reuses it even if the stored token
        // changes.
        this.token = AppUtils.instance.getToken(context);
        // The call starts before the constructor returns, so every field it reads must already be
        // set above.
        fetchContent();
    }

    // Uses an empty extra parameter.
    public ContentDetailFetcher(Context context, String url, ContentCallback contentCallback){
        this(context, url, contentCallback, "");
    }

    public final void fetchContent(){
        // Each fetch builds a fresh Retrofit instance from the base URL.
        retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
        DamiWebServices.ContentDetailService contentDetailFetcher = retrofit.create(DamiWebServices.ContentDetailService.class);
        // This throws synchronously to the caller, out of the constructor on the first fetch, and
        // no callback method runs.
        if (token == null || url == null) {
            throw new NullPointerException();
        }
        Call<JsonObject> fetchcall = contentDetailFetcher.fetchContentDetails(token, url);
        fetchcall.enqueue( new Callback<JsonObject> () {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // On a network failure onError runs before the dialog; the HTTP error branches
                // below show the dialog first.
                if (callback != null) callback.onError();
                DialogHelper.instance.showOptionalButtonsDialog(context, "Error", context.getString(R.string.networkproblem_message), true, false, null);
            }
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    Integer code = response != null ? response.code() : null;
                    if (code != null && code == 200){
                        // The same JsonObject handed to onSuccess is changed in place. With
                        // extraParam "abc" it gains "extra":"abc"; a null body is passed on as
                        // null.
                        if (extraParam != null && extraParam.length() > 0 && response != null) {
                            JsonObject body = response.body();
                            if (body != null) body.addProperty("extra", extraParam);
                        }
                        // onSuccess runs inside the try, so an exception it throws is caught below
                        // and onError then runs as well.
                        if (callback != null) callback.onSuccess(response != null ? response.body() : null);
                    }
                    else if (code != null && code == 401){
                        // A 401 gets the session-expired dialog instead of a generic error.
                        DialogHelper.instance.showSessionExpiredDialog(context);
                        if (callback != null) callback.onError();
                    }else if (code != null && code == 500){
                        DialogHelper.instance.showOptionalButtonsDialog(context, "Error", context.getString(R.string.server_problem), true, false, null);
                        if (callback != null) callback.onError();
                    }
                    else {
                        DialogHelper.instance.showOptionalButtonsDialog(context, "Error", context.getString(R.string.somethingwentwrong_message), true, false, null);
                        if (callback != null) callback.onError();
                    }
                }catch (JsonParseException exception){
                    if (callback != null) callback.onError();
                    exception.printStackTrace();
                    DialogHelper.instance.showOptionalButtonsDialog(context, "Error", context.getString(R.string.parse_error), true, false, null);
                }
                catch (Exception exception){
                    if (callback != null) callback.onError();
                    DialogHelper.instance.showOptionalButtonsDialog(context, "Error", context.getString(R.string.somethingwentwrong_message), true, false, null);
                    exception.printStackTrace();
                }
            }
        } );
    }
}
