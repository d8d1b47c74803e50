/*
 * Runs a voucher screen shown as a transparent, undimmed panel pinned to the bottom of the
 * display, where the user types a code and redeems it. Typing ten or more characters sends the
 * code to VoucherValidator on each keystroke, and handleResponse fills or hides a status line and
 * a package line from results.remarks and results.package. Pressing the activate button sends the
 * code to PackagePurchaser with its own listener. That listener parses the reply into
 * SubscribeResponseModel, shows a success dialog that closes the screen, stores the expiry, the
 * raw reply and related values in preferences under one of two key sets chosen by package type,
 * and posts a subscription refresh event. A progress spinner is shown when either request starts
 * and hidden when a reply or a hideProgress call arrives.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.greenrobot.eventbus.EventBus;

import bravira.smoothcreation.com.bravira.ApiResponseListener;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.model.SubscribeResponseModel;
import bravira.smoothcreation.com.bravira.webserivces.PackagePurchaser;
import bravira.smoothcreation.com.bravira.webserivces.VoucherValidator;

import kotlin.text.StringsKt;

/**
 * Implements ApiResponseListener itself so it can be handed to VoucherValidator as the lookup
 * listener, while redemption replies go to a separate anonymous listener with different handling.
 */
public final class VoucherCodeActivity extends AppCompatActivity implements ApiResponseListener {

    /**
     * Set to this activity in onCreate; the redemption listener reads it for every dialog and
     * preference call and throws NullPointerException at any point where it is null.
     */
    private Context context;
    private EditText voucherCodeInput;
    private ProgressBar progressBar;
    private TextView detailsText;
    private TextView packageDetailText;
    /**
     * Holds the VoucherValidator, created in onCreate before setupViews attaches the text watcher,
     * so checkVoucher finds it set once typing can happen.
     */
    private VoucherValidator presenter;
    private Button activateButton;

