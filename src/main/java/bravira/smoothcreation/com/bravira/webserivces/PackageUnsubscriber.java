/*
 * Sends an unsubscribe request for one package id with the stored token and reports through
 * ResponseCallback. The request fires from the constructor, so getContext is the only other public
 * member. Success needs HTTP 200 and a body "code" of 200, and then the whole body goes to
 * onSuccess. An application error code shows the server's message or "Verification Error". 401
 * shows the session-expired dialog, 500 a server-problem dialog and other statuses a generic one.
 * A network failure only calls onError, with no dialog.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.ResponseCallback;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Class to cancel the subscribed Package
 */
public final class PackageUnsubscriber {

    /**
     * This may be null, so every use below is guarded.
     */
    private ResponseCallback callback;
    private String token;
    private Retrofit retrofit;
    private String packageId;
    private Context context;

    public PackageUnsubscriber(Context context, String pkgId, ResponseCallback callback){
        this.context = context;
        this.packageId = pkgId;
        this.callback = callback;
        // Retrofit and the token are set before unsubscribe(), which reads both.
        this.retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
        this.token = AppUtils.instance.getToken(context);
        // The request starts before the constructor returns.
        unsubscribe();
    }

    private void unsubscribe(){
        DamiWebServices.PackageService packageService = null;
        // If Retrofit could not be built, nothing is sent and no callback method is ever called.
        if (retrofit != null) {
            packageService = retrofit.create(DamiWebServices.PackageService.class);
        }
        if (packageService != null) {
            Call<JsonObject> call = packageService.UnsubscribePackage(token, packageId);
            if (call != null) {
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Unlike the HTTP error branches, a transport failure shows no dialog.
                        if (callback != null)
                            callback.onError();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            if (response.code() == 200) {
                                // A missing body or "code" becomes 0 and takes the error branch: a
                                // body {"message":"x"} shows a dialog with "x". A non-numeric
                                // "code" makes getAsInt throw, which is caught by the general
                                // handler.
                                int code = response.body() != null && response.body().getAsJsonPrimitive("code") != null ? response.body().getAsJsonPrimitive("code").getAsInt() : 0;
                                if (code == 200) {
                                    if (response.body() != null && response.body().getAsJsonPrimitive("message") != null) {
                                        response.body().getAsJsonPrimitive("message").getAsString();
                                    }
                                    if (callback != null) {
                                        JsonObject body = response.body();
                                        if (body == null) {
                                            throw new NullPointerException();
                                        }
                                        // onSuccess runs inside the try, so if it throws, onError
                                        // is also called and the generic dialog shown.
                                        callback.onSuccess(body);
                                    }
                                } else {
                                    String message = null;
                                    if (response.body() != null && response.body().getAsJsonPrimitive("message") != null) {
                                        message = response.body().getAsJsonPrimitive("message").getAsString();
                                    }
                                    if (message == null) {
                                        // This text is used when the error body has no "message".
                                        message = "Verification Error";
                                    }
                                    DialogHelper.instance.showOptionalButtonsDialog(getContext(), "Error", message.toString(), true, false, null);
                                    if (callback != null)
                                        callback.onError();
                                }
                            } else if (response.code() == 401) {
                                DialogHelper.instance.showSessionExpiredDialog(getContext());
                                if (callback != null)
                                    callback.onError();

                            }else if (response.code() == 500) {
                                DialogHelper.instance.showOptionalButtonsDialog(getContext(), "Error", getContext().getString(R.string.server_problem), true, false, null);
                                if (callback != null)
                                    callback.onError();

                            } else {
                                DialogHelper.instance.showOptionalButtonsDialog(getContext(), "Error", getContext().getString(R.string.somethingwentwrong_message), true, false, null);
                                if (callback != null)
                                    callback.onError();

                            }
                        } catch (JsonParseException e) {
                            // Here onError runs before the dialog, as in the general catch below.
                            e.printStackTrace();
                            if (callback != null)
                                callback.onError();

                            DialogHelper.instance.showOptionalButtonsDialog(getContext(), "Error", getContext().getString(R.string.parse_error), true, false, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null)
                                callback.onError();
                            DialogHelper.instance.showOptionalButtonsDialog(getContext(), "Error", getContext().getString(R.string.somethingwentwrong_message), true, false, null);
                        }
                    }
                });
            }
        }
    }
    /**
     * The response handler reads the context through this getter to build its dialogs.
     */
    public final Context getContext() {
        return context;
    }
}
