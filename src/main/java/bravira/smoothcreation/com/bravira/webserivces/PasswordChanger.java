/*
 * Sends a change-password request carrying the stored token, the current password and the new
 * password, all from the constructor. ChangePasswordResponseHandler interprets the response and
 * reports back through PasswordChangeCallback. onSuccess runs only after the user confirms the
 * success dialog, and onError receives a message ready to show.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonObject;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Class for Changing the password passing currentpassword new password
 */
public class PasswordChanger {

    private String token;
    private Retrofit retrofit;

    public interface PasswordChangeCallback {
        void onSuccess();
        void onError(String errorMessage);
    }

    public PasswordChanger(final Context context, String currentPassword, String newPassword, PasswordChangeCallback callback){
        this.token = AppUtils.instance.getToken(context);
        this.retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());

        DamiWebServices.ChangePassword changePasswordInstance = retrofit.create(DamiWebServices.ChangePassword.class);
        Call<JsonObject> changePasswordCall = changePasswordInstance.changePassword(token, currentPassword, newPassword);

        // The handler owns the callback from here on; this instance keeps no reference to it.
        changePasswordCall.enqueue(new ChangePasswordResponseHandler(this, context, callback));

    }

}
