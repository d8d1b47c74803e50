/*
 * Downloads the home screen content as JSON and hands it to a HomeDataCallback as a parsed
 * HomeModel. The constructor stores its inputs and immediately calls fetchHomeData, so creating an
 * instance is what sends the request. The request is queued asynchronously. Its Retrofit callback
 * reads the shared context, callback, contentType and gson fields to cache the raw JSON, parse it
 * and report the outcome. Transport errors, non-200 codes and parse exceptions all end in onError,
 * and a 401 also shows the session-expired dialog.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.model.HomeModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

// Class to fetch home page data. This could be karaoke songs or normal songs depending upon the type of data requested
public final class HomeContentFetcher {

    // All variables needed to fetch home page data.
    private HomeModel homeModel;
    /**
     * Used only once the response arrives, to store the cached JSON and to show the session
     * dialog.
     */
    private Context context;
    private String token;
    private HomeDataCallback callback;
    private Retrofit retrofit;
    private com.google.gson.Gson gson;
    /**
     * Chooses both the request path and whether the response is cached in preferences.
     */
    private AppConstants.FetchContentType contentType;
    private DamiWebServices.DashboardService dashboardService;


    // Fetch Karaoke songs or simple songs  depending upon the requested content type
    public HomeContentFetcher(Context context, String token, HomeDataCallback callback, AppConstants.FetchContentType fetchContentType) {
        this.context = context;
        this.token = token;
        this.callback = callback;
        this.contentType = fetchContentType;
        this.gson = new com.google.gson.Gson();
        // The request is sent from the constructor, so the callback must be ready before
        // construction; results arrive later through the queued call.
        fetchHomeData();


    }

    // Call Web service to get data
    private void fetchHomeData() {

        // A null Retrofit from the helper aborts with a NullPointerException before any request is
        // made.
        retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
        Retrofit builtRetrofit = retrofit;
        if (builtRetrofit == null) {
            throw new NullPointerException();
        }

        dashboardService = builtRetrofit.create(DamiWebServices.DashboardService.class);

        // This gets the web service path to fetch songs from server
        String requestPath = contentType == AppConstants.FetchContentType.Songs ? "home-beta" : "karaoke";
        // requestPath is home-beta only for Songs; any other FetchContentType value falls through
        // to karaoke.
        DamiWebServices.DashboardService service = dashboardService;

        // A null token throws here, before anything is queued, so neither callback method runs in
        // that case.
        String userToken = token;
        if (userToken == null) {
            throw new NullPointerException();
        }

        Call<com.google.gson.JsonObject> homeCall = service.fetchHomData(userToken, requestPath);
        homeCall.enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                // Transport failures go straight to onError with no dialog, and the throwable is
                // not passed on.
                HomeDataCallback callBack = callback;
                if (callBack != null) {
                    callBack.onError();
                }
            }


            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                try {

                    Integer responseCode = response != null ? response.code() : null;
                    if (responseCode != null && responseCode == 200) {

                        // Only song responses are cached. The raw JSON text is saved under the
                        // home details key before parsing, so it is stored even if parsing then
                        // fails; String.valueOf turns a null body into the text null.
                        if(contentType == AppConstants.FetchContentType.Songs) {
                            PreferenceKeys.PreferenceAccessor preferenceAccessor = PreferenceKeys.accessor;
                            Context context = HomeContentFetcher.this.context;
                            if (context == null) {
                                throw new NullPointerException();
                            }

                            preferenceAccessor.setStringPref(context, PreferenceKeys.accessor.getHomeDetailsKey(), String.valueOf(response != null ? (com.google.gson.JsonObject) response.body() : null));
                        }

                        // Gson maps the body onto HomeModel, and a body that does not fit raises
                        // JsonParseException, handled by the first catch; a null body gives a null
                        // model.
                        homeModel = gson!=null?gson.fromJson(response != null ? (com.google.gson.JsonObject)response.body():null,HomeModel.class):null;

                        HomeDataCallback callback = HomeContentFetcher.this.callback;
                        if (callback != null) {
                            HomeModel model = homeModel;
                            // A null model throws here, and the catch below turns that into
                            // onError, so onSuccess always receives a non-null model.
                            if(model != null)
                            callback.onSuccess(model);
                            else throw new NullPointerException();
                        }

                    }
                    else if (responseCode == null || responseCode != 401) {
                        // Any status other than 200 and 401, for example 404 or 500, reports
                        // onError without a dialog.
                        HomeDataCallback callBack = callback;

                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                    else {
                        // A 401 means the token was rejected: the session-expired dialog is shown
                        // first, then onError is called.
                        DialogHelper dialogHelper = DialogHelper.instance;
                        Context context = HomeContentFetcher.this.context;
                        if(context!=null) {
                            dialogHelper.showSessionExpiredDialog(context);
                            HomeDataCallback callBack = callback;
                            if (callBack != null) {
                                callBack.onError();
                            }
                        } else {
                            throw new NullPointerException();
                        }


                    }

                } catch (com.google.gson.JsonParseException jsonException) {
                    // Parse failures are logged and reported to the caller the same way as other
                    // errors.
                    jsonException.printStackTrace();
                    HomeDataCallback callBack = callback;
                    if (callBack != null) {
                        callBack.onError();

                    }

                } catch (Exception e) {

                    // Catches everything else, including the deliberate NullPointerExceptions
                    // above, so the caller still gets onError.
                    e.printStackTrace();
                    HomeDataCallback callbackException = callback;
                    if (callbackException != null) {
                        callbackException.onError();
                    }

                }
            }
        });
    }

    // Callback to handle success/error of web service response
    public interface HomeDataCallback {
        void onSuccess(HomeModel homeModel);
        void onError();
    }

}
