/*
 * Uploads a batch of log entries to the server as soon as it is constructed, and reports the
 * outcome through an optional ResponseCallback. The constructor picks a song or karaoke log type,
 * serializes the JSON array to text, and enqueues one asynchronous request carrying the device id.
 * The reply handler turns HTTP 200 into onSuccess, and 401 into onError plus a session-expired
 * dialog. Any other code, exception or network failure becomes onError.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import org.json.JSONArray;

import bravira.smoothcreation.com.bravira.ResponseCallback;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class LogUploader
{
    private String deviceId ;
    private Retrofit retrofit ;
    private ResponseCallback callback ;

    /**
     * Preconditions: logData must be non-null and the device id must exist, otherwise the
     * constructor throws. If no Retrofit instance or service can be built, nothing is sent and the
     * callback is never called.
     */
    public LogUploader(final Context context,
                       final JSONArray logData,
                       ResponseCallback callback,
                       AppConstants.MediaType2 mode)
    {
        this.deviceId = AppUtils.Companion.getAuthHeader(context);
        String logType = AppConstants.IntentKeys.getSongLogType();
        this.callback = callback;
        // Any mode other than Karaoke, including null, keeps the song log type.
        if(mode == AppConstants.MediaType2.Karaoke){

            logType= AppConstants.IntentKeys.getKaraokeLogType();

        }
        final String logTypeRef = logType ;
        final String logDataString = logData.toString() ;
        retrofit = NetworkHelper.Companion.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
        Call<com.google.gson.JsonObject> logJsonCall = null ;
        if(retrofit != null)
        {
            final DamiWebServices.Log logWebService = retrofit.create(DamiWebServices.Log.class);
            if(logWebService != null){
                if(deviceId == null)
                    throw new NullPointerException();
                logJsonCall = logWebService.BatchLogService(deviceId,logTypeRef,logDataString);
            }
        }
        if(logJsonCall != null)
        {
            logJsonCall.enqueue(new Callback<com.google.gson.JsonObject>()
            {
                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call , Response<com.google.gson.JsonObject> response)
                {
                    try
                    {
                        final Integer responseCode = response != null ? response.code() : null;
                        // The Integer is unboxed for the comparison. Code 200 with a null body
                        // skips logging but still reports success.
                        if(responseCode != null && responseCode == 200)
                        {
                            if((response != null ? response.body() : null) != null )
                            {
                                //fetch the message, then log the response body to our dialog helper
                                if(response != null){
                                    final com.google.gson.JsonObject responseObj = response.body();
                                    if(responseObj !=null){
                                        // If "message" is present but is not a JSON primitive,
                                        // Gson throws here and the catch below reports onError
                                        // despite the 200.
                                        final com.google.gson.JsonPrimitive message = responseObj.getAsJsonPrimitive("message");
                                        if(message!=null){
                                            message.getAsString() ;}
                                    }

                                }

                                DialogHelper.INSTANCE.logMessage("BATCHLOGSERVICE---" + logTypeRef , String.valueOf(response != null ? response.body() : null)) ;
                            }
                            // onSuccess receives a new empty JsonObject, not the server body, so
                            // callers cannot read the reply from it.
                            if(callback!=null) callback.onSuccess(new com.google.gson.JsonObject());
                        }
                        else if(responseCode != null && responseCode == 401)
                        {
                            // Example: code 401 calls onError first, then shows the
                            // session-expired dialog using the constructor's context.
                            if(callback!=null) callback.onError();
                            DialogHelper.INSTANCE.showSessionExpiredDialog(context) ;
                        }
                        else {
                            if(callback!=null) callback.onError();
                        }
                    }
                    catch (Exception e)
                    {

                        e.printStackTrace();

                        if(callback!=null) callback.onError();
                    }
                }
                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t)
                {
                    if(callback!=null) callback.onError();
                }

            });
        }

    }

}
