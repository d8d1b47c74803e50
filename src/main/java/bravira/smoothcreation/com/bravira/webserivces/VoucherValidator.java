/*
 * Checks a voucher code with the server using the stored token and reports through
 * ResponseCallback. The constructor only prepares the service; each validateVoucher call sends one
 * request, so it can be called repeatedly. Any HTTP 200 counts as success and the body goes unread
 * to onSuccess, so the caller must inspect any result inside it. Other statuses and network
 * failures call onError and show no dialog.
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

/**
 * Class to validate voucher code
 */
public final class VoucherValidator {

    private ResponseCallback callback;
    private DamiWebServices.VoucherCode voucherService;
    private String token;
    private Retrofit retrofit;

    public VoucherValidator(Context context, ResponseCallback listener) {
        this.token = AppUtils.instance.getToken(context);
        this.retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
        this.callback = listener;
        // If Retrofit is null the service stays null, and validateVoucher then does nothing and
        // calls nothing.
        voucherService = this.retrofit != null ? this.retrofit.create(DamiWebServices.VoucherCode.class) : null;
    }

    public final void validateVoucher(String code) {

        if (voucherService != null) {

            // This throws synchronously to the caller before any request is made.
            if (token == null) {
                throw new NullPointerException();
            }

            Call<JsonObject> call = voucherService.getVoucherValidity(token, code);

            if (call != null) {

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (callback != null)
                            callback.onError();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200) {

                            if (callback != null) {
                                JsonObject body = response.body();
                                // This runs only when a callback is set. A 200 with no body throws
                                // here, and nothing in this callback catches it, so neither
                                // onSuccess nor onError runs.
                                if (body == null) {
                                    throw new NullPointerException();
                                }
                                callback.onSuccess(body);
                            }
                        } else {

                            if (callback != null)
                                callback.onError();
                        }
                    }
                });
            }
        }
    }
}
