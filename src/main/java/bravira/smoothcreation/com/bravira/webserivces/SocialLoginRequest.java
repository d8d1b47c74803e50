/*
 * Sends a social sign-in request to the backend and turns the reply into stored session data, a
 * callback and a user-facing message. The constructor stores the caller's details, maps the
 * sign-in method to the text the server expects, and immediately calls requestLogin. requestLogin
 * builds a Retrofit client and queues one asynchronous call. Its anonymous Callback reads the
 * result back through this object's getters. On a reply with code 200 it writes the user's id,
 * token, profile and package details to preferences through PreferenceKeys.accessor, then reports
 * success; any other outcome reports an error and shows a dialog.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import com.google.gson.JsonPrimitive;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.model.UserModel;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
* This class is used to Log user in Dami Music using Facebook and Google Login.
* ***********************************************************************/
public final class SocialLoginRequest {

	/**
	 * Form fields sent to the server; loginType holds the server-side text ("facebook" or
	 * "google") that the constructor derives from loginMethod.
	 */
	private String token, firstName, lastName, email, loginType, deviceToken;
	/**
	 * Kept so that onSuccess can tell the caller which sign-in method produced the session.
	 */
	private AppConstants.LoginType loginMethod;
	/**
	 * Set only in the non-200 branch of onResponse and read back right away to fill the failure
	 * dialog.
	 */
	private String errorMessage;
	/**
	 * Receives exactly one of onSuccess or onError for a handled reply; it may be null, and every
	 * call site checks for that first.
	 */
	private LoginCallback callback;
	/**
	 * Used to resolve string resources, write preferences and show dialogs or toasts, so it must
	 * stay valid until the asynchronous reply arrives.
	 */
	private Context context;

	/**
	 * Construction has a side effect: it starts the network request at once, so no separate call
	 * is needed. For example, passing AppConstants.LoginType.Default leaves loginType null, and
	 * the constructor then fails with a NullPointerException from requestLogin.
	 */
	public SocialLoginRequest(Context context, String email, String token, String fname, String lname, AppConstants.LoginType loginMethod, String deviceToken, LoginCallback callback) {

		this.context = context;
		this.token = token;
		this.loginMethod = loginMethod;

		this.firstName = fname;
		this.lastName = lname;

		//assigning email
		this.email = email;

		//the login type stays null unless the login method is FB or Google
		if (loginMethod != null) {

			// Only FB and Google set loginType; with the Default method the field stays unset.
			switch (loginMethod) {
			case FB:
				this.loginType = "facebook";
				break;
			case Google:
				this.loginType = "google";
				break;
			case Default:
				break;
			}
		}

		// callback and deviceToken must be assigned before requestLogin runs, because that method
		// reads both fields.
		this.callback = callback;
		this.deviceToken = deviceToken;

		// Runs last, so that every field the request reads is already filled in.
		requestLogin();

	}

