/*
 * Runs the screen where a user buys a package by paying through a mobile carrier, laid out as a
 * bottom sheet over the previous screen. onCreate reads the package details from the launching
 * intent, and setupCarrierUi fills the screen for the carrier. For ncell, the flow goes to
 * NcellConsentActivity, and its result comes back through onActivityResult into verifyConsent.
 * Other carriers confirm the number, generate an OTP, show PIN entry and then verify it.
 * otpVisible decides what the confirm and back buttons do. mobileNumber and transactionId carry
 * data from the generate step into verification. A successful verification saves the subscription
 * to preferences and finishes with RESULT_OK.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import bravira.smoothcreation.com.bravira.Custom.LoadingDialog;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppPrefs;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.model.SubscribeResponseModel;
import bravira.smoothcreation.com.bravira.webserivces.OtpRequestManager;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the click listener for its three buttons and as the OtpCallback passed to every
 * OtpRequestManager it creates, so replies come back to onOtpResponse or onRetry on this same
 * instance.
 */
public final class NumberVerificationPaymentActivity extends AppCompatActivity implements View.OnClickListener, OtpRequestManager.OtpCallback {
    private EditText numberInput, pinInput;
    private TextView infoView, resendCodeView, packageAmountView, packageNameView;
    private Button confirmButton, backButton;
    private LinearLayout numberInputContainer, otpContainer;
    private ImageView packageImage;
    /**
     * Read from the ID extra with a default of 0, and sent to the server as text through
     * String.valueOf.
     */
    private Integer packageId;
    /**
     * carrier is compared to ncell and ntc ignoring case. It defaults to ncell when the launch
     * extra is absent and becomes empty when a consent result carries none. transactionId holds
     * the txn_id from the latest OTP response.
     */
    private String  packageAmount, packageName, carrier = "", transactionId;
    private Integer packageDays;
    private LoadingDialog loadingDialog;
    /**
     * False means confirm submits a number and back leaves the screen; true means confirm verifies
     * the PIN and back returns to number entry. Only showNumberInput and showOtpInput change it.
     */
    private Boolean otpVisible = false;
    /**
     * Recurring flag from the RECURRING extra; every request call converts null to 0 before
     * sending it.
     */
    private Integer recurring = 0;
    /**
     * carrierName is the upper-case name passed to verifyOtp and verifyConsent. mobileNumber is
     * the number last sent for a code or returned by consent. infoMessage is the carrier text that
     * back restores after PIN entry replaced it.
     */
    private String carrierName ="NCELL", mobileNumber = "", infoMessage="";
    /**
     * Reset to 0 on every Verify response, then read from the results for type-s packages and
     * saved as the recurring preference.
     */
    private Integer hasRecurring = 0;

    /**
     * Links a NcellConsentActivity launch to its result; onActivityResult ignores OK results that
     * carry any other request code.
     */
    private static int consentRequestCode = 5453;

    /**
     * Reads the package details with fallbacks: carrier ncell, amount 10, empty name, and 0 for
     * the numeric extras. It then builds the views and the carrier UI. initViews must run before
     * setupCarrierUi, because setupCarrierUi writes into the views that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_number_verification);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        /*Packageid & carrier checking*/
        Intent intent = getIntent();
        if (intent!=null && intent.getStringExtra(AppConstants.IntentKeys.getCarrierKey())!=null){
            carrier = intent.getStringExtra(AppConstants.IntentKeys.getCarrierKey());
        }else{
            carrier = "ncell";
        }
        if (getIntent()!=null){
            packageId = getIntent().getIntExtra("ID",0);
        }
        if (getIntent()!=null && getIntent().getStringExtra("AMOUNT")!=null){
            packageAmount = getIntent().getStringExtra("AMOUNT");
        }else {
            packageAmount = "10";
        }
        if (getIntent()!=null){
            packageDays = getIntent().getIntExtra("NODAYS",0);
        }
        if (getIntent()!=null && getIntent().getStringExtra("PACKAGENAME")!=null){
            packageName = getIntent().getStringExtra("PACKAGENAME");
        }else{
            packageName = "";
        }
        // recurring is null only when there is no intent; every later use maps null to 0.
        if (getIntent()!=null){
            recurring = getIntent().getIntExtra("RECURRING",0);
        }else{
            recurring = null;
        }
        // Created once here and shown before each request; onOtpResponse and onRetry dismiss it.
        loadingDialog = new LoadingDialog(this);

