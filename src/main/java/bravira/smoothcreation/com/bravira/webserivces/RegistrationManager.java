/*
 * Submits a local account sign-up from an Android device and turns the server's reply into a
 * dialog plus a callback. Building the object starts the request: the constructor stores the form
 * values and calls sendRegistration, which creates the Retrofit client and enqueues the call. On
 * reply, a body "code" of 200 shows the server's message and calls onSuccess only when the user
 * presses the dialog's positive button. Any other outcome calls onFailure2 at once and shows an
 * error dialog whose text is pulled from the "results" object.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class RegistrationManager {

  private RegistrationCallback callback;
  private Retrofit retrofit;

  private Context context;
  private String firstName;
  private String lastName;
  private String email;
  private String password;
  private String deviceToken;
  /**
   * A null region is turned into an empty string when the request is sent.
   */
  private String region = "";

  /**
   * These keys are passed to NetworkHelper.extractFirstString to pull a field error out of the
   * "results" object of a failed reply.
   */
  private String[] requestFields = {"first_name", "last_name", "password", "email"};

  /**
   * Holds the text of the last failure dialog and is set only in the non-200 path.
   */
  private String errorMessage;

  public RegistrationManager(
      Context context,
      String fname,
      String lname,
      String email,
      String password,
      String deviceToken,
      String region,
      RegistrationCallback registrationCallback) {

    this.context = context;
    this.firstName = fname;
    this.lastName = lname;
    this.email = email;
    this.password = password;
    this.deviceToken = deviceToken;
    this.callback = registrationCallback;
    this.region = region;
    new Gson();
    sendRegistration();
  }

  private void sendRegistration() {
    retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
    DamiWebServices.Register service =
        retrofit.create(DamiWebServices.Register.class);
    // Arguments are positional. "local" and "android" are fixed values sent with every sign-up.
    service.Register(firstName,
                      lastName,
                      "local",
                      "android",
                      deviceToken,
                      password,
    email,
                      region == null ? "" : region
                    ).enqueue(new Callback<JsonObject>() {

      @Override public void onResponse(
          Call<JsonObject> call,
          Response<JsonObject> response) {
        try {

          // Null when the body or its "code" field is missing, and a null code is then treated as
          // a failure below.
          Integer code =
                 response != null && response.body() != null
                     && response.body().getAsJsonPrimitive("code") != null ?
                   response.body().getAsJsonPrimitive("code").getAsInt() :
                   null;
          JsonObject json2 = response != null ?
                                response.body() :
                                null;
          if (json2 != null) {
            // For example, a code of 422 or no code at all: the failure is reported to the caller
            // before the dialog is built.
            if (code == null || code != 200) {
              RegistrationCallback callback2 = callback;
              if (callback2 != null) {
                callback2.onFailure2();
              }

              JsonObject results = json2.getAsJsonObject("results");

              // An empty extraction means no field message was found, so the generic resource text
              // is shown instead.
              if (NetworkHelper.instance.extractFirstString(results, requestFields).length() == 0) {
                errorMessage = context != null ? context.getString(R.string.somethingwentwrong_message) : null;

              } else {

                errorMessage = NetworkHelper.instance.extractFirstString(results, requestFields);
              }
              DialogHelper dialogHelper = DialogHelper.instance;
              dialogHelper.showOptionalButtonsDialog(context, "Registration Error!", errorMessage, true, false, null);

              return;
            }

            JsonPrimitive messagePrimitive = json2.getAsJsonPrimitive("message");
            String message = messagePrimitive.getAsString();
            // onSuccess waits for the positive button, so the caller proceeds only after the user
            // has seen the server's message. The negative button does nothing.
            DialogHelper.instance.showOptionalButtonsDialog(
                context,
                "Registration Success!",
                message,
                true,
                false,
            new DialogHelper.DialogCallback() {
                  @Override public void onPositive() {
                    RegistrationCallback callback2 = callback;
                    if (callback2 != null) {
                      callback2.onSuccess();
                    }
                  }

                  @Override public void onNegative() {

                  }
                });

            return;
          }
          // a missing body is reported like any other failure
          throw new NullPointerException();
        } catch (JsonParseException e) {
          // Malformed JSON gets the parse-error text. Every other exception, including the
          // NullPointerException thrown for a missing body, falls to the next handler.
          RegistrationCallback callback2 = callback;
          if (callback2 != null) {
            callback2.onFailure2();
          }
          e.printStackTrace();
          DialogHelper.instance.showOptionalButtonsDialog(
              context, "Error",
              context.getString(R.string.parse_error),
          true, false, null);

          return;
        } catch (Exception e) {
          // Reached by a missing body or any other unexpected error, and shows the generic
          // message.
          RegistrationCallback callback2 = callback;
          if (callback2 != null) {
            callback2.onFailure2();
          }
          DialogHelper.instance.showOptionalButtonsDialog(
              context,
              "Error!",
              context.getString(R.string.somethingwentwrong_message),
          true, false, null);
          e.printStackTrace();

          return;
        }

      }

      // For a network-level failure the caller is told first, then a network-problem dialog is
      // shown.
      @Override public void onFailure(Call<JsonObject> call, Throwable t) {
        Log.e("REGISTER","FAILED");
        RegistrationCallback callback2 = RegistrationManager.this.callback;
        if (callback2 != null) {
          callback2.onFailure2();
        }
        DialogHelper.instance.showOptionalButtonsDialog(
            context, "Error!",
            context != null ? context.getString(R.string.networkproblem_message) : null,
            true, false, null);
      }
    });
  }

  /**
   * onFailure2 carries no detail because the dialog already shown holds the message.
   */
  public interface RegistrationCallback {

    void onSuccess();

    void onFailure2();
  }
}
