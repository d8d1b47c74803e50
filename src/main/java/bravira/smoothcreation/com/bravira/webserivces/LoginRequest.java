/*
 * Sends a login request as soon as an instance is built and turns the asynchronous reply into
 * stored preferences, dialogs and calls on the supplied LoginCallback. The constructor saves the
 * credentials, device token, context and callback, then calls login(), which builds a Retrofit
 * client and enqueues the call. On a reply whose code is 200, the body is parsed into a UserModel,
 * and the user id, access token, raw body, login type, mobile numbers and package details are
 * written to preferences before onMessage runs. Any other code, a missing code, a parse error or a
 * transport failure calls hideProgress and shows a "Login Failed!" dialog.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.model.UserModel;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Each instance serves one attempt: the request fires from the constructor and login() is private,
 * so a new login needs a new object.
 */
public final class LoginRequest {
    private Retrofit retrofit;
    /**
     * Text for the failure dialog; it starts empty and is set only from the server's results
     * object on a non-200 reply.
     */
    private String message = "";
    private Context context;
    /**
     * Keys passed, in this order, to extractFirstString to find an error text in a failed reply;
     * getFieldNames returns this same array.
     */
    private String[] fieldNames = new String[]{"email","password","device_token"};
    private String username, password,deviceToken;
    private LoginCallback callback;


    public Context getContext() {
        return context;
    }

