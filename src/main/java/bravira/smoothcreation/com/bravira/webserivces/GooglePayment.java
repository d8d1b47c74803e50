/*
 * Starts a payment request the moment an instance is constructed and reports its outcome to a
 * PaymentCallback. The constructor stores the payment details, reads the auth header through
 * AppUtils, builds a Retrofit client from NetworkHelper and then calls beginPayment, so creating
 * the object is what sends the request. beginPayment builds the GoogePayService call and enqueues
 * it, and the anonymous callback reads the stored context, token and callback fields when the
 * reply arrives. Every callback invocation passes back the original payment token, and network or
 * session failures also open a dialog before the caller is told.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Begins a Google Pay payment for the content.
 */
public final class GooglePayment {

    /**
     * Context from the caller
     */
    private Context context;

    /**
     * Token
     */
    private String token;

    /**
     * Amount
     */
    private String amount;

    /**
     * Payment type
     */
    private Integer type;

    /**
     * Authorization header of the signed-in user
     */
    private String userId;

    /**
     * Currency code
     */
    private String currencyCode;

    /**
     * Product id
     */
    private String productId;

    /**
     * Callback
     */
    private PaymentCallback callback;

    /**
     * Retrofit instance
     */
    private Retrofit retrofit;

    /**
     * Initialize the google payment
     */
    public GooglePayment(Context context, String token, String amount, int type, String currencyCode, String productId, PaymentCallback googlePaymentCallback) {
        // A null for any object argument throws here, naming the parameter, before any field is
        // set or any request is sent; type is a plain int and needs no check.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(amount, "amount");
        Intrinsics.checkParameterIsNotNull(currencyCode, "currencyCode");
        Intrinsics.checkParameterIsNotNull(productId, "productId");
        Intrinsics.checkParameterIsNotNull(googlePaymentCallback, "googlePaymentCallback");

        this.context = context;
        this.token = token;
        this.amount = amount;
        // The int is boxed into the Integer field and later sent as its decimal text, so type 3
        // goes out as "3".
        this.type = type;
        this.currencyCode = currencyCode;
        this.productId = productId;
        callback = googlePaymentCallback;

        // Read once; if it is null, beginPayment throws a NullPointerException out of the
        // constructor and no request is sent.
        userId = AppUtils.Companion.getAuthHeader(context);

        NetworkHelper networkHelper = NetworkHelper.instance;
        // Must be assigned before beginPayment runs, since that method reads this field; a null
        // client means no request and no callback at all.
        retrofit = networkHelper.createRetrofit(AppConstants.IntentKeys.getBaseUrl());

        // Runs last so every field it reads is already set; there is no separate start method, so
        // each instance sends at most one request.
        beginPayment();
    }

