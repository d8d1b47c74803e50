/*
 * Turns the result of the change-password request into a call on a PasswordChangeCallback. Success
 * needs both HTTP 200 and a body "code" of 200. It then shows a success dialog, and onSuccess runs
 * only when the user presses its positive button through SuccessDialogListener. Any other outcome
 * goes to onError with a message: the server's "message" for code 400, otherwise a string
 * resource.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChangePasswordResponseHandler implements Callback<JsonObject> {

    final Context context;
    /**
     * SuccessDialogListener reads this field directly, so it must keep package access.
     */
    final PasswordChanger.PasswordChangeCallback callback;

    ChangePasswordResponseHandler(PasswordChanger passwordChanger, Context context, PasswordChanger.PasswordChangeCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A transport failure has no HTTP response, so a fixed network-problem text is reported.
        callback.onError(context.getString(R.string.networkproblem_message));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        try{

            if (response.code() == 200){
                // An HTTP 200 can still carry an application error in the body's "code". A null
                // body or a missing "code" throws here and ends in the generic error below.
                int code = response.body().getAsJsonPrimitive("code").getAsInt();

                if (code == 200){

                    String message = response.body().getAsJsonPrimitive("message").getAsString();

                    // onSuccess is deferred to the dialog's positive button, so dismissing the
                    // dialog another way never reports success.
                    DialogHelper.instance.showOptionalButtonsDialog(context, "Success", message, true, false, new SuccessDialogListener(this));

                }
                else {

                    if (code == 400){
                        String message = response.body().getAsJsonPrimitive("message").getAsString();
                        callback.onError(message);
                    }
                    else{
                        callback.onError(context.getString(R.string.somethingwentwrong_message));
                    }
                }
            }

            else {

                if (response.code() == 400){
                    // For non-2xx statuses Retrofit leaves body() null, so the message is parsed
                    // from the raw error body as JSON.
                    String message = new JsonParser().parse(response.errorBody().string()).getAsJsonObject().getAsJsonPrimitive("message").getAsString();
                    callback.onError(message);
                }

                else{
                    callback.onError(context.getString(R.string.somethingwentwrong_message));
                }
            }

        }

        catch (Exception e){
            // Any parse or lookup failure above, such as a non-JSON error body, ends here with the
            // generic message.
            e.printStackTrace();
            callback.onError(context.getString(R.string.somethingwentwrong_message));
        }

    }
}