    public void setMessage(@NotNull String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String[] getFieldNames() {
        return fieldNames;
    }

    public LoginCallback getCallback() {
        return callback;
    }

    /**
     * All fields are stored before login() because the enqueued callbacks read context, callback
     * and the credentials from this object.
     */
    public LoginRequest(@NotNull Context context,@NotNull String username,@NotNull String password,@NotNull String deviceToken, @NotNull LoginCallback onLoginCallback) {

        this.username= username;
        this.password = password;
        this.context = context;
        this.callback= onLoginCallback;
        this.deviceToken = deviceToken;
        Gson gson = new Gson();
        login();
    }

    private void login() {
        // A new Retrofit client is built for each login from the configured base URL.
        retrofit = NetworkHelper.Companion.createRetrofit(AppConstants.Companion.getBaseUrl());
        DamiWebServices.Login webServices =retrofit.create(DamiWebServices.Login.class) ;
        // The platform argument is fixed to "android"; the reply arrives later on the callback,
        // not within the constructor.
        webServices.Login(username,password,"android",deviceToken).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // An Integer rather than an int, so a missing code stays null and is sent to
                    // the generic failure dialog by the throw below.
                    Integer code = null;
                    if (response != null && response.body() != null && response.body().getAsJsonPrimitive("code") != null)
                        code = response.body().getAsJsonPrimitive("code").getAsInt();
                    // a missing code is handled by the error path below
                    if (code == null)
                        throw new NullPointerException();
                    // Only 200 counts as success; a body with code 401, for example, takes the
                    // else branch and its results object is searched for an error text.
                    if (code == 200) {
                        // The body is turned back into JSON text and parsed into UserModel; if
                        // results is null, the next line throws and the outer catch shows the
                        // generic dialog.
                        UserModel user = new Gson().fromJson(String.valueOf(response.body()), UserModel.class);
                        PreferenceKeys.Companion.setIntPref(getContext(), PreferenceKeys.Companion.getUserIdKey(),
                                user.getResults().getUserId());
                        String accessToken = user.getResults().getAccessToken();
                        // A null token fails the login: the throw skips all later writes, though
                        // the user id above is already stored.
                        if (accessToken == null)
                            throw new NullPointerException();
                        PreferenceKeys.Companion.setStringPref(getContext(), PreferenceKeys.Companion.getAuthKey(),
                                accessToken);
                        // The whole body, as JSON text, is stored under the user details key.
                        PreferenceKeys.Companion.setStringPref(getContext(), PreferenceKeys.Companion.getUserDetailsKey(),
                                String.valueOf(response.body()));

                        // The login type is stored as an ordinal, so reordering
                        // AppConstants.LoginType changes the meaning of values stored earlier.
                        PreferenceKeys.Companion.setIntPref(getContext(),PreferenceKeys.Companion.getLoginTypeKey(), AppConstants.LoginType.Default.ordinal());

                        //setting Data i.e. Phone Number
                        try {
                            // Each mobile number is written only when present, so an older stored
                            // number survives a reply that omits it; errors here are caught so
                            // they cannot fail the login.
                            if(user!=null && user.getResults()!=null && user.getResults().getMobile()!=null) {
                                String mobileno = "";
                                if(user.getResults()!=null && user.getResults().getMobile()!=null){
                                    mobileno = user.getResults().getMobile();
                                }
                                PreferenceKeys.Companion.setStringPref(getContext(), PreferenceKeys.Companion.getUserMobileNumberKey(),
                                        mobileno);
                            }
                            if(user!=null && user.getResults()!=null && user.getResults().getMobie_ntc()!=null) {
                                String mobileno = "";
                                if(user.getResults()!=null && user.getResults().getMobie_ntc()!=null){
                                    mobileno = user.getResults().getMobie_ntc();
                                }
                                PreferenceKeys.Companion.setStringPref(getContext(), PreferenceKeys.Companion.getUserMobileNumberNtcKey(),
                                        mobileno);
                            }
                        }catch (Exception e){

                        }

                        //subscription data
                        String songPaymentType = "";
                        // Expiry stays null unless every step from results down to the song
                        // package has a value, while the payment method defaults to an empty
                        // string and is always written.
                        String expirydate = null;
                        if(user!=null && user.getResults()!=null && user.getResults().getPackages()!=null && user.getResults().getPackages().getSong()!=null
                                && user.getResults().getPackages().getSong().getExpiryDatetime()!=null) {
                            expirydate = user.getResults().getPackages().getSong().getExpiryDatetime();
                        }
                        if(user!=null && user.getResults()!=null && user.getResults().getPackages()!=null && user.getResults().getPackages().getSong()!=null
                                && user.getResults().getPackages().getSong().getPaymentMethod()!=null) {
                            songPaymentType = user.getResults().getPackages().getSong().getPaymentMethod();
                        }
                        PreferenceKeys.Companion.setStringPref(getContext(), PreferenceKeys.Companion.getSongPaymentMethodKey(),
                                songPaymentType);

                        // Only a present expiry overwrites the stored subscription date; an absent
                        // one leaves any older value in place.
                        if(expirydate!=null) {
                            PreferenceKeys.Companion.setStringPref(getContext(), PreferenceKeys.Companion.getSubscriptionDateKey(),
                                    expirydate.toString());
                        }

                        // Recurring defaults to 0 and package status below to an empty string;
                        // both are always written, replacing values from an earlier login when the
                        // reply lacks them.
                        int recurring = 0;
                        try {
                            if (user != null && user.getResults() != null && user.getResults().getPackages() != null && user.getResults().getPackages().getSong() != null &&
                                    user.getResults().getPackages().getSong().getIsrecurring() != null)
                                recurring = user.getResults().getPackages().getSong().getIsrecurring();
                        } catch (Exception e) {

                        }
                        PreferenceKeys.Companion.setIntPref(getContext(), PreferenceKeys.Companion.getPackageRecurringKey(),
                                recurring);
                        String packageStatus = "";
                        try {
                            if (user != null &&
                                    user.getResults() != null &&
                                    user.getResults().getPackages() != null &&
                                    user.getResults().getPackages().getSong() != null &&
                                    user.getResults().getPackages().getSong().getStatus() != null)
                                packageStatus = user.getResults().getPackages().getSong().getStatus();
                        } catch (Exception e) {

                        }
                        PreferenceKeys.Companion.setStringPref(getContext(), PreferenceKeys.Companion.getPackageStatusKey(),
                                packageStatus);
                        // The variable is reset before reuse so the song expiry cannot be written
                        // under the karaoke key.
                        expirydate = null;
                        if(user!=null && user.getResults()!=null && user.getResults().getPackages()!=null && user.getResults().getPackages().getKaraoke()!=null
                                && user.getResults().getPackages().getKaraoke().getExpiryDatetime()!=null) {
                            expirydate = user.getResults().getPackages().getKaraoke().getExpiryDatetime();
                        }

                        if(expirydate!=null) {
                            PreferenceKeys.Companion.setStringPref(getContext(), PreferenceKeys.Companion.getKaraokeExpiryDateKey(),
                                    expirydate.toString());
                        }

                        // This local shadows the message field; onMessage gets the server's
                        // results message, or an empty string when that is null.
                        String message = "";
                        if(user!=null && user.getResults()!=null) {
                            message = user.getResults().getMessage();
                        }
                        if(callback!=null)
                            callback.onMessage(message!=null?message:"");
                        // The toast follows onMessage; hideProgress is not called on the success
                        // path.
                        DialogHelper.INSTANCE.showToast(getContext(),"Login Successful!");
                    } else {

                        //SHOW ERROR MESSAGE
                        if (callback != null) {
                            // Progress is hidden before the error lookup, so it ends even when the
                            // lookup below throws.
                            callback.hideProgress();
                        }
                        // If results is missing, obj stays null and the throw below reaches the
                        // generic dialog; if it is not a JSON object, getAsJsonObject throws with
                        // the same result.
                        JsonObject obj = null;
                        if(response!=null){
                            if(response.body()!=null)
                                if(response.body().get("results")!=null)
                                    obj = response.body().get("results").getAsJsonObject();

                        }
                        if (obj != null) {
                            // An empty string from extractFirstString falls back to the localized
                            // generic message; otherwise the extracted text becomes the message.
                            if (NetworkHelper.Companion.extractFirstString(obj, fieldNames).length() == 0)
                                setMessage(context.getString(R.string.somethingwentwrong_message));
                            else
                                setMessage(NetworkHelper.Companion.extractFirstString(obj, fieldNames));


                            // The dialog shows the message field just set, either the extracted
                            // text or the fallback.
                            DialogHelper.INSTANCE.showOptionalButtonsDialog(getContext(), "Login Failed!", message, true, false, null);
                        }else{
                            //show error
                            throw new NullPointerException();
                        }

                    }

                } catch (Exception ex) {
                    // Every exception from parsing, preference writes or the throws above ends
                    // here, so hideProgress can run twice for one reply when the else branch
                    // already called it.
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.hideProgress();
                    }
                    DialogHelper.INSTANCE.showOptionalButtonsDialog(getContext(), "Login Failed!",getContext().getString(R.string.somethingwentwrong_message), true, false, null);

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network and conversion failures come here, and the dialog shows the generic
                // message rather than the throwable's text.
                if(callback!=null)
                    callback.hideProgress();
                DialogHelper.INSTANCE.showOptionalButtonsDialog(getContext(), "Login Failed!", getContext().getString(R.string.somethingwentwrong_message), true, false, null);


            }
        });


    }

    /**
     * onMessage is called only after a successful login, and hideProgress on each failure path.
     */
    public interface  LoginCallback{
        void onMessage(String message);
        void hideProgress();
    }

}