    /**
     * Begin payment
     */
    private final void beginPayment() {
        Retrofit retrofit = this.retrofit;
        // A null client or service skips the request silently, and the caller's callback is never
        // invoked.
        DamiWebServices.GoogePayService googePayService = retrofit != null ? retrofit.create(DamiWebServices.GoogePayService.class) : null;
        if (googePayService != null) {
            String authHeader = this.userId;
            if (authHeader == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // The field is always set from an int in the constructor, so this never yields the
            // text "null".
            String typeValue = String.valueOf(this.type);
            String amountValue = this.amount;
            if (amountValue == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Unlike the other values, a missing product id is sent as an empty string instead of
            // throwing.
            String productId = this.productId;
            if (productId == null) {
                productId = "";
            }
            String currency = this.currencyCode;
            if (currency == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The token is both sent with the request and handed back in every callback, so the
            // caller can match a result to its payment.
            String paymentToken = this.token;
            if (paymentToken == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Arguments follow the service method's order: auth header, type, amount, product id,
            // the fixed method label "Google Pay", currency and token.
            Call<com.google.gson.JsonObject> beginPayment = googePayService.beginPayment(authHeader, typeValue, amountValue, productId, "Google Pay", currency, paymentToken);
            if (beginPayment != null) {
                // Captured so the anonymous callback below can read this instance's fields when
                // the reply comes back.
                final GooglePayment googlePayment = this;

                // enqueue returns at once; exactly one of the two methods below runs later,
                // onFailure when no HTTP reply was received and onResponse for any status code.
                beginPayment.enqueue(new Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                        Intrinsics.checkParameterIsNotNull(call, "call");
                        Intrinsics.checkParameterIsNotNull(t, "t");
                        Context context = googlePayment.context;
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String string = context.getString(R.string.networkproblem_message);
                        Intrinsics.checkExpressionValueIsNotNull(string, "context!!.getString(R.st\u2026g.networkproblem_message)");
                        // The network-problem dialog is requested before the caller's onError
                        // runs.
                        DialogHelper.instance.showOptionalButtonsDialog(context, "Error", string, true, false, null);
                        PaymentCallback callback = googlePayment.callback;
                        if (callback != null) {
                            String failedToken = googlePayment.token;
                            if (failedToken == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // The message passed on is a fixed English text, not the localized
                            // string shown in the dialog.
                            callback.onError("something went wrong", failedToken);
                        }
                    }

                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                        Intrinsics.checkParameterIsNotNull(call, "call");
                        Intrinsics.checkParameterIsNotNull(response, "response");
                        try {
                            // Only 200 counts as success; any other code, even another 2xx such as
                            // 201, falls through to the error handling below.
                            int code = response.code();

                            if (code == 200) {
                                PaymentCallback callback = googlePayment.callback;
                                if (callback != null) {
                                    // A 200 with no body throws a NullPointerException, which the
                                    // generic catch below turns into onError with the
                                    // something-went-wrong text.
                                    com.google.gson.JsonObject body = response.body();

                                    if (body != null) {
                                        Intrinsics.checkExpressionValueIsNotNull(body, "response?.body()!!");

                                        String successToken = googlePayment.token;
                                        if (successToken != null) {
                                            callback.onSuccess(body, successToken);
                                            return;
                                        } else {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                }
                                // With no callback set, a 200 reply is ignored.
                                return;
                            }
                            // A 401 opens the session-expired dialog and then reports an empty
                            // message, unlike the other error paths, which pass a string resource
                            // or fixed text.
                            if (code == 401) {
                                Context context = googlePayment.context;
                                if (context != null) {
                                    DialogHelper.instance.showSessionExpiredDialog(context);
                                    PaymentCallback callback = googlePayment.callback;
                                    if (callback == null) {
                                        return;
                                    }

                                    String expiredToken = googlePayment.token;
                                    if (expiredToken != null) {
                                        callback.onError("", expiredToken);
                                        return;
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                            // Any other status code, for example 404 or 500, reports the
                            // something-went-wrong string; unlike onFailure and 401, no dialog is
                            // opened here.
                            PaymentCallback callback = googlePayment.callback;
                            if (callback == null) {
                                return;
                            }
                            Context context = googlePayment.context;
                            if (context != null) {
                                // getString resolves the localized text from the caller's context
                                // at reply time.
                                String string = context.getString(R.string.somethingwentwrong_message);
                                Intrinsics.checkExpressionValueIsNotNull(string, "context!!.getString(R.st\u2026methingwentwrong_message)");
                                String errorToken = googlePayment.token;
                                if (errorToken != null) {
                                    callback.onError(string, errorToken);
                                    return;
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } catch (com.google.gson.JsonParseException e) {
                            // Exceptions of type com.google.gson.JsonParseException get the parse_error message. Every other
                            // exception is handled by the generic branch below.
                            PaymentCallback callback = googlePayment.callback;
                            // With no callback set, the exception is dropped without any message
                            // or dialog.
                            if (callback != null) {
                                Context parseContext = googlePayment.context;
                                if (parseContext != null) {
                                    String string = parseContext.getString(R.string.parse_error);
                                    Intrinsics.checkExpressionValueIsNotNull(string, "context!!.getString(R.string.parse_error)");
                                    String parseToken = googlePayment.token;
                                    if (parseToken != null) {
                                        callback.onError(string, parseToken);
                                        return;
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                            return;
                        } catch (Exception e) {
                            // Also catches the NullPointerExceptions thrown above for a missing
                            // body or token, and anything thrown by the caller's onSuccess or
                            // onError, so a callback whose onSuccess throws then also receives
                            // onError.
                            PaymentCallback callback = googlePayment.callback;
                            if (callback != null) {
                                Context errorContext = googlePayment.context;
                                if (errorContext != null) {
                                    String message = errorContext.getString(R.string.somethingwentwrong_message);
                                    Intrinsics.checkExpressionValueIsNotNull(message, "context!!.getString(R.st\u2026methingwentwrong_message)");
                                    String exceptionToken = googlePayment.token;
                                    if (exceptionToken != null) {
                                        callback.onError(message, exceptionToken);
                                        return;
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                            return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Payment callback
     */
    public interface PaymentCallback {

        /**
         * Success
         */
        public abstract void onSuccess(com.google.gson.JsonObject result, String token);

        /**
         * Error
         */
        public abstract void onError(String message, String token);
    }
}