    /**
     * Must run after setContentView, because each findViewById searches the inflated layout; a
     * view that is not found stays null and every later use of it is guarded.
     */
    private void setupViews() {
        Window dialog = getWindow();

        // Gravity and flags are edited on this object and take effect only when it is handed back
        // through setAttributes below.
        final WindowManager.LayoutParams attrs =
                dialog.getAttributes();
        // Full width with content height, which together with bottom gravity makes the window sit
        // as a strip along the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Color value 0 is fully transparent, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        getWindow().setWindowAnimations(R.style.ItemViewDialog);
        attrs.gravity = Gravity.BOTTOM;
        // AND with the complement clears only the dim flag, so the screen behind keeps its normal
        // brightness and every other flag is left as it was.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setAttributes(attrs);

        progressBar = findViewById(R.id.pb_vouchercode);

        voucherCodeInput = findViewById(R.id.et_voucher_code);
        detailsText = findViewById(R.id.tv_vouchercode_details);
        activateButton = findViewById(R.id.btn_activate_voucher);

        packageDetailText= findViewById(R.id.tv_vouchercode_packagedetail);
        if (activateButton!=null) {
            activateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CharSequence voucherText = voucherCodeInput != null ? voucherCodeInput.getText() : null;
                    // Only an empty field is rejected with a toast; any non-empty text, however
                    // short, goes straight to redemption without waiting for a lookup reply.
                    if (voucherText != null && voucherText.length() == 0) {
                        Toast.makeText(VoucherCodeActivity.this, "Please enter valid voucher code",Toast.LENGTH_LONG).show();
                    } else {
                        redeemVoucher();
                    }


                }
            });
        }
        if(voucherCodeInput != null){
            voucherCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    int length = charSequence != null ? charSequence.length() : 0;
                    // Look the code up once it is long enough to be a full voucher code
                    if(length>9){
                        // Example: typing a 12-character code one key at a time calls this at
                        // lengths 10, 11 and 12, so three lookups are sent and the spinner is
                        // shown each time; pasting it calls it once.
                        checkVoucher();
                    }else{
                        // At nine characters or fewer only the status line is hidden; the package
                        // line keeps whatever the last lookup reply set.
                        if(detailsText!=null)
                            detailsText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    @Override
    public void handleResponse(JsonObject jsonObject) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        AppUtils.Companion companion = AppUtils.Companion;
        String tag = "VOUCHER CODE-->";
        String jsonString = jsonObject.toString();
        // Logs the whole reply under a fixed tag before any field is read.
        companion.log(tag, jsonString);
        // Any failure while reading the response is swallowed, such as results not being an object
        // or a field holding a JSON object. The views not yet updated keep their earlier content. The
        // spinner was hidden above, so it never keeps spinning after a reply.
        try {
            JsonObject results = jsonObject.getAsJsonObject("results");
            JsonElement remarksElement = results != null ? results.get("remarks") : null;
            // A missing field or JSON null becomes an empty string, so all three cases hide the
            // status line the same way.
            String remarks = remarksElement != null && !remarksElement.isJsonNull() ? remarksElement.getAsString() : null;
            remarks = remarks != null ? remarks : "";
            // Example: {"results":{"remarks":"Valid"}} shows "Status: Valid", and since package is
            // absent the package line is hidden.
            if (remarks.length() > 0) {
                TextView textView = detailsText;
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                TextView textView2 = detailsText;
                if (textView2 != null) {
                    textView2.setText("Status: " + remarks);
                }
            } else {
                TextView textView3 = detailsText;
                if (textView3 != null) {
                    textView3.setVisibility(View.GONE);
                }
            }
            JsonElement packageElement = results != null ? results.get("package") : null;
            String packageName = packageElement != null && !packageElement.isJsonNull() ? packageElement.getAsString() : null;
            packageName = packageName != null ? packageName : "";
            // Same rule as remarks: a non-empty package name gets the "Package: " prefix, anything
            // else hides the line.
            if (packageName.length() > 0) {
                TextView textView6 = packageDetailText;
                if (textView6 != null) {
                    textView6.setText("Package: " + packageName);
                }
                TextView textView7 = packageDetailText;
                if (textView7 != null) {
                    textView7.setVisibility(View.VISIBLE);
                }
            } else {
                TextView textView8 = packageDetailText;
                if (textView8 != null) {
                    textView8.setVisibility(View.GONE);
                }

            }
            return;
        }catch (Exception ignored){
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vouchercode);
        context = this;
        // This activity is passed both as context and as the listener argument; redemption does
        // not go through this object.
        presenter = new VoucherValidator(this, this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The action bar is hidden so only the dialog-style layout shows.
            supportActionBar.hide();
        }
        setupViews();
    }

    /**
     * Starts redemption of the current text; the reply goes to the anonymous listener below, not
     * to this activity's handleResponse.
     */
    public final void redeemVoucher() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The code is sent as typed, with "COUPON" and the fixed values "0", "2" and "" as the
        // other arguments; the new PackagePurchaser is not stored, so nothing here can cancel or
        // reuse it.
        new PackagePurchaser(this, "0", "2", String.valueOf(voucherCodeInput != null ? voucherCodeInput.getText() : null), "COUPON", "", new ApiResponseListener() {
            @Override
            public void handleResponse(JsonObject jsonObject) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                try {
                    // Gson throws a JsonParseException subtype when the reply does not fit
                    // SubscribeResponseModel, which lands in the first catch below.
                    SubscribeResponseModel subscribeResponseModel = new Gson().fromJson(jsonObject, SubscribeResponseModel.class);
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    Context context1 = context;
                    if (context1 == null) {
                        throw new NullPointerException();
                    }
                    // Either button of the success dialog finishes the activity, so closing it in
                    // any way also closes the voucher screen.
                    dialogHelper.showConfirmDialog(context1, "Success", String.valueOf(subscribeResponseModel != null ? subscribeResponseModel.getMessage() : null), true, false, new DialogHelper.DialogCallback() {
                        @Override
                        public void onNegative() {
                            finish();
                        }

                        @Override
                        public void onPositive() {
                            finish();
                        }
                    });
                    SubscribeResponseModel.Results results = subscribeResponseModel.getResults();
                    // Read once here and used by both branches below, each storing it as a decimal
                    // string, for example 1700000000 becomes "1700000000".
                    Integer expiryDatetime =  results.getExpiryDatetime();
                    // Case-insensitive and null-safe: "s" or "S" takes the first branch, any other
                    // value, including a null package type, takes the karaoke branch.
                    if (StringsKt.equals(subscribeResponseModel.getResults() != null ? subscribeResponseModel.getResults().getPackageType() : null, "s", true)) {
                        PreferenceKeys.PreferenceAccessor acceesor = PreferenceKeys.accessor;
                        Context context2 = context;
                        if (context2 != null) {
                            // Each key is removed and then written, so after the branch it holds
                            // only the value from this reply.
                            acceesor.remove(context2, PreferenceKeys.accessor.getSubscriptionDateKey());
                            PreferenceKeys.PreferenceAccessor acceesor2 = PreferenceKeys.accessor;
                            Context context3 = context;
                            if (context3 != null) {
                                acceesor2.remove(context3, PreferenceKeys.accessor.getPackageDetailSongKey());
                                PreferenceKeys.PreferenceAccessor acceesor3 = PreferenceKeys.accessor;
                                Context context4 = context;
                                if (context4 != null) {
                                    // Stores the full raw reply JSON rather than the parsed model,
                                    // so a reader of this key can get every field the server sent.
                                    acceesor3.putString(context4, PreferenceKeys.accessor.getPackageDetailSongKey(), jsonObject.toString());
                                    PreferenceKeys.PreferenceAccessor acceesor4 = PreferenceKeys.accessor;
                                    Context context5 = context;
                                    if (context5 != null) {
                                        acceesor4.putString(context5, PreferenceKeys.accessor.getSubscriptionDateKey(), String.valueOf(expiryDatetime.intValue()));
                                        PreferenceKeys.PreferenceAccessor acceesor5 = PreferenceKeys.accessor;
                                        Context context6 = context;
                                        if (context6 != null) {
                                            // The payment token and payment method keys are
                                            // cleared only in this branch; the karaoke branch
                                            // leaves them as they were.
                                            acceesor5.remove(context6, PreferenceKeys.accessor.getGooglePayTokenKey());
                                            PreferenceKeys.PreferenceAccessor acceesor6 = PreferenceKeys.accessor;
                                            Context context7 = context;
                                            if (context7 != null) {
                                                acceesor6.remove(context7, PreferenceKeys.accessor.getSongPaymentMethodKey());
                                                // Stays 0 when results is null or the getter throws,
                                                // and the preference is still written with that 0.
                                                int hasRecurring = 0;
                                                try {
                                                    SubscribeResponseModel.Results results2 = subscribeResponseModel.getResults();
                                                    if (results2 != null) {
                                                        hasRecurring = results2.getHasRecurring();
                                                    }
                                                } catch (Exception ignored) { }

                                                PreferenceKeys.PreferenceAccessor acceesor7 = PreferenceKeys.accessor;
                                                Context context8 = context;
                                                if (context8 != null) {
                                                    acceesor7.putInt(context8, PreferenceKeys.accessor.getPackageRecurringKey(), hasRecurring);
                                                } else {
                                                    throw new NullPointerException();
                                                }

                                                // Defaults to an empty string, so the status key is
                                                // always overwritten even when the reply has no
                                                // status.
                                                String packageStatus = "";
                                                try {
                                                    SubscribeResponseModel.Results results3 = subscribeResponseModel.getResults();
                                                    String status = results3 != null ? results3.getStatus() : null;
                                                    if (status != null) {
                                                        packageStatus = status;
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                                PreferenceKeys.PreferenceAccessor accessor = PreferenceKeys.accessor;
                                                Context context15 = context;
                                                if (context15 != null) {
                                                    accessor.putString(context15, PreferenceKeys.accessor.getPackageStatusKey(), packageStatus);
                                                } else {
                                                    throw new NullPointerException();
                                                }
                                            } else {
                                                throw new NullPointerException();
                                            }
                                        } else {
                                            throw new NullPointerException();
                                        }
                                    } else {
                                        throw new NullPointerException();
                                    }
                                } else {
                                    throw new NullPointerException();
                                }
                            } else {
                                throw new NullPointerException();
                            }
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        // Writes only the karaoke date and karaoke detail keys; the recurring,
                        // status and payment keys are not touched here.
                        PreferenceKeys.PreferenceAccessor acceesor8 = PreferenceKeys.accessor;
                        Context context9 = context;
                        if (context9 != null) {
                            acceesor8.remove(context9, PreferenceKeys.accessor.getKaraokeSubscriptionDateKey());
                            PreferenceKeys.PreferenceAccessor acceesor9 = PreferenceKeys.accessor;
                            Context context10 = context;
                            if (context10 != null) {
                                acceesor9.putString(context10, PreferenceKeys.accessor.getKaraokeSubscriptionDateKey(), String.valueOf(expiryDatetime.intValue()));
                                PreferenceKeys.PreferenceAccessor acceesor10 = PreferenceKeys.accessor;
                                Context context11 = context;
                                if (context11 != null) {
                                    acceesor10.remove(context11, PreferenceKeys.accessor.getPackageDetailKaraokeKey());
                                    PreferenceKeys.PreferenceAccessor acceesor11 = PreferenceKeys.accessor;
                                    Context context12 = context;
                                    if (context12 != null) {
                                        acceesor11.putString(context12, PreferenceKeys.accessor.getPackageDetailKaraokeKey(), jsonObject.toString());
                                    } else {
                                        throw new NullPointerException();
                                    }
                                } else {
                                    throw new NullPointerException();
                                }
                            } else {
                                throw new NullPointerException();
                            }
                        } else {
                            throw new NullPointerException();
                        }
                    }
                    try {
                        // Posted only after all preference writes above, so any subscriber that
                        // reads these keys sees the new values; a failure here is only logged
                        // because the success dialog is already shown.
                        EventBus.getDefault().post(EventBusKeys.getRefreshSubscriptionEvent());
                    } catch (Exception e3) {
                        AppUtils.Companion.log("ERRORROROROR", e3.toString());
                    }
                } catch (JsonParseException jsonParseException) {
                    jsonParseException.printStackTrace();
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    Context context16 = context;
                    if (context16 != null) {
                        // Passes no callback, unlike the success dialog whose buttons finish the
                        // activity.
                        dialogHelper.showConfirmDialog(context16, "Error", getString(R.string.parse_error), true, false, null);
                    } else {
                        throw new NullPointerException();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    Context context17 = context;
                    if (context17 != null) {
                        dialogHelper.showConfirmDialog(context17, "Error", getString(R.string.somethingwentwrong_message), true, false, null);
                    } else {
                        throw new NullPointerException();
                    }
                }
            }

            @Override
            public void hideProgress() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Shows the spinner before sending; handleResponse or hideProgress hides it again.
     */
    public final void checkVoucher() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);

        }
        if(presenter!=null){
            // String.valueOf turns the current text into a plain string, so the lookup gets the
            // code as it stands at this keystroke.
            String result = String.valueOf(voucherCodeInput != null ? voucherCodeInput.getText() : null);
            result = result != null ? result : "";
            presenter.validateVoucher(result);
        }
    }
}
