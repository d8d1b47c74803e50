/*
 * Takes a mobile number and an SMS PIN to pay for a movie package, in a full-width window pinned
 * to the bottom of the screen. onCreate reads the package extras, and setupOperator then picks the
 * payment type, hint text and any stored number. For Ncell, the flow can jump straight to
 * MovieNcellConsentActivity, and its result in onActivityResult starts a Verify request. For other
 * operators, a confirmed number goes through requestPin; onOtpResponse then stores txn_id and
 * switches to PIN mode, and confirming the PIN calls verifyPin. onClick reads pinMode and txnId,
 * which the OTP responses change.
 */
package bravira.smoothcreation.com.bravira.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.helpers.AppPrefs
import bravira.smoothcreation.com.bravira.helpers.AppTools
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys
import bravira.smoothcreation.com.bravira.helpers.IntentKeys
import bravira.smoothcreation.com.bravira.webserivces.OtpRequestManager
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Acts as its own click listener and as the OtpCallback for every OtpRequestManager it builds, so
 * both Generate and Verify replies come back to onOtpResponse and onRetry.
 */
class MovieNumberVerificationActivity : AppCompatActivity(),   View.OnClickListener,   OtpRequestManager.OtpCallback {

    private var packageImage : ImageView? = null
    private var numberInput : EditText? = null
    private var pinInput : EditText? = null
    private var confirmButton : Button? = null
    private var backButton : Button? = null
    private var packageNameView : TextView? = null
    private var packageAmountView : TextView? = null
    private var infoView : TextView? = null
    private var resendCodeView : TextView? = null
    private var loadingDialog : LoadingDialog? = null
    private var operator : String = ""
    /**
     * Holds the default until setupOperator overwrites it; it is sent as the payment type on both
     * verify paths.
     */
    private var paymentType : String = "NCELL"
    private var purchaseId : String? = null
    /**
     * The three lateinit strings are all assigned in onCreate before any other method reads them.
     */
    private lateinit var amount:String
    private lateinit var movieId:String
    private var recurring : Int= 0
    private lateinit var packageName:String
    /**
     * Kept nullable only to be forwarded as the "NODAYS" extra; getIntExtra supplies 0 when the
     * extra is missing.
     */
    private var numDays : Int ?= null
    /**
     * Set true by showPinInput and false by showNumberInput; onClick uses it to decide whether
     * confirm verifies a PIN and whether back leaves PIN mode or the screen.
     */
    private var pinMode:Boolean =false
    private var numberInputContainer:LinearLayout? = null
    private var otpInputContainer: LinearLayout? = null
    /**
     * Written by requestPin and by onActivityResult; the local of the same name in onClick and
     * validateNumber does not touch this field.
     */
    private var mobileNumber:String = ""
    /**
     * Kept as a field so the back button can restore the number hint after showPinInput has
     * replaced the info text.
     */
    private var hintMessage : String = ""
    /**
     * Set from results.txn_id on every OTP response, or to an empty string if reading it throws;
     * verifyPin needs it to be non-null.
     */
    private var txnId: String? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_number_verification)
        supportActionBar?.hide()
        // A missing operator extra counts as Ncell, and an amount of "10" is used when no amount
        // is passed.
        operator = intent?.getStringExtra(IntentKeys.operatorKey()) ?: "ncell"
        purchaseId = intent?.getStringExtra("ID")
        amount = intent?.getStringExtra("AMOUNT") ?: "10"
        numDays = intent?.getIntExtra("NODAYS", 0)
        packageName = intent?.getStringExtra("PACKAGENAME") ?: ""
        recurring = intent?.getIntExtra("RECURRING", 0) ?: 0
        movieId = intent?.getStringExtra("MOVIEID") ?: "0"
        // initViews has to run before setupOperator, which writes into the views through nullable
        // references; if the order were swapped, those writes would be skipped without any error.
        loadingDialog = LoadingDialog(this)
        initViews()
        setupOperator()
    }

    private fun setupOperator(){
        when{
            operator.equals("ncell", true)->{
                paymentType = "NCELL"
                hintMessage = "Please enter your 10-digit Ncell mobile number to proceed."
                // A saved number is filled in and made non-focusable so it cannot be edited. With
                // no saved number, the field stays editable.
                val storedNumberDetails = AppPrefs.store.getStringPref(this, AppPrefs.store.userMobileNumberKey,"") ?: ""
                storedNumberDetails.let {
                    if(it.isNotEmpty()){
                        numberInput?.setText(it)
                        numberInput?.isFocusable = false
                    }else{
                        numberInput?.isFocusable = true
                    }
                }
                // Unless AppTools.networkType returns 1, number entry is skipped and the consent
                // screen opens with IntentKeys.defaultMobile(). The return also skips the label
                // and icon setup below.
                if(AppTools.networkType(this) != 1) {
                    val mobileNo = numberInput?.text.toString()
                    val intent = Intent(this, MovieNcellConsentActivity::class.java)
                    intent.putExtra(IntentKeys.operatorKey(), operator)
                    intent.putExtra("PACKAGENAME", packageName)
                    intent.putExtra("NODAYS", numDays)
                    // The "ID" extra sent here carries movieId, while purchaseId was read from the
                    // incoming intent's own "ID" extra.
                    intent.putExtra("ID", movieId)
                    intent.putExtra("AMOUNT", amount)
                    // RECURRING is always sent as 0 here, whatever value the recurring field
                    // holds.
                    intent.putExtra("RECURRING", 0)
                    intent.putExtra("MOBILE", IntentKeys.defaultMobile())
                    startActivityForResult(intent, consentRequestCode)
                    return
                }
            }
            operator.equals("ntc", true)->{
                paymentType = "NTC"
                hintMessage = "Please enter your 10-digit Ntc mobile number to proceed."

                val storedNumberDetails = AppPrefs.store.getStringPref(this, AppPrefs.store.userMobileNumberNtcKey,"") ?: ""
                storedNumberDetails.let {
                    if(it.isNotEmpty()){
                        numberInput?.setText(it)
                        numberInput?.isFocusable = false
                    }else{
                        numberInput?.isFocusable = true
                    }
                }
            }
            else ->{
                paymentType = "NCELL"
                hintMessage = "Please enter your 10-digit mobile number to proceed."



            }
        }
        infoView?.text = hintMessage

        // With amount "10", this shows "Package Amount:10"; an empty package name hides its label
        // instead of showing an empty one.
        packageAmountView?.text = "Package Amount:$amount"
        val hasName  = packageName.isNotEmpty()
        if(hasName) packageNameView?.text = "Package Name: $packageName"
        else packageNameView?.visibility = View.GONE
        // The !! assumes initViews found the image view; getOperatorIcon chooses the drawable.
        Glide.with(this).load(getOperatorIcon(operator)).into(packageImage!!)
    }

    @SuppressLint("SetTextI18n")
    private fun initViews(){
        // Resizes the activity window to fill the screen, gives it a transparent background, and
        // sets bottom gravity. FLAG_DIM_BEHIND is cleared with a bitwise and-not, which leaves the
        // other flags as they were. The attributes are assigned back so the change takes effect.
        val window = window
        val layoutParams = window.attributes
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ItemViewDialog)
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = layoutParams
        numberInputContainer = findViewById(R.id.container_number_input)
        packageImage = findViewById(R.id.iv_numberverify_package)
        numberInput = findViewById(R.id.et_number_verification)
        pinInput = findViewById(R.id.et_pin_verification)
        confirmButton = findViewById(R.id.btn_numberverification_confirm)
        backButton = findViewById(R.id.btn_numberverification_buy_back)
        infoView = findViewById(R.id.tv_numberverification_info)
        otpInputContainer = findViewById(R.id.container_otp_verification)
        packageAmountView = findViewById(R.id.tv_numberverification_packageamount)
        packageNameView = findViewById(R.id.tv_numberverification_packagename)
        resendCodeView  = findViewById(R.id.tv_resend_code)
        confirmButton?.setOnClickListener(this)
        backButton?.setOnClickListener(this)
        resendCodeView?.setOnClickListener(this)

    }


    /**
     * Returns to number entry by hiding both PIN views and clearing pinMode.
     */
    private fun showNumberInput(){
        pinMode = false
        numberInputContainer?.visibility = View.VISIBLE
        pinInput?.visibility = View.GONE
        otpInputContainer?.visibility = View.GONE
        pinInput?.clearComposingText()

    }

    /**
     * Switches to PIN entry. Ncell PINs are limited to 5 characters and all other operators to 6,
     * through a LengthFilter.
     */
    private fun showPinInput(){
        pinMode = true
        numberInputContainer?.visibility = View.GONE
        pinInput?.visibility = View.VISIBLE
        otpInputContainer?.visibility = View.VISIBLE

        val pinLength : Int
        val hintMessage : String
        val infoMessage:String
        if(operator.equals("ncell", true)){
            pinLength = 5
            infoMessage = "We have sent you verification code in your SMS inbox.\nPlease enter 5 digit pin you received to proceed."
            hintMessage = "Enter your 5 digit pin number"
        }else{
            pinLength = 6
            infoMessage = "We have sent you verification code in your SMS inbox.\nPlease enter 6 digit pin you received to proceed."
            hintMessage = "Enter your 6 digit pin number"
        }
        infoView?.text = infoMessage
        // Assigning the array replaces any filters already on the field, so only the length limit
        // applies.
        pinInput?.text?.filters = arrayOf(InputFilter.LengthFilter(pinLength))
        pinInput?.hint = hintMessage
    }


    /**
     * Views are told apart by identity: confirm, back and resend each have a branch, and any other
     * view is ignored.
     */
    override fun onClick(v: View?) {

        if(v == confirmButton){
            if(pinMode)verifyPin()
            else if(operator.equals("ncell", true)) {
                val mobileNumber: String?  = numberInput?.text?.toString()
                if (mobileNumber!!.isEmpty()) {
                    DialogHelper.showOptionalButtonsDialog(this, "Error", "Please enter your ten digit  mobile number to proceed", true, false, null)
                    return
                }
                // The length must be exactly 10 characters: "98" or an 11-character entry shows
                // the error dialog.
                if (mobileNumber.length != 10) {
                    DialogHelper.showOptionalButtonsDialog(this, "Error", "Please enter your ten digit mobile number to proceed", true, false, null)
                    return
                }
                val intent = Intent(this, MovieNcellConsentActivity::class.java)
                intent.putExtra(IntentKeys.operatorKey(), operator)
                val mb = numberInput?.text.toString()

                intent.putExtra("PACKAGENAME",  packageName)
                intent.putExtra("NODAYS", numDays)
                intent.putExtra("ID", movieId)
                intent.putExtra("AMOUNT", amount)
                intent.putExtra("RECURRING", 0)
                intent.putExtra("MOBILE", mb)
                startActivityForResult(intent, consentRequestCode)
                return

            } else validateNumber()

            return
        }else if(v == backButton){
            // In PIN mode, back returns to number entry and restores the operator hint instead of
            // closing the screen.
            if(pinMode){
                numberInput?.clearComposingText()
                infoView?.text = hintMessage
                showNumberInput()
            }else{
                onBackPressed()
            }

            return
        } else if(v != resendCodeView){
            return
        }else{


            // Resend bounces the label, then runs the full number check and confirm dialog again,
            // which leads to a new Generate request.
            YoYo.with(Techniques.Bounce).playOn(resendCodeView)
            validateNumber()
        }



    }

    /**
     * Checks that the entered number is not empty and is exactly 10 characters long, then asks the
     * user to confirm before a PIN is requested.
     */
    private fun validateNumber(){
        val mobileNumber = numberInput?.text?.toString()
        if(mobileNumber!!.isEmpty()) {
            DialogHelper.showOptionalButtonsDialog(this, "Error", "Please enter your ten digit  mobile number to proceed", true, false, null)
            return
        }
        if(mobileNumber.length != 10) {
            DialogHelper.showOptionalButtonsDialog(this, "Error", "Please enter your ten digit mobile number to proceed", true, false, null)
            return
        }

        DialogHelper.showConfirmDialog( this, "Verify Number", "Are you sure you want to send verification code to $mobileNumber ?", "ok", "cancel", object : DialogHelper.DialogCallback{
            override fun onPositive() {
                // Reads the field again when the user confirms, rather than reusing the value
                // checked above.
                requestPin(numberInput?.text?.toString()!!)
            }

            override fun onNegative() {
                Toast.makeText(applicationContext, "User cancelled the process", Toast.LENGTH_LONG).show()
            }
        })

    }
    /**
     * Rejects an empty PIN. Otherwise it shows the loader and posts to "movie/pay" with the
     * number, amount, movieId, payment type, PIN and txnId. txnId must already have been set by a
     * Generate reply, or the !! throws.
     */
    private fun verifyPin(){
        operator.equals("ntc", true)
        val otpDetails = pinInput?.text?.toString()
        if(otpDetails!!.isEmpty()){
            DialogHelper.showOptionalButtonsDialog(this, "Error", "Please enter your pin you received to proceed", true, false, null)
            return
        }
        loadingDialog?.show()
        OtpRequestManager(this, OtpRequestManager.OtpMethod.Verify, pinInput?.text.toString(), operator ,purchaseId.toString(), recurring ,this).verifyMovieOtpPurchase("movie/pay", numberInput?.text?.toString() ?: "","$amount", movieId, paymentType, pinInput?.text?.toString() ?: "0",txnId!!)
    }

    /**
     * The loader is hidden first, so it goes away on every reply, including replies that later
     * fail to parse.
     */
    override fun onOtpResponse(jsonObject: JsonObject, metho: OtpRequestManager.OtpMethod, extra: String) {
        loadingDialog?.hide()
         try {
             // Runs for both methods, so a Verify reply also overwrites txnId. A missing "results"
             // object or txn_id field gives null, while a "results" value that is not an object
             // throws and sets the empty string.
             val results = jsonObject.getAsJsonObject("results")
             txnId = results
                 ?.get("txn_id")?.asString
         }catch(e:Exception){
             e.printStackTrace()
             txnId = ""
         }
        when(metho){

            // A Generate reply only switches the screen to PIN entry; the PIN check itself happens
            // on the next confirm tap.
            OtpRequestManager.OtpMethod.Generate->{
                pinInput?.clearComposingText()
                showPinInput()
                return
            }
            OtpRequestManager.OtpMethod.Verify->{
               try {
                   val message = jsonObject.get("message")?.asString
                   val results = jsonObject.getAsJsonObject("results")
                   // Missing time fields become 0 in the event map. The map is only posted if the
                   // user taps the positive button.
                   val purchaseTime = results?.get("purchase_time")?.asInt
                   val expiryTime = results?.get("expiry_time")?.asInt
                   DialogHelper
                       .showOptionalButtonsDialog(this, "Success", message ?: "Payment Successful", true, false, object : DialogHelper.DialogCallback{
                           override fun onPositive() {
                               val mapSend = HashMap<String, Any>()
                               mapSend[IntentKeys.timeKey()] = Calendar.getInstance().timeInMillis
                               mapSend["PURCHASETIME"] = purchaseTime ?: 0
                               mapSend["EXPIRYTIME"] = expiryTime ?: 0
                               EventBus.getDefault().post(mapSend)

                               setResult(Activity.RESULT_OK)
                               finish()

                           }

                           override fun onNegative() {
                              finish()
                           }


                       } )
                   // The banner reinit event is posted right away, without waiting for the user to
                   // close the success dialog.
                   try {
                       EventBus.getDefault().post(EventBusKeys.getReinitBannerAdsEvent())
                   }catch (e:Exception) {
                       AppTools.logMessage("ERRORROROROR", e.toString())
                   }
               }catch (je: JsonParseException){
                   je.printStackTrace()
                   DialogHelper.showOptionalButtonsDialog(this, "Error", getString(R.string.parse_error), true, false, null)
                   return

               }
               catch (e:Exception){
                   e.printStackTrace()
                   DialogHelper.showOptionalButtonsDialog(this, "Error", getString(R.string.somethingwentwrong_message), true, false, null)
                   return
               }

            }
            else -> return
        }
    }


    /**
     * A failed Verify closes the screen with result code 765. For Generate, only the loader is
     * hidden, so the user stays on number entry.
     */
    override fun onRetry(method: OtpRequestManager.OtpMethod) {
        loadingDialog?.hide()

        when(method){

            OtpRequestManager.OtpMethod.Verify->{
               setResult(765)
                finish()
            }
            else -> return
        }
    }

    companion object {
        /**
         * Used both to start the consent screen and to match its reply in onActivityResult.
         */
        private var consentRequestCode = 5453
    }

    /**
     * Shows the loader and builds a Generate OtpRequestManager for the number; its reply arrives
     * in onOtpResponse.
     */
    private fun requestPin(mobile: String){
        mobileNumber = mobile
        loadingDialog?.show()
        OtpRequestManager(this, OtpRequestManager.OtpMethod.Generate, mobileNumber, operator, purchaseId.toString(), 0, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            try {
                // Replies to any other request are ignored. Because this check sits inside the
                // RESULT_OK branch, a cancelled reply still reaches the finish call below.
                if (requestCode != consentRequestCode)return
                operator = data?.getStringExtra(IntentKeys.operatorKey()) ?: ""

                    purchaseId = data?.getStringExtra("ID")
                    amount = data?.getStringExtra("AMOUNT") ?: "10"
                    data?.getIntExtra("NODAYS", 0)
                data?.getStringExtra("PACKAGENAME")
                recurring = data?.getIntExtra("RECURRING", 0) ?: 0
                mobileNumber = data?.getStringExtra("MOBILE") ?: ""
                // A number of 13 or more characters loses its first three characters, so a
                // 13-character value becomes 10.
                if(mobileNumber.length >= 13){
                    val dm = mobileNumber.length
                    mobileNumber = mobileNumber.substring(3, dm)
                }
                // The consent reply's CONSENTID, or "0" when it is missing, is passed in the slot
                // that verifyPin fills with txnId.
                val trxId = data?.getStringExtra("CONSENTID") ?: "0"
                val cpTrxId = data?.getStringExtra("CPTRANSACTIONID")
                    loadingDialog?.show()
                OtpRequestManager(this, OtpRequestManager.OtpMethod.Verify, pinInput?.text.toString(), operator ,purchaseId.toString(), recurring ,this).verifyMovieOtpPurchase("movie/pay", mobileNumber,"$amount", movieId, paymentType.uppercase(Locale.getDefault()), pinInput?.text?.toString() ?: "0", trxId)
                }catch (e:Exception){
                finish()
                e.printStackTrace()
            }

        }
        // Cancelling the consent screen also closes this one, so no number entry is offered.
        if (resultCode == Activity.RESULT_CANCELED) {
            try {
                finish()
            }catch (e:Exception){
                finish()
                e.printStackTrace()
            }
        }
    }

    /**
     * Matches the operator name case-insensitively; any operator that is neither ntc nor ncell
     * gets the generic logo.
     */
    private fun getOperatorIcon(operator:String) : Int {
        return when {
            operator.equals("ntc", true) -> {  R.drawable.ic_ntc   }
            operator.equals("ncell", true) -> {  R.drawable.ic_ncell }
            else -> {  R.drawable.daamilogo2     }
        }
    }
  }
