/*
 * Presents a bottom-anchored sheet where the user enters a username or email to request a password
 * reset. onCreate styles the window, runs AppUtils.Companion.prepareActivity and calls initViews,
 * which wires the cancel and OK buttons and creates the LoadingDialog. It then sets context and
 * builds the Retrofit instance from the base URL. Pressing OK checks that the field is non-empty,
 * shows the loader and enqueues the ForgetPassword request. The callback hides the loader and maps
 * the HTTP status, the body's own code field and results.message to a success or error dialog; the
 * success dialog's positive button closes the activity.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import bravira.smoothcreation.com.bravira.Custom.LoadingDialog;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;
import bravira.smoothcreation.com.bravira.webserivces.DamiWebServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class ForgetPasswordActivity extends AppCompatActivity {
    private EditText emailOrUsernameField;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Created in initViews and shared with the request callback, which hides it before choosing
     * any dialog.
     */
    private LoadingDialog progressDialog;
    /**
     * Assigned last in onCreate, after initViews has attached the OK listener; when it is null,
     * submitForgotPassword creates no service and sends nothing.
     */
    private Retrofit retrofit;
    /**
     * Set in onCreate after initViews; each callback branch throws NullPointerException instead of
     * showing a dialog when it is null.
     */
    private Context context;

    /**
     * Static bridges that let the anonymous callback classes read private state and trigger the
     * private submit method.
     */
    public static final LoadingDialog getProgressDialog(ForgetPasswordActivity forgetPasswordActivity) {
        return forgetPasswordActivity.progressDialog;
    }

    public static final Context getActivityContext(ForgetPasswordActivity forgetPasswordActivity) {
        return forgetPasswordActivity.context;
    }

    public static final void handleOkClick(ForgetPasswordActivity forgetPasswordActivity) {
        forgetPasswordActivity.submitForgotPassword();
    }

    /**
     * The buttons are wired before the LoadingDialog exists. A click cannot reach
     * submitForgotPassword before onCreate returns, so the dialog is in place by then.
     */
    private final void initViews() {
        this.cancelButton = (TextView) findViewById(R.id.tv_forgetpw_cancel);
        this.okButton = (TextView) findViewById(R.id.tv_forgetpw_ok);
        this.emailOrUsernameField = findViewById(R.id.et_forgetpw);
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    ForgetPasswordActivity.this.finish();
                }
            });
        }
        if (this.okButton != null) {
            this.okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    ForgetPasswordActivity.handleOkClick(ForgetPasswordActivity.this);
                }
            });
        }
        this.progressDialog = new LoadingDialog(this);
    }

    /**
     * Only an empty field is rejected. Unlike a blank check, a value of "  " has length 2 and is
     * sent as-is, untrimmed.
     */
    private final void submitForgotPassword() {
        CharSequence charSequence = this.emailOrUsernameField != null ? this.emailOrUsernameField.getText() : null;
        if (charSequence == null || charSequence.length() == 0) {
            Toast.makeText(this, "Please enter username or email to proceed.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.progressDialog != null) {
            this.progressDialog.showLoading();
        }
        // A new service proxy is created from the shared Retrofit instance on each submission.
        DamiWebServices.ForgetPassword retrofitForgetPassword = retrofit != null ? this.retrofit.create(DamiWebServices.ForgetPassword.class) : null;
        if (retrofitForgetPassword != null) {
            String str = String.valueOf(this.emailOrUsernameField != null ? this.emailOrUsernameField.getText() : null);
            Call<JsonObject> call = retrofitForgetPassword.forgetPassword(str);
            if (call != null) {
                // enqueue runs the request asynchronously. Retrofit on Android delivers these
                // callbacks on the main thread, so they can touch the dialogs directly.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        LoadingDialog progressDialog = ForgetPasswordActivity.getProgressDialog(ForgetPasswordActivity.this);
                        if (progressDialog != null) {
                            progressDialog.hideLoading();
                        }
                        DialogHelper companion = DialogHelper.instance;

                        Context activityContext = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                        if (activityContext != null) {
                            String networkproblem_message = ForgetPasswordActivity.this.getString(R.string.networkproblem_message);
                            companion.showOptionalButtonsDialog(activityContext, "Error", networkproblem_message, true, false, null);
                        } else {
                            throw new NullPointerException();
                        }
                    }

                    @Override
                    public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                        LoadingDialog progressDialog = ForgetPasswordActivity.getProgressDialog(ForgetPasswordActivity.this);
                        if (progressDialog != null) {
                            progressDialog.hideLoading();
                        }
                        // Everything below runs inside one try. Any parsing error, such as a
                        // non-numeric code making getAsInt throw or a non-object results making
                        // getAsJsonObject throw, ends in the generic error dialog in the catch.
                        try {
                            JsonElement results;
                            JsonPrimitive codePrimitive;
                            JsonPrimitive messagePrimitive;
                            DialogHelper companion;
                            DialogHelper companion2;
                            Context activityContext;
                            String httpErrorMessage;
                            String message;
                            String errorMessage;
                            // An HTTP 200 is split again by the body's own numeric "code" field:
                            // 200 means success, 400 means an application error, and anything else
                            // shows the generic message. That includes a missing code or a missing
                            // body.
                            if (response.code() == 200) {
                                Integer num = null;
                                JsonObject body = response.body();
                                // num stays null when the body or its code primitive is absent,
                                // which routes to the final else.
                                if (!(body == null || (codePrimitive = body.getAsJsonPrimitive("code")) == null)) {
                                    num = codePrimitive.getAsInt();
                                }
                                if (num != null && num.intValue() == 200) {
                                    JsonObject successBody = response.body();
                                    if (successBody != null) {
                                        results = successBody.get("results");
                                    } else {
                                        results = null;
                                    }
                                    // A code of 200 with no results field throws the
                                    // NullPointerException in the else below, which the catch
                                    // turns into "Something went wrong.".
                                    if (results != null) {
                                        if (!(results == null)) {
                                            JsonObject resultsObject = results.getAsJsonObject();
                                            // When results exists but has no message, control
                                            // falls through to the block below with message null.
                                            // Example: {"code":200,"results":{}} shows the default
                                            // reset-link text.
                                            if (!(resultsObject == null || (messagePrimitive = resultsObject.getAsJsonPrimitive("message")) == null)) {
                                                message = messagePrimitive.getAsString();
                                                companion = DialogHelper.instance;
                                                activityContext = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                                                if (activityContext != null) {
                                                    // Only onPositive finishes the activity; the sheet
                                                    // stays open until that button is pressed.
                                                    companion.showOptionalButtonsDialog(activityContext, "Success", message == null ? "Password reset link sent to email. Please check your inbox/spam" : message, true, false, new DialogHelper.DialogCallback() {
                                                        @Override
                                                        public void onPositive() {
                                                            ForgetPasswordActivity.this.finish();
                                                        }

                                                        @Override
                                                        public void onNegative() {
                                                        }
                                                    });
                                                    return;
                                                }
                                                throw new NullPointerException();
                                            }
                                        }
                                    } else {
                                        throw new NullPointerException();
                                    }
                                    // Reached when results has no usable message. message was just
                                    // set to null, so the ternary picks the default text.
                                    message = null;
                                    companion = DialogHelper.instance;
                                    activityContext = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                                    if (activityContext != null) {
                                        companion.showOptionalButtonsDialog(activityContext, "Success", message == null ? "Password reset link sent to email. Please check your inbox/spam" : message, true, false, new DialogHelper.DialogCallback() {
                                            @Override
                                            public void onPositive() {
                                                ForgetPasswordActivity.this.finish();
                                            }

                                            @Override
                                            public void onNegative() {
                                            }
                                        });
                                        return;
                                    }
                                    throw new NullPointerException();
                                } else if (num != null && num.intValue() == 400) {
                                    JsonObject errorBody = response.body();
                                    if (errorBody != null) {
                                        results = errorBody.get("results");
                                    } else {
                                        results = null;
                                    }
                                    if (results != null) {
                                        if (!(results == null)) {
                                            JsonObject resultsObject = results.getAsJsonObject();
                                            if (!(resultsObject == null || (messagePrimitive = resultsObject.getAsJsonPrimitive("message")) == null)) {
                                                errorMessage = messagePrimitive.getAsString();
                                                companion = DialogHelper.instance;
                                                activityContext = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                                                if (activityContext != null) {
                                                    if (errorMessage == null) {
                                                        errorMessage = ForgetPasswordActivity.this.getString(R.string.somethingwentwrong_message);
                                                    }
                                                    companion.showOptionalButtonsDialog(activityContext, "Error", errorMessage, true, false, null);
                                                    return;
                                                }
                                                throw new NullPointerException();
                                            }
                                        }
                                    } else {
                                        throw new NullPointerException();
                                    }
                                    // Fallback for a 400 code without a message; the null check
                                    // below substitutes somethingwentwrong_message.
                                    errorMessage = null;
                                    companion = DialogHelper.instance;
                                    activityContext = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                                    if (activityContext != null) {
                                        if (errorMessage == null) {
                                            errorMessage = ForgetPasswordActivity.this.getString(R.string.somethingwentwrong_message);
                                        }
                                        companion.showOptionalButtonsDialog(activityContext, "Error", errorMessage, true, false, null);
                                        return;
                                    }
                                    throw new NullPointerException();
                                } else {
                                    companion = DialogHelper.instance;
                                    activityContext = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                                    if (activityContext != null) {
                                        companion.showOptionalButtonsDialog(activityContext, "Error", "Something went wrong.", true, false, null);
                                        return;
                                    } else {
                                        throw new NullPointerException();
                                    }
                                }
                            } else if (response.code() == 400) {
                                JsonObject body = response.errorBody() != null ? new Gson().fromJson(response.errorBody().string(), JsonObject.class) : null;
                                if (body != null) {
                                    results = body.get("results");
                                } else {
                                    results = null;
                                }
                                // An error body without a results field throws in the else below
                                // and is reported through the catch as "Something went wrong.".
                                if (results != null) {
                                    if (!(results == null)) {
                                        JsonObject resultsObject = results.getAsJsonObject();
                                        if (!(resultsObject == null || (messagePrimitive = resultsObject.getAsJsonPrimitive("message")) == null)) {
                                            httpErrorMessage = messagePrimitive.getAsString();
                                            companion = DialogHelper.instance;
                                            activityContext = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                                            if (activityContext != null) {
                                                if (httpErrorMessage == null) {
                                                    httpErrorMessage = ForgetPasswordActivity.this.getString(R.string.somethingwentwrong_message);
                                                }
                                                companion.showOptionalButtonsDialog(activityContext, "Error", httpErrorMessage, true, false, null);
                                                return;
                                            }
                                            throw new NullPointerException();
                                        }
                                    }
                                } else {
                                    throw new NullPointerException();
                                }
                                // Fallback for when the error body's results has no message;
                                // somethingwentwrong_message is shown instead.
                                httpErrorMessage = null;
                                companion = DialogHelper.instance;
                                activityContext = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                                if (activityContext != null) {
                                    if (httpErrorMessage == null) {
                                        httpErrorMessage = ForgetPasswordActivity.this.getString(R.string.somethingwentwrong_message);
                                    }
                                    companion.showOptionalButtonsDialog(activityContext, "Error", httpErrorMessage, true, false, null);
                                    return;
                                }
                                throw new NullPointerException();
                            } else {
                                companion2 = DialogHelper.instance;
                                activityContext = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                                if (activityContext != null) {
                                    companion2.showOptionalButtonsDialog(activityContext, "Error", "Something went wrong.", true, false, null);
                                    return;
                                }
                                throw new NullPointerException();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogHelper companion3 = DialogHelper.instance;
                            Context activityContext2 = ForgetPasswordActivity.getActivityContext(ForgetPasswordActivity.this);
                            if (activityContext2 != null) {
                                companion3.showOptionalButtonsDialog(activityContext2, "Error", "Something went wrong.", true, false, null);
                                return;
                            }
                            throw new NullPointerException();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.activity_forgotpassword);
        ActionBar supportActionBar = this.getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // Full-width dialog anchored to the bottom, without dimming the background
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1, -2);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setWindowAnimations(R.style.ItemViewDialog);
        // 80 is Gravity.BOTTOM.
        attributes.gravity = 80;
        // -3 equals ~2, so this clears only FLAG_DIM_BEHIND (0x2) and leaves the other flags set.
        attributes.flags &= -3;
        window.setAttributes(attributes);

        AppUtils.Companion.prepareActivity(this);
        this.initViews();
        // context and retrofit are assigned after initViews. That order works because the code
        // that reads them runs only after a later click.
        this.context = this;
        this.retrofit = NetworkHelper.instance.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
    }


}
