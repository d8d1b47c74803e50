/*
 * Handles the reply to AdLogger's device sync request: the response body is converted to text
 * inside a try that prints any exception, and network failures are ignored.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeviceSyncCallback implements Callback<com.google.gson.JsonObject> {
    DeviceSyncCallback() {}

    @Override
    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
        try{
            String.valueOf(response.body());

        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {

    }
}
