/*
 * Sends OTP generation and verification requests through Retrofit and turns each reply into a
 * listener call, a dialog or a toast. The constructor resolves the auth header and builds the web
 * service. For Generate it then posts at once to one of two endpoints, chosen by the verification
 * mode; for Verify it sends nothing. Every request handler reads the shared fields context,
 * callback and method, so these stay fixed for the manager's life. Replies follow one scheme: HTTP
 * 200 with body code 200 goes to onOtpResponse, and body code 400 or an unexpected status shows a
 * dialog whose buttons call onRetry. HTTP 401 calls onRetry and shows a session-expired dialog,
 * exceptions show a toast and call onRetry, and other body codes are dropped.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class OtpRequestManager {
    /**
     * Used for every dialog, toast and string-resource lookup inside the callbacks. Each use
     * checks it with Intrinsics.throwNpe, so a null context throws a null-pointer exception
     * instead of showing anything.
     */
    private Context context;
    /**
     * Sent as the payload of both generate requests, onPositive and onNegative, which throw if it
     * is null. The verify methods take their own arguments and ignore it.
     */
    private String value;
    /**
     * Decides in the constructor whether a generate request is sent. It is then handed back
     * unchanged in every onOtpResponse and onRetry call, and to every error dialog's
     * OtpDialogCallback.
     */
    private OtpMethod method;
    /**
     * The auth header, computed once in the constructor from the context and sent with every
     * request. verifyConsent sends an empty string when it is null, while the generate requests
     * and the other two verify requests throw instead.
     */
    private String clientId;
    /**
     * Built in the constructor from the base URL in AppConstants. When it comes back null,
     * webService is null too, and every request method then returns without sending or reporting
     * anything.
     */
    private Retrofit retrofit;

    /**
     * Null whenever retrofit is null. onPositive, onNegative and the three verify methods each
     * test it first and silently skip their request in that case.
     */
    private DamiWebServices.OTPWebService webService;
    /**
     * The listener for results and retries. Success and 401 paths skip it when it is null, but the
     * error-dialog paths require it and throw when it is missing.
     */
    private OtpCallback callback;
    /**
     * Boxed, so onNegative can fall back to 0 when it is null. The constructor overwrites the
     * initial 0 with its int argument before any request is sent. Only the NTC generate request
     * reads it; verifyConsent and verifyOtp take their own packageIndex argument instead.
     */
    private Integer packageIndex=0;
    /**
     * Sent only by the NTC generate request in onNegative, which throws if it is null.
     */
    private String packageId;
    /**
     * Set only in the constructor's Generate branch and stays null for Verify. onPositive and
     * onNegative each supply their own default path if they find it null.
     */
    private String endpointPath;

    /**
     * The fields are assigned before the switch because the request it may start reads clientId,
     * callback, webService, value, packageId and packageIndex. The request is enqueued
     * asynchronously, so the constructor returns before any response or failure callback runs.
     */
    public OtpRequestManager(@NotNull Context context,@NotNull OtpMethod method,@NotNull String value,@NotNull String numberverificationMode,@NotNull String packageId,int packageindex, @NotNull OtpCallback callback) {
        this.context = context;
        this.value = value;
        this.method = method;
        if (this.context == null) {
            Intrinsics.throwNpe();
        }
        // Needs a non-null context, which the check just above ensures by throwing first.
        this.clientId = AppUtils.Companion.getAuthHeader(this.context);
        this.callback = callback;
        this.packageIndex=packageindex;
        // The Retrofit client comes from NetworkHelper's shared instance and targets the base URL
        // from AppConstants.IntentKeys. The OTP service interface is then created from it on the
        // next line.
        this.retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
        this.packageId = packageId;
        this.webService = this.retrofit!=null?this.retrofit.create(DamiWebServices.OTPWebService.class):null;

        // A null method skips the switch entirely. No request is sent and endpointPath stays null.
        if (this.method != null) {
           switch (this.method) {
            // Verify sends nothing at construction. Any verification happens only when a caller
            // invokes verifyOtp, verifyConsent or verifyMovieOtpPurchase.
            case Verify:
                break;
            case Generate:
                // NTC numbers are served by a separate OTP endpoint
                if(numberverificationMode.equalsIgnoreCase("ntc")){
                    // The path is stored before the call, so onNegative sends it rather than its
                    // fallback. equalsIgnoreCase also matches "NTC" or "Ntc". A null verification
                    // mode throws a null-pointer exception here, before any request.
                    endpointPath="user/generate-otp2";
                    this.onNegative();
                }
                else{
                    // Every other mode, including an empty string, takes the default generate
                    // endpoint through onPositive.
                    endpointPath="user/generate-otp";
                    this.onPositive();
                }
                break;
        }
    }
}

    /**
     * Posts the default generate request with only the auth header, path and value, through the
     * service's GenrateNcellOtp. The outcome reaches the caller only through the anonymous
     * Callback below, never as a return value.
     */
    private final void onPositive() {
        DamiWebServices.OTPWebService service = webService;
        if (service != null) {
            if (this.clientId == null) {
                Intrinsics.throwNpe();
            }
            // The constructor assigns endpointPath just before its call to this method, so the
            // value sent is the constructor's path.
            String path = endpointPath != null ? endpointPath : "user/generate-otp";
            if (this.value == null) {
                Intrinsics.throwNpe();
            }
            // If the service returns a null Call, nothing is enqueued and no listener or dialog is
            // ever triggered.
            Call<JsonObject> request = service.GenrateNcellOtp(this.clientId, path, this.value);
            if (request != null) {
                request.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Context dialogContext = OtpRequestManager.this.context;
                        if (dialogContext == null) {
                            Intrinsics.throwNpe();
                        }

                        Context resourceContext = OtpRequestManager.this.context;
                        if (resourceContext == null) {
                            Intrinsics.throwNpe();
                        }

                        String message = resourceContext.getString(R.string.networkproblem_message);
                        OtpCallback listener = OtpRequestManager.this.callback;
                        if (listener == null) {
                            Intrinsics.throwNpe();
                        }

                        OtpMethod otpMethod = OtpRequestManager.this.method;
                        if (otpMethod == null) {
                            Intrinsics.throwNpe();
                        }

                        // Passes the manager's own listener and method, so the retry from this
                        // dialog goes to the same listener that started the request. The dialog
                        // title here is "Error" without an exclamation mark.
                        showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            int statusCode = response.code();
                            if (statusCode == 200) {
                                JsonObject body = response.body();
                                JsonPrimitive codeField;
                                Integer resultCode;
                                // getAsJsonPrimitive returns null for an absent key, giving a null
                                // resultCode. A code that cannot be read as an int throws and ends
                                // in the catch block.
                                if (body != null && (codeField = body.getAsJsonPrimitive("code")) != null) {
                                    resultCode = codeField.getAsInt();
                                } else {
                                    resultCode = null;
                                }

                                // Worked cases: body code 400 skips this block and falls to the
                                // error dialog below, and body code 200 reaches onOtpResponse. Any
                                // other code, such as 500, or no code at all, returns with no
                                // listener call and no dialog.
                                if (resultCode == null || resultCode.intValue() != 400) {
                                    if (resultCode == null || resultCode.intValue() != 200) {
                                        return;
                                    }

                                    // A null listener only skips the success call. The request is
                                    // still treated as handled and nothing else is shown.
                                    OtpCallback listener = OtpRequestManager.this.callback;
                                    if (listener != null) {
                                        JsonObject result = response.body();
                                        if (result == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        OtpMethod otpMethod = OtpRequestManager.this.method;
                                        if (otpMethod == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        // The message argument is always an empty string on this
                                        // path. The listener receives the full JSON body instead.
                                        listener.onOtpResponse(result, otpMethod, "");
                                    }
                                    return;
                                }

                                JsonObject errorBody = response.body();
                                JsonPrimitive resultsField;
                                String message;
                                // For this endpoint the server's error text is read from the
                                // results field. If that field is missing, the null check below
                                // throws, and the catch block shows the generic toast and calls
                                // onRetry instead of this dialog.
                                if (errorBody != null && (resultsField = errorBody.getAsJsonPrimitive("results")) != null) {
                                    message = resultsField.getAsString();
                                } else {
                                    message = null;
                                }

                                Context dialogContext = OtpRequestManager.this.context;
                                if (dialogContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                if (message == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                showDialog(dialogContext, "Error!", message, true, false, listener, otpMethod);
                                return;
                            }

                            // A 401 calls onRetry before the session-expired dialog appears, so
                            // the listener can react first. No generic error dialog is shown in
                            // this case.
                            if (statusCode == 401) {
                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener != null) {
                                    OtpMethod otpMethod = OtpRequestManager.this.method;
                                    if (otpMethod == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    listener.onRetry(otpMethod);
                                }

                                Context sessionContext = OtpRequestManager.this.context;
                                if (sessionContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                DialogHelper.instance.showSessionExpiredDialog(sessionContext);
                                return;
                            }

                            // Any other HTTP status, such as 404 or 500, or a 2xx other than 200,
                            // gets the generic something-went-wrong dialog. Retrofit delivers
                            // these through onResponse, not onFailure.
                            Context dialogContext = OtpRequestManager.this.context;
                            if (dialogContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener == null) {
                                Intrinsics.throwNpe();
                            }

                            OtpMethod otpMethod = OtpRequestManager.this.method;
                            if (otpMethod == null) {
                                Intrinsics.throwNpe();
                            }

                            showDialog(dialogContext, "Error!", message, true, false, listener, otpMethod);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                            Context toastContext = OtpRequestManager.this.context;
                            if (toastContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            DialogHelper.instance.showToast(toastContext, message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener != null) {
                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                listener.onRetry(otpMethod);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Follows the same flow as onPositive, but calls GenrateNtcOtp, which also carries packageId
     * and packageIndex. It therefore requires packageId to be non-null as well as clientId and
     * value.
     */
    private final void onNegative() {
        DamiWebServices.OTPWebService service = webService;
        if (service != null) {
            if (this.clientId == null) {
                Intrinsics.throwNpe();
            }
            // The fallback differs from onPositive's default. The constructor sets endpointPath to
            // the NTC path before its call to this method, so that path is what gets sent.
            String path = endpointPath != null ? endpointPath : "user/generate-otp2";
            if (this.value == null) {
                Intrinsics.throwNpe();
            }
            if (this.packageId == null) {
                Intrinsics.throwNpe();
            }
            // packageIndex starts at 0 and is set from an int in the constructor, so the 0
            // fallback only guards the boxed type.
            Call<JsonObject> request = service.GenrateNtcOtp(this.clientId, path, this.value, packageId, packageIndex != null ? packageIndex.intValue() : 0);
            if (request != null) {
                request.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Context dialogContext = OtpRequestManager.this.context;
                        if (dialogContext == null) {
                            Intrinsics.throwNpe();
                        }

                        Context resourceContext = OtpRequestManager.this.context;
                        if (resourceContext == null) {
                            Intrinsics.throwNpe();
                        }

                        String message = resourceContext.getString(R.string.networkproblem_message);
                        OtpCallback listener = OtpRequestManager.this.callback;
                        if (listener == null) {
                            Intrinsics.throwNpe();
                        }

                        OtpMethod otpMethod = OtpRequestManager.this.method;
                        if (otpMethod == null) {
                            Intrinsics.throwNpe();
                        }

                        showDialog(dialogContext, "Error!", message, true, false, listener, otpMethod);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            int statusCode = response.code();
                            if (statusCode == 200) {
                                JsonObject body = response.body();
                                JsonPrimitive codeField;
                                Integer resultCode;
                                if (body != null && (codeField = body.getAsJsonPrimitive("code")) != null) {
                                    resultCode = codeField.getAsInt();
                                } else {
                                    resultCode = null;
                                }

                                if (resultCode == null || resultCode.intValue() != 400) {
                                    if (resultCode == null || resultCode.intValue() != 200) {
                                        return;
                                    }

                                    OtpCallback listener = OtpRequestManager.this.callback;
                                    if (listener != null) {
                                        JsonObject result = response.body();
                                        if (result == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        OtpMethod otpMethod = OtpRequestManager.this.method;
                                        if (otpMethod == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        listener.onOtpResponse(result, otpMethod, "");
                                    }
                                    return;
                                }

                                JsonObject errorBody = response.body();
                                JsonPrimitive resultsField;
                                String message;
                                // If results holds a JSON object or array rather than a primitive,
                                // getAsJsonPrimitive throws. The catch block then turns that into
                                // a toast and a retry.
                                if (errorBody != null && (resultsField = errorBody.getAsJsonPrimitive("results")) != null) {
                                    message = resultsField.getAsString();
                                } else {
                                    message = null;
                                }

                                Context dialogContext = OtpRequestManager.this.context;
                                if (dialogContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                if (message == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                                return;
                            }

                            // The listener hears onRetry before showSessionExpiredDialog runs. If
                            // there is no listener, only the session-expired dialog is shown.
                            if (statusCode == 401) {
                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener != null) {
                                    OtpMethod otpMethod = OtpRequestManager.this.method;
                                    if (otpMethod == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    listener.onRetry(otpMethod);
                                }

                                Context sessionContext = OtpRequestManager.this.context;
                                if (sessionContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                DialogHelper.instance.showSessionExpiredDialog(sessionContext);
                                return;
                            }

                            Context dialogContext = OtpRequestManager.this.context;
                            if (dialogContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener == null) {
                                Intrinsics.throwNpe();
                            }

                            OtpMethod otpMethod = OtpRequestManager.this.method;
                            if (otpMethod == null) {
                                Intrinsics.throwNpe();
                            }

                            showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                            Context toastContext = OtpRequestManager.this.context;
                            if (toastContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            DialogHelper.instance.showToast(toastContext, message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener != null) {
                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                listener.onRetry(otpMethod);
                            }
                        }

                    }
                });
            }
        }
    }

    // The dialog always uses the manager's own context and fixed button flags.
    public final void showDialog(@NotNull  Context context,@NotNull  String title,@NotNull String msg,boolean showCancel,boolean showOk,@NotNull OtpCallback callbackListener,@NotNull OtpMethod callbackMethod) {
        // Each call builds a fresh OtpDialogCallback from the given listener and method. Both are
        // stored in final fields, so a dialog's buttons retry with the values current when it was
        // shown, even if another dialog follows.
        DialogHelper dialogHelper = DialogHelper.instance;

        Context dialogContext = this.context;
        if (dialogContext == null) {
            Intrinsics.throwNpe();
        }

        dialogHelper.showOptionalButtonsDialog(dialogContext, title, msg, true, false, new OtpDialogCallback(callbackListener, callbackMethod));
    }

    /**
     * Sends consent verification to the URL from AppConstants. It does not use endpointPath,
     * value, packageId or the packageIndex field, only its own arguments plus the auth header.
     * Results come back through the manager's callback and method, like the generate requests.
     */
    public final void verifyConsent(@NotNull  String packageId,@NotNull String paymentMethod,@NotNull String amount,@NotNull String mobileNo,@NotNull String consentId,int packageIndex,@NotNull String cpTransactionId) {
        if (this.context == null) {
            Intrinsics.throwNpe();
        }
        // Network type 1 is sent as channel "Wap", and any other type as "App".
        String channel = AppUtils.Companion.getNetworkType(this.context) == 1 ? "Wap" : "App";
        if (channel.length() == 0) {
            channel = "App";
        }

        DamiWebServices.OTPWebService service = this.webService;
        if (service != null) {
            String consentUrl = AppConstants.IntentKeys.getVerifyConsentUrl();
            // A null clientId is sent as an empty header instead of throwing, unlike in the other
            // request methods.
            String authHeader = this.clientId == null ? "" : this.clientId;
            Call<JsonObject> request = service.VerifyConsentUrl(consentUrl, authHeader, packageId, paymentMethod, amount, mobileNo, packageIndex, consentId, channel, cpTransactionId);
            if (request != null) {
                request.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Context dialogContext = OtpRequestManager.this.context;
                        if (dialogContext == null) {
                            Intrinsics.throwNpe();
                        }

                        Context resourceContext = OtpRequestManager.this.context;
                        if (resourceContext == null) {
                            Intrinsics.throwNpe();
                        }

                        String message = resourceContext.getString(R.string.networkproblem_message);
                        OtpCallback listener = OtpRequestManager.this.callback;
                        if (listener == null) {
                            Intrinsics.throwNpe();
                        }

                        OtpMethod otpMethod = OtpRequestManager.this.method;
                        if (otpMethod == null) {
                            Intrinsics.throwNpe();
                        }

                        showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            int statusCode = response.code();
                            if (statusCode == 200) {
                                JsonObject body = response.body();
                                JsonPrimitive codeField;
                                Integer resultCode;
                                if (body != null && (codeField = body.getAsJsonPrimitive("code")) != null) {
                                    resultCode = codeField.getAsInt();
                                } else {
                                    resultCode = null;
                                }

                                // Worked cases: body code 200 calls onOtpResponse, and code 400
                                // shows the message dialog. A missing code, or any other value
                                // such as 201, returns silently.
                                if (resultCode != null && resultCode.intValue() == 200) {
                                    OtpCallback listener = OtpRequestManager.this.callback;
                                    if (listener != null) {
                                        JsonObject result = response.body();
                                        if (result == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        OtpMethod otpMethod = OtpRequestManager.this.method;
                                        if (otpMethod == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        listener.onOtpResponse(result, otpMethod, "");
                                    }
                                    return;
                                }

                                if (resultCode == null || resultCode.intValue() != 400) {
                                    return;
                                }

                                JsonPrimitive messageField;
                                String message;
                                // Reads message, not results. A 400 reply without a message throws
                                // at the null check below and ends in the toast-and-retry catch
                                // block.
                                if (body != null && (messageField = body.getAsJsonPrimitive("message")) != null) {
                                    message = messageField.getAsString();
                                } else {
                                    message = null;
                                }

                                Context dialogContext = OtpRequestManager.this.context;
                                if (dialogContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                if (message == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                                return;
                            }

                            // A null listener only skips the retry. The session-expired dialog is
                            // still shown for every 401.
                            if (statusCode == 401) {
                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener != null) {
                                    OtpMethod otpMethod = OtpRequestManager.this.method;
                                    if (otpMethod == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    listener.onRetry(otpMethod);
                                }

                                Context sessionContext = OtpRequestManager.this.context;
                                if (sessionContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                DialogHelper.instance.showSessionExpiredDialog(sessionContext);
                                return;
                            }

                            Context dialogContext = OtpRequestManager.this.context;
                            if (dialogContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener == null) {
                                Intrinsics.throwNpe();
                            }

                            OtpMethod otpMethod = OtpRequestManager.this.method;
                            if (otpMethod == null) {
                                Intrinsics.throwNpe();
                            }

                            showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                            Context toastContext = OtpRequestManager.this.context;
                            if (toastContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            DialogHelper.instance.showToast(toastContext, message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener != null) {
                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                listener.onRetry(otpMethod);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Submits the entered code to the caller-supplied subscribeUrl, together with the package and
     * payment details. The service receives txn_id before code. Its reply handling matches
     * verifyConsent's, including reading the 400 text from the message field.
     */
    public final void verifyOtp(@NotNull  String subscribeUrl,@NotNull  String packageId,@NotNull String paymentMethod,@NotNull String amount,@NotNull String mobileNo,int packageIndex,@NotNull String code,@NotNull String txn_id) {
        DamiWebServices.OTPWebService service = this.webService;
        if (service != null) {
            if (this.clientId == null) {
                Intrinsics.throwNpe();
            }

            Call<JsonObject> request = service.VerifyOtp(subscribeUrl, this.clientId, packageId, paymentMethod, amount, mobileNo, packageIndex, txn_id, code);
            if (request != null) {
                request.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Context dialogContext = OtpRequestManager.this.context;
                        if (dialogContext == null) {
                            Intrinsics.throwNpe();
                        }

                        Context resourceContext = OtpRequestManager.this.context;
                        if (resourceContext == null) {
                            Intrinsics.throwNpe();
                        }

                        String message = resourceContext.getString(R.string.networkproblem_message);
                        OtpCallback listener = OtpRequestManager.this.callback;
                        if (listener == null) {
                            Intrinsics.throwNpe();
                        }

                        OtpMethod otpMethod = OtpRequestManager.this.method;
                        if (otpMethod == null) {
                            Intrinsics.throwNpe();
                        }

                        showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            int statusCode = response.code();
                            if (statusCode == 200) {
                                JsonObject body = response.body();
                                JsonPrimitive codeField;
                                Integer resultCode;
                                if (body != null && (codeField = body.getAsJsonPrimitive("code")) != null) {
                                    resultCode = codeField.getAsInt();
                                } else {
                                    resultCode = null;
                                }

                                if (resultCode != null && resultCode.intValue() == 200) {
                                    OtpCallback listener = OtpRequestManager.this.callback;
                                    if (listener != null) {
                                        JsonObject result = response.body();
                                        if (result == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        OtpMethod otpMethod = OtpRequestManager.this.method;
                                        if (otpMethod == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        listener.onOtpResponse(result, otpMethod, "");
                                    }
                                    return;
                                }

                                if (resultCode == null || resultCode.intValue() != 400) {
                                    return;
                                }

                                JsonPrimitive messageField;
                                String message;
                                // The dialog text comes straight from the server's message field,
                                // so it is shown as the server sent it. The network and generic
                                // dialogs use string resources instead.
                                if (body != null && (messageField = body.getAsJsonPrimitive("message")) != null) {
                                    message = messageField.getAsString();
                                } else {
                                    message = null;
                                }

                                Context dialogContext = OtpRequestManager.this.context;
                                if (dialogContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                if (message == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                                return;
                            }

                            // Only the HTTP status 401 triggers the session-expired path. A body
                            // code of 401 inside a 200 response is silently dropped above.
                            if (statusCode == 401) {
                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener != null) {
                                    OtpMethod otpMethod = OtpRequestManager.this.method;
                                    if (otpMethod == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    listener.onRetry(otpMethod);
                                }

                                Context sessionContext = OtpRequestManager.this.context;
                                if (sessionContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                DialogHelper.instance.showSessionExpiredDialog(sessionContext);
                                return;
                            }

                            // Statuses other than 200 and 401, including 2xx codes such as 201,
                            // get the generic dialog.
                            Context dialogContext = OtpRequestManager.this.context;
                            if (dialogContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener == null) {
                                Intrinsics.throwNpe();
                            }

                            OtpMethod otpMethod = OtpRequestManager.this.method;
                            if (otpMethod == null) {
                                Intrinsics.throwNpe();
                            }

                            showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                            Context toastContext = OtpRequestManager.this.context;
                            if (toastContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            DialogHelper.instance.showToast(toastContext, message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener != null) {
                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                listener.onRetry(otpMethod);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Verifies a movie purchase against the caller-supplied url. The service receives movieId
     * before paymentMethod and amount, and a fixed 0 as its last argument. The reply is handled
     * exactly like verifyOtp's.
     */
    public final void verifyMovieOtpPurchase(@NotNull  String url,@NotNull  String mobileNo,@NotNull String amount,@NotNull String movieId,@NotNull String paymentMethod,@NotNull String code,@NotNull String txnId) {
        DamiWebServices.OTPWebService service = this.webService;
        if (service != null) {
            if (this.clientId == null) {
                Intrinsics.throwNpe();
            }

            Call<JsonObject> request = service.VerifyMovieOtpPurchase(url, this.clientId, mobileNo, movieId, paymentMethod, amount, code, txnId, 0);
            if (request != null) {
                request.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Context dialogContext = OtpRequestManager.this.context;
                        if (dialogContext == null) {
                            Intrinsics.throwNpe();
                        }

                        Context resourceContext = OtpRequestManager.this.context;
                        if (resourceContext == null) {
                            Intrinsics.throwNpe();
                        }

                        String message = resourceContext.getString(R.string.networkproblem_message);
                        OtpCallback listener = OtpRequestManager.this.callback;
                        if (listener == null) {
                            Intrinsics.throwNpe();
                        }

                        OtpMethod otpMethod = OtpRequestManager.this.method;
                        if (otpMethod == null) {
                            Intrinsics.throwNpe();
                        }

                        showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            int statusCode = response.code();
                            if (statusCode == 200) {
                                JsonObject body = response.body();
                                JsonPrimitive codeField;
                                Integer resultCode;
                                if (body != null && (codeField = body.getAsJsonPrimitive("code")) != null) {
                                    resultCode = codeField.getAsInt();
                                } else {
                                    resultCode = null;
                                }

                                if (resultCode != null && resultCode.intValue() == 200) {
                                    OtpCallback listener = OtpRequestManager.this.callback;
                                    if (listener != null) {
                                        JsonObject result = response.body();
                                        if (result == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        OtpMethod otpMethod = OtpRequestManager.this.method;
                                        if (otpMethod == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        listener.onOtpResponse(result, otpMethod, "");
                                    }
                                    return;
                                }

                                // Worked case: a 200 response whose body code is 401 is neither
                                // 200 nor 400, so it returns here with no dialog and no retry.
                                if (resultCode == null || resultCode.intValue() != 400) {
                                    return;
                                }

                                JsonPrimitive messageField;
                                String message;
                                if (body != null && (messageField = body.getAsJsonPrimitive("message")) != null) {
                                    message = messageField.getAsString();
                                } else {
                                    message = null;
                                }

                                Context dialogContext = OtpRequestManager.this.context;
                                if (dialogContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                if (message == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener == null) {
                                    Intrinsics.throwNpe();
                                }

                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                                return;
                            }

                            // The retry happens before the session-expired dialog. A null listener
                            // skips only the retry.
                            if (statusCode == 401) {
                                OtpCallback listener = OtpRequestManager.this.callback;
                                if (listener != null) {
                                    OtpMethod otpMethod = OtpRequestManager.this.method;
                                    if (otpMethod == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    listener.onRetry(otpMethod);
                                }

                                Context sessionContext = OtpRequestManager.this.context;
                                if (sessionContext == null) {
                                    Intrinsics.throwNpe();
                                }

                                DialogHelper.instance.showSessionExpiredDialog(sessionContext);
                                return;
                            }

                            // Unexpected statuses such as 403 or 503 reach here and show the
                            // generic dialog. Its buttons lead back to onRetry through
                            // OtpDialogCallback.
                            Context dialogContext = OtpRequestManager.this.context;
                            if (dialogContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener == null) {
                                Intrinsics.throwNpe();
                            }

                            OtpMethod otpMethod = OtpRequestManager.this.method;
                            if (otpMethod == null) {
                                Intrinsics.throwNpe();
                            }

                            showDialog(dialogContext, "Error", message, true, false, listener, otpMethod);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                            Context toastContext = OtpRequestManager.this.context;
                            if (toastContext == null) {
                                Intrinsics.throwNpe();
                            }

                            Context resourceContext = OtpRequestManager.this.context;
                            if (resourceContext == null) {
                                Intrinsics.throwNpe();
                            }

                            String message = resourceContext.getString(R.string.somethingwentwrong_message);
                            DialogHelper.instance.showToast(toastContext, message);
                            OtpCallback listener = OtpRequestManager.this.callback;
                            if (listener != null) {
                                OtpMethod otpMethod = OtpRequestManager.this.method;
                                if (otpMethod == null) {
                                    Intrinsics.throwNpe();
                                }

                                listener.onRetry(otpMethod);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Implemented by callers to receive outcomes. Every call made by this class, directly or
     * through a dialog, passes back the manager's own method.
     */
    public interface OtpCallback {
        /**
         * response is the full JSON body of a reply whose code field was 200. message is always an
         * empty string in this class's calls.
         */
        void onOtpResponse(@NotNull JsonObject response, @NotNull OtpMethod method, @NotNull String message);

        /**
         * Called on HTTP 401, on any exception while handling a reply, and from either button of
         * any error dialog built by showDialog.
         */
        void onRetry(@NotNull OtpMethod method);
    }

    /**
     * Generate makes the constructor send an OTP request at once. Verify makes it send nothing,
     * leaving the verify methods as the only requests.
     */
    public static enum OtpMethod {
        Generate,
        Verify;
    }
}
