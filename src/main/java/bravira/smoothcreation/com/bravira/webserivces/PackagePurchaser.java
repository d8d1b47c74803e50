/*
 * Sends a paid purchase or subscription request as soon as an instance is constructed, then
 * reports the result through a ResponseCallback and through DialogHelper dialogs. The constructor
 * stores the payment details, reads deviceId from the context's auth header and builds a Retrofit
 * for the base URL. It then calls purchaseMovie for MediaType.Video and subscribePackage for any
 * other type. Both methods enqueue one asynchronous call with the same six values and handle the
 * response the same way: success needs HTTP 200 and a body field code equal to 200, and other
 * outcomes call onError. The stored context is read again inside the callbacks for dialogs and
 * string resources.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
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

public final class PackagePurchaser {

    private Context context;
    private String amount;
    private String packageId;
    private String paymentMethod;
    private String refId;

    private ResponseCallback callback;
    private String token;
    private String deviceId;
    private Retrofit retrofit;

    /**
     * Each new instance sends at most one request, chosen by purchaseType; the instance is kept
     * alive only as the owner of the fields the callbacks read later.
     */
    public PackagePurchaser(Context context, String amount, String packageId, String token, String paymentMethod,
                            String refId, ResponseCallback callback, AppConstants.MediaType purchaseType) {
        // This empty default is overwritten a few lines down by the refId argument, so passing
        // null still leaves refId null.
        this.refId = "";
        AppConstants.MediaType mapd = AppConstants.MediaType.Others;

        this.context = context;
        this.amount = amount;
        this.paymentMethod = paymentMethod;
        this.packageId = packageId;
        this.callback = callback;
        this.token = token;
        this.refId = refId;

        AppUtils.Companion companion = AppUtils.Companion;
        Context storedContext = this.context;
        // A null context fails here with NullPointerException, before deviceId or retrofit are set
        // and before any request is sent.
        if (storedContext == null) {
            throw new NullPointerException();
        }

        // deviceId is the auth header string from AppUtils and is sent as the first argument of
        // both service calls.
        this.deviceId = companion.getAuthHeader(storedContext);
        this.retrofit = NetworkHelper.instance.createRetrofit(AppConstants.Companion.getBaseUrl());
        // Only MediaType.Video routes to purchaseMovie; Others, any other value and null all go to
        // subscribePackage.
        if (purchaseType == AppConstants.MediaType.Video) {
            purchaseMovie();
        } else {
            subscribePackage();
        }
    }

    // Without a purchase type the package is subscribed (MediaType.Others).
    public PackagePurchaser(Context context, String amount, String packageId, String token, String paymentMethod,
                            String refId, ResponseCallback callback) {
        this(context, amount, packageId, token, paymentMethod, refId, callback, AppConstants.MediaType.Others);
    }

    /**
     * Calls BuyMovie with deviceId, packageId, amount, token, refId and paymentMethod in that
     * order; if retrofit is null or no Call comes back, nothing is sent and the callback never
     * fires.
     */
    private final void purchaseMovie() {
        DamiWebServices.PackageService buyPackageService = null;
        Retrofit retrofit = this.retrofit;
        if (retrofit != null) {
            buyPackageService = retrofit.create(DamiWebServices.PackageService.class);
        }

        if (buyPackageService != null) {
            Call<JsonObject> call = buyPackageService.BuyMovie(this.deviceId, this.packageId, this.amount, this.token, this.refId, this.paymentMethod);
            if (call != null) {
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // code stays 0 when the body or its code field is missing, which sends the
                        // response to the verification-error path below.
                        int code = 0;
                        try {
                            // A null response gives a null statusCode, which skips the 200 and 401
                            // branches and ends in the something-went-wrong dialog.
                            Integer statusCode = response != null ? Integer.valueOf(response.code()) : null;
                            // The HTTP status and the body's code must both be 200; HTTP 200 with
                            // {"code": 402, "message": "Declined"} shows a dialog reading Declined
                            // and then calls onError.
                            if (statusCode != null && statusCode.intValue() == 200) {
                                JsonObject body = response != null ? response.body() : null;
                                // A code field that is an object or array, or a non-numeric
                                // string, throws from Gson here and is handled by the generic
                                // Exception catch below.
                                JsonPrimitive codeElement = body != null ? body.getAsJsonPrimitive("code") : null;
                                if (codeElement != null) {
                                    code = codeElement.getAsInt();
                                }
                                if (code == 200) {
                                    // With no callback set, a successful purchase ends silently,
                                    // with no dialog and no notification.
                                    ResponseCallback callback = PackagePurchaser.this.callback;
                                    if (callback != null) {
                                        JsonObject body2;
                                        if (response != null) {
                                            body2 = response.body();
                                        } else {
                                            body2 = null;
                                        }
                                        if (body2 != null) {
                                            // Exceptions thrown inside onSuccess reach the catch
                                            // blocks below, so the caller can receive onError
                                            // after onSuccess, together with an error dialog.
                                            callback.onSuccess(body2);
                                            return;
                                        }
                                        throw new NullPointerException();
                                    }
                                    return;
                                }
                                JsonObject body2 = response != null ? response.body() : null;
                                // The server's message field is shown when present; HTTP 200 with
                                // an empty object {} has code 0 and no message, so it shows
                                // Verification Error.
                                JsonPrimitive messageElement = body2 != null ? body2.getAsJsonPrimitive("message") : null;
                                String message = messageElement != null ? messageElement.getAsString() : null;
                                if (message == null) {
                                    message = "Verification Error";
                                }
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context dialogContext = PackagePurchaser.this.context;
                                if (dialogContext == null) {
                                    throw new NullPointerException();
                                }
                                // The dialog is requested before onError is called, so the
                                // callback runs after the dialog has been asked for.
                                dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", message.toString(), true, false, null);
                                ResponseCallback callback = PackagePurchaser.this.callback;
                                if (callback != null) {
                                    callback.onError();
                                    return;
                                }
                                return;
                            } else if (statusCode != null && statusCode.intValue() == 401) {
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context dialogContext = PackagePurchaser.this.context;
                                if (dialogContext == null) {
                                    throw new NullPointerException();
                                }
                                dialogHelper.showSessionExpiredDialog(dialogContext);
                                ResponseCallback callback = PackagePurchaser.this.callback;
                                if (callback != null) {
                                    callback.onError();
                                    return;
                                }
                                return;
                            } else if (statusCode == null || statusCode.intValue() != 500) {
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context dialogContext = PackagePurchaser.this.context;
                                if (dialogContext == null) {
                                    throw new NullPointerException();
                                }
                                Context messageContext = PackagePurchaser.this.context;
                                if (messageContext == null) {
                                    throw new NullPointerException();
                                }
                                dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", messageContext.getString(R.string.somethingwentwrong_message), true, false, null);
                                ResponseCallback callback = PackagePurchaser.this.callback;
                                if (callback != null) {
                                    callback.onError();
                                    return;
                                }
                                return;
                            } else {
                                // Reached only for HTTP 500, which gets the server-problem string
                                // instead.
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context dialogContext = PackagePurchaser.this.context;
                                if (dialogContext == null) {
                                    throw new NullPointerException();
                                }
                                Context messageContext = PackagePurchaser.this.context;
                                if (messageContext == null) {
                                    throw new NullPointerException();
                                }
                                dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", messageContext.getString(R.string.server_problem), true, false, null);
                                ResponseCallback callback = PackagePurchaser.this.callback;
                                if (callback != null) {
                                    callback.onError();
                                    return;
                                }
                                return;
                            }
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            ResponseCallback callback = PackagePurchaser.this.callback;
                            if (callback != null) {
                                callback.onError();
                            }
                            DialogHelper dialogHelper = DialogHelper.instance;
                            Context dialogContext = PackagePurchaser.this.context;
                            if (dialogContext == null) {
                                throw new NullPointerException();
                            }
                            Context messageContext = PackagePurchaser.this.context;
                            if (messageContext == null) {
                                throw new NullPointerException();
                            }
                            dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", messageContext.getString(R.string.parse_error), true, false, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ResponseCallback callback = PackagePurchaser.this.callback;
                            if (callback != null) {
                                callback.onError();
                            }
                            DialogHelper dialogHelper = DialogHelper.instance;
                            Context dialogContext = PackagePurchaser.this.context;
                            if (dialogContext == null) {
                                throw new NullPointerException();
                            }
                            Context messageContext = PackagePurchaser.this.context;
                            if (messageContext == null) {
                                throw new NullPointerException();
                            }
                            dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", messageContext.getString(R.string.somethingwentwrong_message), true, false, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ResponseCallback callback = PackagePurchaser.this.callback;
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow as purchaseMovie, but calls SubscribePackage with the same six arguments in the
     * same order; the response handling below matches purchaseMovie branch for branch.
     */
    private final void subscribePackage() {
        DamiWebServices.PackageService buyPackageService = null;
        Retrofit retrofit = this.retrofit;
        if (retrofit != null) {
            buyPackageService = retrofit.create(DamiWebServices.PackageService.class);
        }

        if (buyPackageService != null) {
            Call<JsonObject> call = buyPackageService.SubscribePackage(this.deviceId, this.packageId,
                    this.amount, this.token, this.refId, this.paymentMethod);
            if (call != null) {
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // As in purchaseMovie, a missing body or code field leaves code at 0 and
                        // leads to the verification-error dialog.
                        int code = 0;
                        try {
                            // A null response gives a null statusCode, which falls through to the
                            // something-went-wrong branch.
                            Integer statusCode = response != null ? Integer.valueOf(response.code()) : null;
                            // Success needs HTTP 200 and a body whose code is also 200; HTTP 200
                            // with {"code": 200} calls onSuccess with that same object.
                            if (statusCode != null && statusCode.intValue() == 200) {
                                JsonObject body = response != null ? response.body() : null;
                                // A non-numeric or non-primitive code makes Gson throw, which the
                                // generic Exception catch turns into onError plus a dialog.
                                JsonPrimitive codeElement = body != null ? body.getAsJsonPrimitive("code") : null;
                                if (codeElement != null) {
                                    code = codeElement.getAsInt();
                                }
                                if (code == 200) {
                                    ResponseCallback callback = PackagePurchaser.this.callback;
                                    if (callback != null) {
                                        JsonObject body2;
                                        if (response != null) {
                                            body2 = response.body();
                                        } else {
                                            body2 = null;
                                        }
                                        if (body2 != null) {
                                            // An exception thrown by onSuccess is caught below, so
                                            // the caller may see onError after onSuccess.
                                            callback.onSuccess(body2);
                                            return;
                                        }
                                        throw new NullPointerException();
                                    }
                                    return;
                                }
                                // When the body code is not 200, the server's message is shown if
                                // present, with Verification Error as the fallback.
                                JsonObject body2 = response != null ? response.body() : null;
                                JsonPrimitive messageElement = body2 != null ? body2.getAsJsonPrimitive("message") : null;
                                String message = messageElement != null ? messageElement.getAsString() : null;
                                if (message == null) {
                                    message = "Verification Error";
                                }
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context dialogContext = PackagePurchaser.this.context;
                                if (dialogContext == null) {
                                    throw new NullPointerException();
                                }
                                dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", message.toString(), true, false, null);
                                ResponseCallback callback = PackagePurchaser.this.callback;
                                if (callback != null) {
                                    callback.onError();
                                    return;
                                }
                                return;
                            } else if (statusCode != null && statusCode.intValue() == 401) {
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context dialogContext = PackagePurchaser.this.context;
                                if (dialogContext == null) {
                                    throw new NullPointerException();
                                }
                                dialogHelper.showSessionExpiredDialog(dialogContext);
                                ResponseCallback callback = PackagePurchaser.this.callback;
                                if (callback != null) {
                                    callback.onError();
                                    return;
                                }
                                return;
                            } else if (statusCode == null || statusCode.intValue() != 500) {
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context dialogContext = PackagePurchaser.this.context;
                                if (dialogContext == null) {
                                    throw new NullPointerException();
                                }
                                Context messageContext = PackagePurchaser.this.context;
                                if (messageContext == null) {
                                    throw new NullPointerException();
                                }
                                dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", messageContext.getString(R.string.somethingwentwrong_message), true, false, null);
                                ResponseCallback callback = PackagePurchaser.this.callback;
                                if (callback != null) {
                                    callback.onError();
                                    return;
                                }
                                return;
                            } else {
                                DialogHelper dialogHelper = DialogHelper.instance;
                                Context dialogContext = PackagePurchaser.this.context;
                                if (dialogContext == null) {
                                    throw new NullPointerException();
                                }
                                Context messageContext = PackagePurchaser.this.context;
                                if (messageContext == null) {
                                    throw new NullPointerException();
                                }
                                dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", messageContext.getString(R.string.server_problem), true, false, null);
                                ResponseCallback callback = PackagePurchaser.this.callback;
                                if (callback != null) {
                                    callback.onError();
                                    return;
                                }
                                return;
                            }
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            ResponseCallback callback = PackagePurchaser.this.callback;
                            if (callback != null) {
                                callback.onError();
                            }
                            DialogHelper dialogHelper = DialogHelper.instance;
                            Context dialogContext = PackagePurchaser.this.context;
                            if (dialogContext == null) {
                                throw new NullPointerException();
                            }
                            Context messageContext = PackagePurchaser.this.context;
                            if (messageContext == null) {
                                throw new NullPointerException();
                            }
                            dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", messageContext.getString(R.string.parse_error), true, false, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ResponseCallback callback = PackagePurchaser.this.callback;
                            if (callback != null) {
                                callback.onError();
                            }
                            DialogHelper dialogHelper = DialogHelper.instance;
                            Context dialogContext = PackagePurchaser.this.context;
                            if (dialogContext == null) {
                                throw new NullPointerException();
                            }
                            Context messageContext = PackagePurchaser.this.context;
                            if (messageContext == null) {
                                throw new NullPointerException();
                            }
                            dialogHelper.showOptionalButtonsDialog(dialogContext, "Error", messageContext.getString(R.string.somethingwentwrong_message), true, false, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ResponseCallback callback = PackagePurchaser.this.callback;
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }
        }
    }
}