        initViews();
        setupCarrierUi();
    }
    /**
     * Turns the window into a full-size transparent sheet anchored at the bottom, with no dimming
     * behind it. It then looks up the views and registers this activity as their click listener. A
     * view missing from the layout stays null and gets no listener.
     */
    @SuppressLint("SetTextI18n")
    private void initViews(){

        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.ItemViewDialog);
        wlp.gravity = Gravity.BOTTOM;
        // Clears only the dim flag and keeps any other flags already in the attributes.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Changes to the attributes take effect only once they are set back on the window.
        getWindow().setAttributes(wlp);

        numberInputContainer = findViewById(R.id.container_number_input);
        packageImage = findViewById(R.id.iv_numberverify_package);
        numberInput = findViewById(R.id.et_number_verification);
        pinInput = findViewById(R.id.et_pin_verification);
        confirmButton = findViewById(R.id.btn_numberverification_confirm);
        backButton = findViewById(R.id.btn_numberverification_buy_back);
        infoView = findViewById(R.id.tv_numberverification_info);
        otpContainer = findViewById(R.id.container_otp_verification);
        packageAmountView = findViewById(R.id.tv_numberverification_packageamount);
        packageNameView = findViewById(R.id.tv_numberverification_packagename);
        resendCodeView = findViewById(R.id.tv_resend_code);

        if (confirmButton!= null){
            confirmButton.setOnClickListener(this);
        }
        if (backButton!= null){
            backButton.setOnClickListener(this);
        }
        if (resendCodeView != null){
            resendCodeView.setOnClickListener(this);
        }

    }

    /**
     * Returns to the number step. clearComposingText drops only the keyboard's pending
     * composition, so any typed PIN text stays in the field.
     */
    private void showNumberInput(){
        otpVisible = false;
        if (numberInputContainer!= null){
            numberInputContainer.setVisibility(View.VISIBLE);
        }
        if (pinInput!=null){
            pinInput.setVisibility(View.GONE);
        }
        if (otpContainer!= null){
            otpContainer.setVisibility(View.GONE);
        }
        if (pinInput!=null){
            pinInput.clearComposingText();
        }
    }

    /**
     * Switches to PIN entry and sizes the PIN by carrier: 5 digits for ncell and 6 for anything
     * else. For example, carrier "NTC" gets length 6, the 6-digit info text and the hint "Enter
     * your 6 digit pin number".
     */
    private void showOtpInput(){
        otpVisible = true;
        if (numberInputContainer!=null){
            numberInputContainer.setVisibility(View.GONE);
        }
        if (pinInput!=null){
            pinInput.setVisibility(View.VISIBLE);
        }
        if (otpContainer!= null){
            otpContainer.setVisibility(View.VISIBLE);
        }

        int otpLength = 6;
        String otpHint = "Enter your 6 digit pin number";
        if (carrier.equalsIgnoreCase("ncell")){
            otpLength = 5;
            if (infoView!=null){
                infoView.setText("We have sent you verification code in your SMS inbox.\n" +
                        "Please enter 5 digit pin you received to proceed.");
            }
            otpHint = "Enter your 5 digit pin number";
        }else{
            otpLength = 6;
            if (infoView!=null){
                infoView.setText("We have sent you verification code in your SMS inbox.\n" +
                        "Please enter 6 digit pin you received to proceed.");
            }
        }
        if (pinInput!=null){
            Editable editable = pinInput.getText();
            if (editable!=null){
                // Caps typed input at otpLength characters. setFilters replaces any filters
                // already on this Editable.
                editable.setFilters( new InputFilter[] {new InputFilter.LengthFilter(otpLength)} );
            }
        }

        if (pinInput!= null){
            pinInput.setHint(otpHint);
        }
    }

    /**
     * Picks the carrier name, info text and any stored number for the carrier. A stored number is
     * filled in and locked by making the field not focusable. For ncell, any network type other
     * than 1 opens the consent screen at once and returns before the info text, package labels and
     * icon are set. An unknown carrier keeps the name NCELL and a generic message, with no number
     * filled in.
     */
    private void setupCarrierUi(){
        if (carrier!=null && carrier.equalsIgnoreCase("ncell")){
            carrierName = "NCELL";
            infoMessage = "Please enter your 10-digit Ncell mobile number to proceed.";
            String mobilenumber = AppPrefs.store.getStringPref(this,AppPrefs.store.getUserMobileNumberKey(),"");
            boolean isEmptynumber = mobilenumber == null || mobilenumber.length() == 0;
            if (!isEmptynumber){
                if (numberInput!=null){
                    numberInput.setText(mobilenumber);
                }
                if (numberInput!=null){
                    numberInput.setFocusable(false);
                }
            }else{
                if (numberInput!=null){
                    numberInput.setFocusable(true);
                }
            }

            // In this branch the user never types a number here. The consent screen takes over,
            // and its result arrives in onActivityResult under consentRequestCode.
            int consentCodeType = AppUtils.Companion.getNetworkType(this);
            if (consentCodeType!=1){
                String mobileNumber = String.valueOf(numberInput == null ? null :numberInput.getText());
                Intent consentIntent = new Intent(this, NcellConsentActivity.class);
                consentIntent.putExtra(AppConstants.IntentKeys.getCarrierKey(),carrier);
                consentIntent.putExtra("PACKAGENAME",packageName);
                consentIntent.putExtra("NODAYS",packageDays);
                consentIntent.putExtra("ID",packageId);
                consentIntent.putExtra("AMOUNT",packageAmount);
                consentIntent.putExtra("RECURRING",recurring);
                consentIntent.putExtra("MOBILE", AppConstants.IntentKeys.getMobile());
                startActivityForResult(consentIntent,consentRequestCode);
                return;
            }

        }else if (carrier!=null && carrier.equalsIgnoreCase("ntc")){
            carrierName = "NTC";
            infoMessage = "Please enter your 10-digit Ntc mobile number to proceed.";
            String mobilenumber = AppPrefs.store.getStringPref(this,AppPrefs.store.getUserMobileNumberNtcKey(),"");
            boolean isEmptynumber = mobilenumber == null || mobilenumber.length() == 0;
            if (!isEmptynumber){
                if (numberInput!=null){
                    numberInput.setText(mobilenumber);
                }
                if (numberInput!=null){
                    numberInput.setFocusable(false);
                }
            }else{
                if (numberInput!=null){
                    numberInput.setFocusable(true);
                }
            }

        }else{
            carrierName = "NCELL";
            infoMessage = "Please enter your 10-digit mobile number to proceed.";
        }
        if (infoView!= null){
            infoView.setText(infoMessage);
        }
        if (packageAmountView!= null){
            packageAmountView.setText("Package Amount:"+packageAmount);
        }
        // A null or empty name hides the label instead of showing "Package Name: " with nothing
        // after it.
        boolean isPackagenameEmpty = packageName == null || packageName.length()==0;
        if (!isPackagenameEmpty){
            if (packageNameView!=null){
                packageNameView.setText("Package Name: "+packageName);
            }
        }else{
            if (packageNameView!= null){
                packageNameView.setVisibility(View.GONE);
            }
        }
        // Glide loads the carrier logo resource into packageImage. getCarrierIcon dereferences
        // carrier, which onCreate has already set to a non-null value.
        com.bumptech.glide.Glide.with(this)
                .load(Integer.valueOf(getCarrierIcon(carrier)))
                .into(packageImage);
    }

    /**
     * Maps ntc and ncell, in any case, to their logos; any other value gets the daamilogo2
     * drawable.
     */
    private int getCarrierIcon(String carrier){
        int iconRes = R.drawable.daamilogo2;
        if (carrier.equalsIgnoreCase("ntc")){
            iconRes = R.drawable.ic_ntc;
        }else if (carrier.equalsIgnoreCase("ncell")){
            iconRes = R.drawable.ic_ncell;
        }
        return iconRes;
    }

    /**
     * Saves the number so verifyPin can send it later, then shows the loader. It creates the
     * manager in Generate mode with this activity as the callback and does not keep the instance;
     * the reply is handled in onOtpResponse under Generate.
     */
    private void generateCode(@NotNull String mobileNumber){
        this.mobileNumber = mobileNumber;

        if (loadingDialog!= null){
            loadingDialog.show();
        }
        new OtpRequestManager(this, OtpRequestManager.OtpMethod.Generate, this.mobileNumber,carrier,String.valueOf(packageId),recurring == null ? 0 : recurring,this);
    }

    /**
     * Length is the only check on the number. Empty input and any length other than ten show an
     * error, and exactly ten characters bring up a confirmation dialog naming the number. For
     * example, "98" gives the error. Only the positive button leads to generateCode.
     */
    private void confirmNumber(){
        boolean isEmptynumber = (numberInput==null ? null :numberInput.getText().toString())==null ||
                (numberInput==null ? null :numberInput.getText().toString()).length()==0;
        if (isEmptynumber){
            DialogHelper.instance.showOptionalButtonsDialog(this, "Error",
                    "Please enter your ten digit  mobile number to proceed",true,false,null);
        }else{
            if (numberInput!= null && numberInput.getText().toString().length()==10 ) {
                String numberConfirm = numberInput == null ? null : numberInput.getText().toString();
                DialogHelper.instance.showConfirmDialog(this, "Verify Number",
                        "Are you sure you want to send verification code to " + numberConfirm + " ?", "ok", "cancel", new DialogHelper.DialogCallback() {
                            @Override
                            public void onPositive() {
                                if (numberInput!=null){
                                    generateCode(numberInput==null ? null :numberInput.getText().toString());
                                }
                            }

                            @Override
                            public void onNegative() {
                                if (getApplicationContext()!=null){
                                    Toast.makeText(getApplicationContext(),"User cancelled the process",Toast.LENGTH_LONG).show();
                                }
                            }

                        });
            }else{
                DialogHelper.instance.showOptionalButtonsDialog(this, "Error",
                        "Please enter your ten digit mobile number to proceed",true,false,null);
            }

        }
    }

    /**
     * Rejects an empty PIN. Otherwise it picks the endpoint by carrier: ntc uses
     * package/subscribe-ntc, and every other carrier uses package/subscribe-ncell. verifyOtp
     * receives the number saved by generateCode and the txn_id from the generate reply, with an
     * empty string when no id was kept.
     */
    private void verifyPin(){
        boolean isEmptyNumber = (pinInput==null ? null :pinInput.getText().toString())==null ||
                (pinInput==null ? null :pinInput.getText().toString()).length()==0;
        if (isEmptyNumber){

            DialogHelper.instance.showOptionalButtonsDialog(this, "Error",
                    "Please enter your pin you received to proceed",true,false,null);

        }else{
            if (loadingDialog!= null){
                loadingDialog.show();
            }
            String verifyApi = carrier.equalsIgnoreCase("ntc") ? "package/subscribe-ntc" : "package/subscribe-ncell";
            OtpRequestManager otpRequestManager = new OtpRequestManager(this, OtpRequestManager.OtpMethod.Verify,
                    String.valueOf(pinInput == null ? null : pinInput.getText()),
                    carrier,
                    String.valueOf(packageId),
                    recurring == null ? 0 : recurring,
                    this);

            otpRequestManager.verifyOtp(verifyApi,
                    String.valueOf(packageId),
                    carrierName,
                    packageAmount,
                    mobileNumber,
                    recurring == null ? 0 :recurring,
                    String.valueOf(pinInput == null ? null : pinInput.getText()),
                    transactionId == null ? "" : transactionId
            );

        }
    }

    /**
     * Confirm does one of three things: it verifies the PIN when otpVisible is set, opens consent
     * for a ten-character ncell number, or calls confirmNumber for other carriers. Back moves from
     * PIN entry to number entry, or leaves the screen. Resend bounces its label and runs
     * confirmNumber again, which asks before a new code is generated.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(confirmButton)){
            if (otpVisible){
                verifyPin();
            }else{
                // Ncell numbers skip OTP generation here and go to the consent screen, with the
                // typed number in the MOBILE extra.
                boolean isNcell = carrier.equalsIgnoreCase("ncell");
                if (isNcell){
                    boolean isEmptyNumber = (numberInput==null ? null :numberInput.getText().toString())==null
                            || (numberInput==null ? null :numberInput.getText().toString()).length() == 0;
                    if (isEmptyNumber) {

                        DialogHelper.instance.showOptionalButtonsDialog(this, "Error",
                                "Please enter your ten digit  mobile number to proceed", true, false, null);

                    }else{
                        if (numberInput!= null && numberInput.getText().toString().length()==10){
                            String mobileNumber = String.valueOf(numberInput==null ? null :numberInput.getText());
                            Intent consentIntent = new Intent(this, NcellConsentActivity.class);
                            consentIntent.putExtra(AppConstants.IntentKeys.getCarrierKey(),carrier);
                            consentIntent.putExtra("PACKAGENAME",packageName);
                            consentIntent.putExtra("NODAYS",packageDays);
                            consentIntent.putExtra("ID",packageId);
                            consentIntent.putExtra("AMOUNT",packageAmount);
                            consentIntent.putExtra("RECURRING",recurring);
                            consentIntent.putExtra("MOBILE",mobileNumber);
                            startActivityForResult(consentIntent,consentRequestCode);
                            return;
                        }else{
                            DialogHelper.instance.showOptionalButtonsDialog(this, "Error",
                                    "Please enter your ten digit mobile number to proceed", true, false, null);
                        }
                    }
                }else{
                    confirmNumber();
                }
            }
        }else if (view.equals(backButton)){
            // Puts back the carrier text that showOtpInput replaced with PIN instructions.
            if (otpVisible){
                if (numberInput!= null){
                    numberInput.clearComposingText();
                }
                if (infoView!=null){
                    infoView.setText(infoMessage);
                }
                showNumberInput();
            }else{
                onBackPressed();
            }
        }else if (view.equals(resendCodeView)){
            YoYo.with(Techniques.Bounce)
                    .playOn(resendCodeView);

            confirmNumber();
        }
    }

    /**
     * Always dismisses the loader first. It then sets transactionId from results.txn_id: null when
     * results or the field is missing, and empty when reading throws. Generate switches to PIN
     * entry. Verify parses a SubscribeResponseModel, shows a success dialog whose buttons both
     * finish with RESULT_OK, and saves the expiry and package details.
     */
    @Override
    public void onOtpResponse(@NotNull JsonObject jsonObject, @NotNull OtpRequestManager.OtpMethod method, @NotNull String extra) {
        String txn_id = null;
        if (loadingDialog!= null){
            loadingDialog.dismiss();
        }
        try {
            JsonObject resultsObject = jsonObject.getAsJsonObject("results");
            txn_id = resultsObject !=null && resultsObject.getAsJsonPrimitive("txn_id") != null ? resultsObject.getAsJsonPrimitive("txn_id").getAsString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            txn_id = "";
        }
        // Set on every response, Verify included, so a later verifyPin sends whatever the latest
        // reply carried.
        transactionId  = txn_id;
        switch (method){
            case Generate:{
                if (pinInput!=null){
                    pinInput.clearComposingText();
                }
                showOtpInput();
                break;
            }
            case Verify:{
                hasRecurring = 0;
                SubscribeResponseModel subscriptionmodel = new Gson().fromJson(jsonObject,SubscribeResponseModel.class);
                // The preferences below are written in this same call, right after the dialog is
                // requested, not when a button is pressed.
                DialogHelper.instance.showOptionalButtonsDialog(this, "Success", String.valueOf(subscriptionmodel == null ? null : subscriptionmodel.getMessage()),true,false, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onNegative() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                Integer expiryDatetime = subscriptionmodel.getResults().getExpiryDatetime();
                // Type s, compared ignoring case, takes the branch that rewrites the song-related
                // keys. Any other type, or null results, writes the karaoke keys.
                if (StringsKt.equals(subscriptionmodel.getResults() == null ? null : subscriptionmodel.getResults().getPackageType(), "s", true)) {

                    AppPrefs.AppPrefsStore appPrefsStore = AppPrefs.store;

                    // Old entries are removed before being rewritten. Both stored numbers are then
                    // replaced by the response's values, or by empty strings when those are
                    // absent.
                    appPrefsStore.removePref(this,appPrefsStore.getSubscriptionDateKey());
                    appPrefsStore.removePref(this,appPrefsStore.getPackageDetailSongKey());
                    appPrefsStore.removePref(this,appPrefsStore.getSongPaymentMethodKey());
                    appPrefsStore.removePref(this,appPrefsStore.getUserMobileNumberKey());
                    appPrefsStore.removePref(this,appPrefsStore.getUserMobileNumberNtcKey());

                    appPrefsStore.setStringPref(this,appPrefsStore.getPackageDetailSongKey(),jsonObject.toString());
                    // Expiry is saved as the decimal text of its integer value.
                    appPrefsStore.setStringPref(this,appPrefsStore.getSubscriptionDateKey(), String.valueOf(expiryDatetime.intValue()));
                    // If reading the flag throws, the stack trace is printed and hasRecurring
                    // keeps the 0 set above, which is still saved below.
                    try {
                        hasRecurring = subscriptionmodel.getResults() != null ? subscriptionmodel.getResults().getHasRecurring() : 0;
                    }catch (Exception ignored){
                        ignored.printStackTrace();
                    }
                    try {
                        AppPrefs.AppPrefsStore store = AppPrefs.store;
                        String mobile = subscriptionmodel.getResults() == null ? null : subscriptionmodel.getResults().getMobile();
                        // setupCarrierUi later fills in and locks these saved numbers for ncell
                        // and ntc.
                        store.setStringPref(this,store.getUserMobileNumberKey(),mobile == null ? "" : mobile);
                        store = AppPrefs.store;
                        String mobileNtc = subscriptionmodel.getResults() == null ? null : subscriptionmodel.getResults().getMobile_ntc();
                        store.setStringPref(this,store.getUserMobileNumberNtcKey(),mobileNtc == null ? "" : mobileNtc);
                    }catch (Exception ignored){
                        ignored.printStackTrace();
                    }

                    String paymentMethod = subscriptionmodel.getResults() == null ? null : subscriptionmodel.getResults().getPaymentMethod();
                    if (paymentMethod == null) {
                        paymentMethod = "";
                    }
                    appPrefsStore.setStringPref(this,appPrefsStore.getSongPaymentMethodKey(),paymentMethod);
                    appPrefsStore.setIntPref(this,appPrefsStore.getPackageRecurringKey(), hasRecurring == null ? 0 : hasRecurring);
                    // Drops any stored Google Pay token now that this carrier subscription has
                    // been saved.
                    appPrefsStore.removePref(this,appPrefsStore.getGooglePayTokenKey());
                } else {

                    AppPrefs.AppPrefsStore appPrefsStore = AppPrefs.store;
                    // Replaces the karaoke expiry and package detail with the values from this
                    // response.
                    appPrefsStore.removePref(this,appPrefsStore.getKaraokeExpiryDateKey());
                    appPrefsStore.setStringPref(this,appPrefsStore.getKaraokeExpiryDateKey(), String.valueOf(expiryDatetime.intValue()));
                    appPrefsStore.removePref(this,appPrefsStore.getPackageDetailKaraokeKey()) ;
                    appPrefsStore.setStringPref(this,appPrefsStore.getPackageDetailKaraokeKey(),jsonObject.toString()) ;
                }
                break;

            }

        }
    }

    /**
     * A failed Verify finishes the screen with result code 765. A failed Generate only dismisses
     * the loader and leaves the user on number entry to try again.
     */
    @Override
    public void onRetry(@NotNull OtpRequestManager.OtpMethod method) {
        if (loadingDialog!= null){
            loadingDialog.dismiss();
        }
        if (method == OtpRequestManager.OtpMethod.Verify){
            setResult(765);
            finish();
        }
    }

    /**
     * Handles the consent screen's result. On RESULT_OK with consentRequestCode, it reloads the
     * request values from the returned intent and calls verifyConsent. An exception on that path
     * finishes the screen. RESULT_CANCELED finishes it for any request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            try {
                if (requestCode != consentRequestCode) return;
                /*Packageid & carrier checking*/
                carrier = data == null ? null : data.getStringExtra(AppConstants.IntentKeys.getCarrierKey());
                if (carrier == null) {
                    carrier = "";
                }
                packageId = data == null ? null : data.getIntExtra("ID", 0);

                packageAmount = data == null ? null : data.getStringExtra("AMOUNT");
                if (packageAmount == null) {
                    packageAmount = "10";
                }

                if (data != null) {
                    data.getIntExtra("NODAYS", 0);
                }

                if (data != null) {
                    data.getStringExtra("PACKAGENAME");
                }


                recurring = data == null ? null : data.getIntExtra("RECURRING", 0);

                mobileNumber = data == null ? null : data.getStringExtra("MOBILE");
                if (mobileNumber == null) {
                    mobileNumber = "";
                }
                // A 13-character number keeps its last ten characters, since substring(3) drops
                // the first three. Any other length is sent unchanged.
                if (mobileNumber != null && mobileNumber.length() == 13) {
                    mobileNumber = mobileNumber.substring( 3, mobileNumber.length());
                }
                // A missing consent id is sent as "0", and a missing cp transaction id as an empty
                // string.
                String consentId = data == null ? null : data.getStringExtra("CONSENTID");
                if (consentId == null) {
                    consentId = "0";
                }
                String cpTransactionId = data == null ? null : data.getStringExtra("CPTRANSACTIONID");
                if (cpTransactionId == null) {
                    cpTransactionId = "";
                }
                if (loadingDialog != null) {
                    loadingDialog.show();
                }

                // The consent path never reaches showOtpInput, so the PIN argument is just the
                // field's current text. verifyConsent receives the values read above, along with
                // carrierName from setupCarrierUi.
                OtpRequestManager otpRequestManager = new OtpRequestManager(this, OtpRequestManager.OtpMethod.Verify,
                        String.valueOf(pinInput == null ? null : pinInput.getText()),
                        carrier,
                        String.valueOf(packageId),
                        recurring == null ? 0 : recurring,
                        this);
                otpRequestManager.verifyConsent(String.valueOf(packageId),
                        carrierName,
                        packageAmount,
                        mobileNumber,
                        consentId,
                        recurring == null ? 0 : recurring,
                        cpTransactionId);

            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
        }
        // Cancelling consent also closes this screen, so the user returns to whichever screen
        // opened it.
        if (resultCode == RESULT_CANCELED){
            try {
                finish();
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty holder with a private constructor; nothing in this class creates or uses it.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
