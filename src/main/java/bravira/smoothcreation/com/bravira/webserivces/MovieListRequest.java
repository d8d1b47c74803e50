/*
 * Fetches movie data and reports progress through ResponseCallback as a ResultStatus with a
 * payload. The constructor builds the Retrofit client and MovieService once, and each loadMovies
 * call reads the auth header, may report LOADING, then enqueues fetchMovies. A reply body is
 * parsed into HomeModel and sent with SUCCESS, while a parse exception or a transport failure is
 * sent with FAILURE together with the Throwable.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppConstants.ResultStatus;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.model.HomeModel;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class MovieListRequest {
    private Retrofit retrofit; //For Webservices
    private DamiWebServices.MovieService movieService;
    private Context context;
    private ResponseCallback callback;
    private String deviceId;
    public ResponseCallback getCallback() {
        return callback;
    }

    public MovieListRequest(@NotNull Context context, @NotNull ResponseCallback callback) {
        this.retrofit = NetworkHelper.Companion.createRetrofit(AppConstants.Companion.getBaseUrl());
        this.context = context;
        // movieService stays null when no Retrofit client is built, and loadMovies then makes no
        // request and reports nothing beyond LOADING.
        this.movieService = retrofit != null ? (DamiWebServices.MovieService) this.retrofit.create(DamiWebServices.MovieService.class) : null;
        this.callback = callback;
    }

    public void loadMovies(Boolean showLoading) {
        // The auth header is sent to fetchMovies under the name deviceId; a null header becomes an
        // empty string, and the request still goes out.
        deviceId = AppUtils.Companion.getAuthHeader(context);
        if(deviceId == null )
          deviceId = "";
        // LOADING is passed as both status and payload; null or false skips it.
        if(showLoading != null && showLoading){
            if(callback!=null)
                callback.onResult(ResultStatus.LOADING,ResultStatus.LOADING);
        }

        if(movieService!=null) {
            @NotNull Call<JsonObject> call = movieService.fetchMovies(deviceId);
            if(call!=null) {
                call.enqueue((Callback<JsonObject>) (new Callback<JsonObject>() {
                    public void onFailure(@NotNull Call call, @NotNull Throwable t) {
                        Intrinsics.checkParameterIsNotNull(call, "call");
                        Intrinsics.checkParameterIsNotNull(t, "t");
                        if (callback != null) {
                            callback.onResult(ResultStatus.FAILURE, t);
                        }

                    }

                    public void onResponse(@NotNull Call call, @NotNull Response response) {
                        Intrinsics.checkParameterIsNotNull(call, "call");
                        Intrinsics.checkParameterIsNotNull(response, "response");

                        try {
                            // Gson returns null for a null body, so SUCCESS can carry a null
                            // HomeModel; a body that does not match HomeModel throws into the
                            // FAILURE branch.
                            HomeModel homeModel = (HomeModel) (new Gson()).fromJson((JsonElement) ((JsonObject) response.body()), HomeModel.class);
                            if (callback != null) {
                                callback.onResult(ResultStatus.SUCCESS, homeModel);
                            }

                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onResult(ResultStatus.FAILURE, e);
                            }

                        }

                    }
                }));
            }
        }

    }

    // Uses true for showLoading when bit 1 of the mask is set
    public static void  loadMovies$default(MovieListRequest request, Boolean showLoading, int mask, Object marker) {
        // For example, mask 1 with showLoading false still reports LOADING, while mask 0 keeps the
        // value passed in.
        if((mask&1)!=0) {
            showLoading = true;
        }

        request.loadMovies(showLoading);
    }
}