    /**
     * Validates the stored fields, then enqueues the call without blocking. Results come back
     * through the anonymous Callback below rather than as a return value.
     */
    private final void requestLogin() {
        //loggin logs if the log mode is on
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient parsing lets Gson accept JSON that does not strictly follow the format. The same
        // Gson instance is captured later to map a successful reply onto UserModel.
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response headers and bodies, but it only takes effect when
        // the interceptor is added below.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();

        // The interceptor is attached only when the logging switch is on; otherwise the client
        // sends requests without logging them.
        if (AppConstants.IntentKeys.isLoggingEnabled()) {
            clientBuilder.addInterceptor(loggingInterceptor);
        }

        // The base URL comes from AppConstants, and the Gson converter turns each reply into a
        // JsonObject for the SocialLogin call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.IntentKeys.getBaseUrl())
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // create builds a runtime implementation of the SocialLogin service interface, whose
        // SocialLogin method returns the Call used below.
        DamiWebServices.SocialLogin webservicesCall = retrofit != null ? retrofit.create(DamiWebServices.SocialLogin.class) : null;

        if (webservicesCall==null) {
            // throw null raises a NullPointerException, so a missing value here ends requestLogin
            // before any request is queued.
            throw null;
        }

        // token, loginType, deviceToken, firstName and lastName are all required: each null check
        // below throws a NullPointerException back to the constructor's caller.
        String token = this.token;

            if (token==null) {
                throw null;
            }

        String loginType = this.loginType;

            if (loginType==null) {
                throw null;
            }

        String deviceToken = this.deviceToken;


            if (deviceToken==null) {
                throw null;
            }

        String firstName = this.firstName;

        if (firstName==null) {
            throw null;
        }

        String lastName = this.lastName;

        if (lastName==null) {
            throw null;
        }

        String email = this.email;
        // Email is the only optional field; a null email is sent as an empty string instead of
        // stopping the request.
        if (email==null) {
            email = "";
        }

        // Argument order must match the SocialLogin interface: token, type, device token, first
        // name, last name, email, and a fixed platform value of "android".
        Call<JsonObject> call = webservicesCall.SocialLogin(token, loginType, deviceToken, firstName, lastName,
                email, "android");

        // enqueue returns at once. On Android, Retrofit delivers onFailure or onResponse on the
        // main thread, which is why they can show dialogs and toasts directly.
        call.enqueue(new Callback<JsonObject>() {

            // Called when no HTTP reply was received, for example when the connection fails.
            // Replies with error status codes go to onResponse instead.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

                // The caller receives the generic "something went wrong" text, while the dialog
                // below shows the network-problem text instead.
                LoginCallback loginCallback = getCallback();
                if (loginCallback != null) {
                    Context context = getContext();
                    // If the context is null, String.valueOf turns the null into the four-letter
                    // string "null", so onError still receives a non-null message.
                    loginCallback.onError(String.valueOf(context != null ? context.getString(R.string.somethingwentwrong_message) : null));
                }

                // This check is outside any try block, so a null context here ends the callback
                // with a NullPointerException before the dialog is shown.
                DialogHelper dialogHelper = DialogHelper.instance;
                Context context2 = SocialLoginRequest.this.getContext();
                if (context2 == null) {
                    throw null;
                }

                Context context3 = SocialLoginRequest.this.getContext();
                String networkMessage = null;

                if (context3 != null) {
                    networkMessage = context3.getString(R.string.networkproblem_message);
                }
                if (networkMessage == null) {
                    throw null;
                }

                // Shows a dialog titled "Error" containing the network-problem message; the
                // boolean and null arguments are passed to DialogHelper unchanged.
                dialogHelper.showOptionalButtonsDialog(context2, "Error", networkMessage, true, false, null);

            }

            // Every path through this method ends in one of three ways: success handling for code
            // 200, the failure branch for any other code, or the catch block for a missing code or
            // any exception.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                JsonObject jsonResponse = null;

                // The whole reply handler sits inside one try block. Any throw null or parsing
                // exception below is caught and reported as a failed login.
                try {
                    if (AppConstants.IntentKeys.isLoggingEnabled()) {

                        // The logged body appears under the tag SOCIALLOGIN, and a null body is
                        // logged as "null".
                        JsonObject jsonObject = (response != null ? response.body() : null);
                        Log.e("SOCIALLOGIN", String.valueOf(jsonObject));
                    }


                    // The application-level "code" field inside the JSON body decides the outcome,
                    // not the HTTP status. A null body, such as one from an error response, leaves
                    // num null.
                    JsonObject body = (response != null ? response.body() : null);
                    JsonPrimitive code = body != null ? body.getAsJsonPrimitive("code") : null;
                    // getAsInt converts the primitive; a code the parser cannot read as a number
                    // throws, and the catch block below handles it.
                    Integer num = code != null ? code.getAsInt() : null;

                    if (num != null) {

                        //on successful login (status 200)
                        if (num.intValue() == 200) {

                            // The JsonObject body is turned back into text and parsed again with
                            // the lenient Gson into UserModel, whose getResults() holds the user
                            // fields.
                            jsonResponse = (response != null ? response.body() : null);
                            Gson jsonConverter = gson;
                            UserModel userModel2 = jsonConverter != null ? jsonConverter.fromJson(String.valueOf(jsonResponse), UserModel.class) : null;

                            if (userModel2 != null) {
                                PreferenceKeys.PreferenceAccessor prefs = PreferenceKeys.accessor;

                                Context context = SocialLoginRequest.this.getContext();
                                if (context != null) {
                                    // Preferences are written one after another, so an earlier
                                    // value stays stored even when a later required field is
                                    // missing. For example, a reply with a userId but no
                                    // accessToken saves the id and then reaches the catch block.
                                    String userIdKey = PreferenceKeys.accessor.getUserIdKey();
                                    Integer userId = userModel2.getResults() != null ? userModel2.getResults().getUserId() : null;

                                    if (userId != null) {
                                        // userId and accessToken are required: if either is null
                                        // the chain throws, and the catch block reports a failed
                                        // login.
                                        prefs.setIntPref(context, userIdKey, userId.intValue());

                                        PreferenceKeys.PreferenceAccessor prefs2 = PreferenceKeys.accessor;
                                        Context context2 = SocialLoginRequest.this.getContext();

                                        if (context2 != null) {
                                            String accessTokenKey = PreferenceKeys.accessor.getAuthKey();
                                            String accessToken = userModel2.getResults() != null ? userModel2.getResults().getAccessToken() : null;

                                            if (accessToken != null) {
                                                prefs2.setStringPref(context2, accessTokenKey, accessToken);

                                                PreferenceKeys.PreferenceAccessor prefs3 = PreferenceKeys.accessor;
                                                Context context3 = SocialLoginRequest.this.getContext();

                                                if (context3 != null) {
                                                    // The whole reply body is stored as text under the
                                                    // user-details key, so later readers can parse the
                                                    // full profile again.
                                                    prefs3.setStringPref(context3, PreferenceKeys.accessor.getUserDetailsKey(), String.valueOf((response != null ? response.body() : null)));

                                                    //setting the login type as Default
                                                    PreferenceKeys.PreferenceAccessor prefs4 = PreferenceKeys.accessor;
                                                    Context context4 = SocialLoginRequest.this.getContext();

                                                    if (context4 != null) {
                                                        // Stores the ordinal of LoginType.Default as the
                                                        // login type, whatever method (FB or Google) this
                                                        // request actually used.
                                                        prefs4.setIntPref(context4, PreferenceKeys.accessor.getLoginTypeKey(), AppConstants.LoginType.Default.ordinal());
                                                        //saving user mobile number
                                                        try {

                                                            // Mobile and mobie_ntc are optional. They are stored
                                                            // only when present, and any exception here is
                                                            // printed by the inner catch without stopping the
                                                            // login.
                                                            String mobile = (userModel2 == null || userModel2.getResults() == null) ? null : userModel2.getResults().getMobile();
                                                            if (mobile != null) {

                                                                // This repeats the lookup and replaces null with an
                                                                // empty string, so setStringPref never receives
                                                                // null.
                                                                String mobile2 = (userModel2 == null || userModel2.getResults() == null) ? "" : userModel2.getResults().getMobile();
                                                                if (mobile2 == null) {
                                                                    mobile2 = "";
                                                                }

                                                                PreferenceKeys.PreferenceAccessor prefs5 = PreferenceKeys.accessor;
                                                                Context context5 = SocialLoginRequest.this.getContext();

                                                                if (context5 != null) {
                                                                    prefs5.setStringPref(context5, PreferenceKeys.accessor.getUserMobileNumberKey(), mobile2);
                                                                } else {
                                                                    throw null;
                                                                }
                                                            }

                                                            //saving user mobie_ntc value
                                                            String mobie_ntc = (userModel2 == null || userModel2.getResults() == null) ? null : userModel2.getResults().getMobie_ntc();
                                                            // Same pattern as the mobile number, written under
                                                            // the mobile NTC key.
                                                            if (mobie_ntc != null) {

                                                                String mobie_ntc2 = (userModel2 == null || userModel2.getResults() == null) ? "" : userModel2.getResults().getMobie_ntc();
                                                                if (mobie_ntc2 == null) {
                                                                    mobie_ntc2 = "";
                                                                }

                                                                PreferenceKeys.PreferenceAccessor prefs6 = PreferenceKeys.accessor;
                                                                Context context6 = SocialLoginRequest.this.getContext();

                                                                if (context6 != null) {
                                                                    prefs6.setStringPref(context6, PreferenceKeys.accessor.getUserMobileNumberNtcKey(), mobie_ntc2);
                                                                } else {
                                                                    throw null;
                                                                }
                                                            }

                                                        } catch (Exception e) {
                                                            // The inner catch keeps the login going: a failure
                                                            // storing the optional phone fields does not reach
                                                            // the outer catch or call onError.
                                                            e.printStackTrace();
                                                        }

                                                        // Song package fields are read only when results,
                                                        // packages and song all exist; otherwise
                                                        // expiry_datetime and payment_method start as null.
                                                        String expiry_datetime = (!(userModel2 == null || userModel2.getResults() == null || userModel2.getResults().getPackages() == null || userModel2.getResults().getPackages().getSong() == null)) ? userModel2.getResults().getPackages().getSong().getExpiryDatetime() : null;

                                                        String payment_method = (!(userModel2 == null || userModel2.getResults() == null || userModel2.getResults().getPackages() == null || userModel2.getResults().getPackages().getSong() == null)) ? userModel2.getResults().getPackages().getSong().getPaymentMethod() : null;
                                                        // The song payment method is always written, as an
                                                        // empty string when it is absent, which overwrites
                                                        // any older stored value.
                                                        if (payment_method == null) {
                                                            payment_method = "";
                                                        }
                                                        PreferenceKeys.PreferenceAccessor prefs7 = PreferenceKeys.accessor;
                                                        Context context7 = SocialLoginRequest.this.getContext();

                                                        if (context7 != null) {
                                                            prefs7.setStringPref(context7, PreferenceKeys.accessor.getSongPaymentMethodKey(), payment_method);

                                                            // The subscription date is written only when an
                                                            // expiry exists, so a reply without one leaves the
                                                            // earlier stored date untouched.
                                                            if (expiry_datetime != null) {
                                                                PreferenceKeys.PreferenceAccessor prefs8 = PreferenceKeys.accessor;
                                                                Context context8 = SocialLoginRequest.this.getContext();

                                                                if (context8 != null) {
                                                                    prefs8.setStringPref(context8, PreferenceKeys.accessor.getSubscriptionDateKey(), String.valueOf(expiry_datetime));
                                                                } else {
                                                                    throw null;
                                                                }
                                                            }
                                                            //setting package recurring
                                                            int recurring = 0;
                                                            // A missing song package or null isrecurring stores
                                                            // 0; an exception while reading it also leaves
                                                            // recurring at 0.
                                                            try {

                                                                Integer isrecurring = (userModel2 == null || userModel2.getResults() == null || userModel2.getResults().getPackages() == null || userModel2.getResults().getPackages().getSong() == null) ? null : userModel2.getResults().getPackages().getSong().getIsrecurring();

                                                                recurring = isrecurring != null ? isrecurring : 0;
                                                            } catch (Exception e2) {
                                                            }

                                                            PreferenceKeys.PreferenceAccessor prefs9 = PreferenceKeys.accessor;
                                                            Context context9 = SocialLoginRequest.this.getContext();

                                                            if (context9 != null) {
                                                                prefs9.setIntPref(context9, PreferenceKeys.accessor.getPackageRecurringKey(), recurring);
                                                                //setting subscription status
                                                                String status = "";
                                                                // The package status is always written, using an
                                                                // empty string when the song package or its status
                                                                // is missing.
                                                                try {

                                                                    status = (userModel2 == null || userModel2.getResults() == null || userModel2.getResults().getPackages() == null || userModel2.getResults().getPackages().getSong() == null || userModel2.getResults().getPackages().getSong().getStatus() == null) ? "" : userModel2.getResults().getPackages().getSong().getStatus();
                                                                    status = status != null ? status : "";
                                                                } catch (Exception e3) {
                                                                }

                                                                PreferenceKeys.PreferenceAccessor prefs10 = PreferenceKeys.accessor;
                                                                Context context10 = SocialLoginRequest.this.getContext();
                                                                if (context10 != null) {
                                                                    prefs10.setStringPref(context10, PreferenceKeys.accessor.getPackageStatusKey(), status);

                                                                    // The karaoke expiry follows the same rule as the
                                                                    // song expiry: it is stored only when present and
                                                                    // otherwise left unchanged.
                                                                    String expiry_datetime_k = (!(userModel2 == null || userModel2.getResults() == null || userModel2.getResults().getPackages() == null || userModel2.getResults().getPackages().getKaraoke() == null)) ? userModel2.getResults().getPackages().getKaraoke().getExpiryDatetime() : null;

                                                                    if (expiry_datetime_k != null) {
                                                                        PreferenceKeys.PreferenceAccessor prefs11 = PreferenceKeys.accessor;
                                                                        Context context11 = SocialLoginRequest.this.getContext();

                                                                        if (context11 != null) {
                                                                            prefs11.setStringPref(context11, PreferenceKeys.accessor.getKaraokeExpiryDateKey(), expiry_datetime_k.toString());
                                                                        } else {
                                                                            throw null;
                                                                        }
                                                                    }

                                                                    // The server's results message becomes the onSuccess
                                                                    // message, with null replaced by an empty string
                                                                    // before the call.
                                                                    String results_msg = (userModel2 == null || userModel2.getResults() == null) ? null : userModel2.getResults().getMessage();

                                                                    // The callback fires only after every preference
                                                                    // write above has succeeded, so success handlers can
                                                                    // read the stored session.
                                                                    LoginCallback loginCallback = SocialLoginRequest.this.getCallback();

                                                                    if (loginCallback != null) {

                                                                        String responseBody = String.valueOf((response != null ? response.body() : null));
                                                                        if (responseBody == null) {
                                                                            throw null;
                                                                        }

                                                                        if (results_msg == null) {
                                                                            results_msg = "";
                                                                        }

                                                                        AppConstants.LoginType loginMethod2 = SocialLoginRequest.this.getLoginMethod();
                                                                        if (loginMethod2 == null) {
                                                                            throw null;
                                                                        }

                                                                        // onSuccess receives the raw body text, the message,
                                                                        // and the loginMethod given to the constructor. An
                                                                        // exception thrown inside onSuccess is caught below,
                                                                        // which then also calls onError.
                                                                        loginCallback.onSuccess(responseBody, results_msg, loginMethod2);

                                                                    }

                                                                    DialogHelper dialogHelper = DialogHelper.instance;
                                                                    Context context12 = SocialLoginRequest.this.getContext();
                                                                    if (context12 != null) {
                                                                        // The toast is shown after the callback runs, so a
                                                                        // callback that throws skips it.
                                                                        dialogHelper.showToast(context12, "Login Successful!");
                                                                    } else {
                                                                        throw null;
                                                                    }
                                                                } else {
                                                                    throw null;
                                                                }
                                                            } else {
                                                                throw null;
                                                            }
                                                        } else {
                                                            throw null;
                                                        }
                                                    } else {
                                                        throw null;
                                                    }
                                                } else {
                                                    throw null;
                                                }
                                            } else {
                                                throw null;

                                            }
                                        } else {
                                            throw null;

                                        }
                                    } else {
                                        throw null;

                                    }
                                } else {
                                    throw null;

                                }
                            } else {
                                // A body that Gson maps to null also ends in the catch block and
                                // is reported as a failed login.
                                throw null;
                            }
                        }

                        /**
                         * The login has failed
                         */
                        else {
                            // Any readable code other than 200 counts as a rejected login; the
                            // server's own message is not passed on.
                            LoginCallback loginCallback3 = SocialLoginRequest.this.getCallback();
                            if (loginCallback3 != null) {
                                // onError gets an empty message here; the localized text appears
                                // only in the dialog.
                                loginCallback3.onError("");
                            }
                            SocialLoginRequest socialLoginRequest = SocialLoginRequest.this;
                            Context context15 = SocialLoginRequest.this.getContext();
                            if (context15 != null) {
                                // errorMessage is stored on the request and then read back to fill
                                // the "Login Failed!" dialog.
                                socialLoginRequest.setErrorMessage(context15.getString(R.string.somethingwentwrong_message));
                                DialogHelper dialogHelper3 = DialogHelper.instance;
                                Context context16 = SocialLoginRequest.this.getContext();
                                if (context16 != null) {
                                    String errorMessage2 = SocialLoginRequest.this.getErrorMessage();
                                    if (errorMessage2 != null) {
                                        dialogHelper3.showOptionalButtonsDialog(context16, "Login Failed!", errorMessage2, true, false, null);
                                    } else {
                                        throw null;
                                    }
                                } else {
                                    throw null;
                                }
                            } else {
                                throw null;
                            }
                        }
                    } else {
                        // A body without a readable "code" field (num null) is treated the same
                        // way as an exception.
                        throw null;
                    }
                } catch (Exception e4) {
                    // Collects every failure raised in the try block: missing body or code,
                    // missing userId or accessToken, missing context, and exceptions from the
                    // callback.
                    e4.printStackTrace();
                    LoginCallback loginCallback4 = SocialLoginRequest.this.getCallback();
                    if (loginCallback4 != null) {
                        // The caller again receives an empty message, while the dialog shows the
                        // localized "something went wrong" text.
                        loginCallback4.onError("");
                    }
                    DialogHelper dialogHelper4 = DialogHelper.instance;
                    Context context17 = SocialLoginRequest.this.getContext();
                    if (context17 == null) {
                        throw null;
                    }

                    Context context18 = SocialLoginRequest.this.getContext();
                    String errorText = null;
                    if (context18 != null) {
                        errorText = context18.getString(R.string.somethingwentwrong_message);
                    }
                    if (errorText == null) {
                        throw null;
                    }
                    // This dialog repeats the non-200 branch's "Login Failed!" dialog, but it is
                    // reached by any exception rather than by a server refusal.
                    dialogHelper4.showOptionalButtonsDialog(context17, "Login Failed!", errorText, true, false, null);
                }
            }
        });
    }

	/**
	 * Implemented by the caller to learn the outcome. For each reply handled in onResponse, at
	 * most one method is called, except when onSuccess itself throws, in which case onError
	 * follows.
	 */
	public interface LoginCallback {

		/**
		 * response is the JSON body text, message is the server's results message or an empty
		 * string, and loginType echoes the constructor's loginMethod.
		 */
		void onSuccess(String response, String message, AppConstants.LoginType loginType);
		/**
		 * The message is an empty string for server refusals and exceptions, and the localized
		 * "something went wrong" text (or "null") for transport failures.
		 */
		void onError(String message);

	}

	/**
	 * The anonymous callback reads the context through this getter each time it needs one, instead
	 * of capturing it once.
	 */
	public final Context getContext() {
		return context;
	}

	/**
	 * Called only in the non-200 branch, just before the failure dialog reads the value back.
	 */
	public final void setErrorMessage(String str) {
		this.errorMessage = str;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Read when onSuccess is called, so the caller learns which sign-in method the session came
	 * from.
	 */
	public final AppConstants.LoginType getLoginMethod() {
		return loginMethod;
	}

	/**
	 * Read at each reporting point in the callback, so a null callback only skips notification
	 * while preferences and dialogs still happen.
	 */
	public final LoginCallback getCallback() {
		return callback;
	}


}
