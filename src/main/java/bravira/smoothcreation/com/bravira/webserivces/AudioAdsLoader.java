/*
 * Requests an audio ad for this device from the backend and passes the outcome to a
 * ResponseCallback. The constructor captures the listener, an auth header value read from the
 * context, and a Retrofit instance for the base URL. fetchAudioAds builds the AudioAds service
 * from that Retrofit and enqueues an asynchronous call. Its callbacks call onSuccess only for HTTP
 * 200 with a non-null body, and onError otherwise. When the listener is null, no outcome is
 * reported at all.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonObject;
import bravira.smoothcreation.com.bravira.ResponseCallback;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class AudioAdsLoader {

    private ResponseCallback listener;
    private String deviceId;
    private Retrofit retrofit;

    public AudioAdsLoader(ResponseCallback listener, Context context) {
        this.listener = listener;
        // The value kept as deviceId is the auth header string from AppUtils, and it is the
        // argument passed to getAudioAd.
        this.deviceId = AppUtils.Companion.getAuthHeader(context);
        this.retrofit = NetworkHelper.instance.createRetrofit(AppConstants.Companion.getBaseUrl());
    }

    public final ResponseCallback getListener() {
        return this.listener;
    }

    /**
     * Returns without ever calling the listener when retrofit is null or the service yields no
     * Call; otherwise the result arrives later through the enqueued callback.
     */
    public final void fetchAudioAds() {
        DamiWebServices.AudioAds audioAdsService = null;
        Retrofit retrofit = this.retrofit;
        if (retrofit != null) {
            audioAdsService = retrofit.create(DamiWebServices.AudioAds.class);
        }

        if (audioAdsService != null) {
            String deviceId = this.deviceId;
            // A null deviceId fails synchronously with NullPointerException in the caller, before
            // any request is sent.
            if (deviceId == null) {
                throw new NullPointerException();
            }

            Call<JsonObject> call = audioAdsService.getAudioAd(deviceId);
            if (call != null) {
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Failures are reported to the listener as errors.
                        ResponseCallback responseListener = AudioAdsLoader.this.getListener();
                        if (responseListener != null) {
                            responseListener.onError();
                        }
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // Any status other than 200 counts as an error, including other 2xx
                            // codes such as 201 or 204.
                            if (response.code() != 200) {
                                ResponseCallback responseListener = AudioAdsLoader.this.getListener();
                                if (responseListener != null) {
                                    responseListener.onError();
                                }
                            } else {
                                // The body is read only when a listener exists, so with no
                                // listener a 200 response is dropped unread.
                                ResponseCallback responseListener = AudioAdsLoader.this.getListener();
                                if (responseListener != null) {
                                    JsonObject body = response.body();
                                    if (body != null) {
                                        responseListener.onSuccess(body);
                                        return;
                                    }
                                    // A missing body is reported through the catch block.
                                    throw new NullPointerException();
                                }
                            }

                        } catch (Exception e) {
                            // This also catches exceptions thrown by the listener's own onSuccess,
                            // so a failing onSuccess is followed by onError on the same listener.
                            ResponseCallback responseListener = AudioAdsLoader.this.getListener();
                            if (responseListener != null) {
                                responseListener.onError();
                            }
                        }
                    }
                });
            }
        }
    }
}
