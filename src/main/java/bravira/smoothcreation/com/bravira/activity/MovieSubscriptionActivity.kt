/*
 * Runs the purchase screen for a single movie, shown as a bottom-anchored window over the previous
 * screen. The movie arrives as the "DATA" intent extra, and each payment method listed in
 * MoviesFragment.extraInfo becomes a radio button. Checking a button records selectedIndex and
 * selectedPaymentMethod. The pay button then either sends ncell/ntc users to number verification
 * or swaps to a confirmation panel, and the confirm button starts a Khalti, eSewa or IME Pay
 * checkout. Khalti and IME Pay report back through callbacks and eSewa through onActivityResult.
 * Every successful checkout ends in submitPurchase, which records the purchase on the server and
 * broadcasts EventBus events.
 */
package bravira.smoothcreation.com.bravira.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.app.ActivityCompat

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.esewa.android.sdk.payment.ESewaConfiguration
import com.esewa.android.sdk.payment.ESewaPayment
import com.esewa.android.sdk.payment.ESewaPaymentActivity

import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ResponseCallback
import bravira.smoothcreation.com.bravira.fragments.MoviesFragment
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys
import bravira.smoothcreation.com.bravira.helpers.LocationHelper
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys
import bravira.smoothcreation.com.bravira.model.EsewaResponseModel
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.PackageDetailModel
import bravira.smoothcreation.com.bravira.model.UserModel
import bravira.smoothcreation.com.bravira.webserivces.PackagePurchaser

import khalti.checkOut.api.Config
import khalti.checkOut.api.OnCheckOutListener
import khalti.checkOut.helper.KhaltiCheckOut

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Holds the screen state that the click handlers and payment callbacks share. selectedIndex and
 * selectedPaymentMethod are written together by the radio group listener. price and movieDatum are
 * read by the checkout code, and activity and context both point at this instance once onCreate
 * has run.
 */
class MovieSubscriptionActivity : AppCompatActivity(), LocationHelper.LocationResultListener , PurchasesUpdatedListener , PackageCallback {
    private var packageTitle: String = ""
    private var activity: Activity? = null
    private var backButton: Button? = null
    private var movieDatum: HomeModel.Datum? = null
    private var moviePurchaseImageView: ImageView? = null
    private var movieNameTextView: TextView? = null
    private var PACKAGESIZE: Int? = 0
    private var locationHelper: LocationHelper? = null
    private var packageName: String? = null
    private var packagemainContainer: RelativeLayout? = null
    private var paymentOptions: RadioGroup? = null
    private var payButton: Button? = null
    private var context: Context? = null
    private var secondContainer: LinearLayout? = null
    private var firstContainer: LinearLayout? = null
    private var packageIndex: Int? = null
    private var packageIcon: ImageView? = null
    private var packageNameTextView: TextView? = null
    private var discountNameTextView: TextView? = null
    private var totalAmountTextView: TextView? = null
    private var totalAmountSecondTextView: TextView? = null
    private var totalDaysTextView: TextView? = null
    private var payViaTextView: TextView? = null
    private var price: String? = null
    private var numDays: Int? = null
    private var confirmButton: Button? = null
    private var selectedPaymentMethod: String? = null
    private var paymentMethods: MutableList<String>? = null
    /**
     * -1 means no payment option is checked yet. proceedToPayment refuses to continue while the
     * value is below 0.
     */
    private var selectedIndex: Int? = null
    private var packageList: List<PackageDetailModel.Package>? = null
    private var discountPercentages: PackageDetailModel.PaymentDiscountPercentage? = null
    private var cashbackTextView: TextView? = null
    private var recurringCheckBox: AppCompatCheckBox? = null
    private var subscritionTOCLayout: LinearLayout? = null
    private var subscritionTOCTextView: TextView? = null
    private var voucherCodeButton: Button? = null
    private var loadingDialog:LoadingDialog?=null


    /**
     * Tells apart in onActivityResult a return from the eSewa checkout screen and a return from
     * number verification.
     */
    private val esewaRequestCode = 9999
    private val verificationRequestCode = 1234

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView. Requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The cast is to a non-null type, so a missing or differently typed "DATA" extra makes
        // onCreate throw here.
        movieDatum = intent?.getSerializableExtra("DATA") as HomeModel.Datum
        setContentView(R.layout.activity_movie_subscription)
        supportActionBar?.hide()
        activity = this
        // activity has just been set. LoadingDialog needs it, which is why this line must come
        // after the assignment.
        loadingDialog= LoadingDialog(activity!!)
        val mediaType = AppConstants.MediaType2.Song
        selectedIndex = -1
        context = this
        // Has to run after setContentView, since it looks up views from the inflated layout.
        setupViews()
    }

    private fun setupViews() {
        val window = window
        val wlp = window.attributes
        // Makes the window span the full width but only as tall as its content, with a transparent
        // background so the rounded layout shows through.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ItemViewDialog)
        wlp.gravity = Gravity.BOTTOM
        // Clears only the dim-behind bit with an AND against its inverse and keeps every other
        // window flag. The screen behind therefore stays undimmed.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp
        val titleTv = findViewById<TextView>(R.id.tv_pkg_selectinfo)
        moviePurchaseImageView = findViewById(R.id.iv_moviepurchase_image)
        packagemainContainer = findViewById(R.id.pkg_maincontainer)
        val packageSpinner = findViewById<AppCompatSpinner>(R.id.sp_package_lists)
        payButton = findViewById(R.id.btn_buy_package)
        totalAmountTextView = findViewById(R.id.tv_pkg_totalamt)
        val pb = findViewById<ProgressBar>(R.id.pb_package_loading)
        totalDaysTextView = findViewById(R.id.tv_pkg_totaldays)
        movieNameTextView = findViewById(R.id.tv_moviepay_moviename)
        val packageDetailContainer = findViewById<LinearLayout>(R.id.container_pkg_details)
        paymentOptions = findViewById(R.id.rg_payment_options)
        payViaTextView = findViewById(R.id.tv_pkg2_payvia)
        discountNameTextView = findViewById(R.id.tv_pkg2_discountname)
        packageNameTextView = findViewById(R.id.tv_pkg2_packagename)
        totalAmountSecondTextView = findViewById(R.id.tv_pkg2_totalamt)
        packageIcon = findViewById(R.id.iv_pkg2_package)
        confirmButton = findViewById(R.id.btn_buy_confirm)
        backButton = findViewById(R.id.btn_buy_back)
        firstContainer = findViewById(R.id.container_pkg_first)
        secondContainer = findViewById(R.id.container_pkg_second)
        val packageCostContainer = findViewById<LinearLayout>(R.id.container_package_cost)
        val totalDaysContainer = findViewById<LinearLayout>(R.id.container_totaldays)
        subscritionTOCLayout = findViewById(R.id.container_subscription_toc)
        cashbackTextView = findViewById(R.id.tv_pkg2_cashback)
        val renewInfoTextview = findViewById<TextView>(R.id.tv_renewoption_info)
        val renewCheckContainer = findViewById<LinearLayout>(R.id.container_automatic_renew)
        recurringCheckBox = findViewById(R.id.cb_package_recurring)
        subscritionTOCTextView = findViewById(R.id.tv_subscription_toc)
        voucherCodeButton = findViewById(R.id.btn_use_voucher)
        var ss = SpannableString("By continuing you agree to the terms and conditions of use.")
        // Underlines characters 31 up to, but not including, 51. "By continuing you agree to the "
        // is 31 characters long, so the 20 underlined characters are exactly "terms and
        // conditions".
        ss.setSpan(UnderlineSpan(), 31, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        subscritionTOCTextView?.text = ss
        // Scans every child and keeps the last checked one. Its position among the group's
        // children becomes selectedIndex, which startPayment later uses to index paymentMethods.
        // The two line up only while the group holds just the buttons added by loadPaymentMethods.
        // Each child must be an AppCompatRadioButton, or the cast throws.
        paymentOptions?.setOnCheckedChangeListener { group, checkedId ->
            for (i in 0..paymentOptions!!.childCount - 1) {
                val rdbtn = paymentOptions?.getChildAt(i) as AppCompatRadioButton
                if (rdbtn.isChecked) {
                    selectedIndex = i
                    selectedPaymentMethod = rdbtn.text.toString()
                }
            }
        }
        // Replaces this screen with the voucher screen instead of stacking on top of it.
        voucherCodeButton?.setOnClickListener {
            val intent = Intent(this, VoucherCodeActivity::class.java)
            startActivity(intent)
            finish()
        }
        // Returns from the confirmation panel to the selection panel. When this is reached through
        // proceedToPayment, selectedIndex is already at least 0. The delayed transition animates
        // the visibility change on the next layout pass.
        backButton?.setOnClickListener {
            firstContainer?.visibility = View.VISIBLE
            secondContainer?.visibility = View.GONE
            updateTotalAmount(selectedIndex!!, false)
            androidx.transition.TransitionManager.beginDelayedTransition(packagemainContainer!!)
        }
        payButton?.setOnClickListener { proceedToPayment() }
        // Passes the checked button's position, which is only valid after proceedToPayment has
        // accepted a selection.
        confirmButton?.setOnClickListener { startPayment(selectedIndex!!) }
        subscritionTOCLayout?.setOnClickListener { openWebPage(AppConstants.IntentKeys.termsUrl) }
        // A null title shows just the bold label followed by an empty name.
        movieNameTextView?.text = AppUtils.toSpanned("<b>Movie Name: </b>" + (movieDatum?.title ?: ""))
        com.bumptech.glide.Glide.with(this).load(movieDatum?.artwork).into(moviePurchaseImageView!!)
        // The movie's price string feeds the displayed total, the Khalti amount, the eSewa payment
        // and the IME Pay amount.
        price = movieDatum?.price
        totalAmountTextView?.text = "Nrs " + price
        totalDaysTextView?.text = movieDatum?.validity
        loadPaymentMethods()
    }


    private fun loadPaymentMethods() {
        // A missing extraInfo or a missing method list gives an empty list. No radio buttons are
        // then created, and the pay button can only show the "select a payment option" toast.
        paymentMethods = (MoviesFragment.extraInfo?.paymentMethods ?: ArrayList()) as MutableList<String>

        paymentMethods!!.forEach {
            // Wrapping the context in RadioButtonStyle is how a style reaches a view created in
            // code. Each method name becomes both the button label and, through
            // selectedPaymentMethod, the key that later picks the checkout.
            val paymentWrapper = ContextThemeWrapper(activity, R.style.RadioButtonStyle)
            val paymentItem = AppCompatRadioButton(paymentWrapper)
            paymentItem.text = it
            paymentItem.setTextColor(resources.getColor(R.color.primaryText))
            paymentOptions?.addView(paymentItem)

        }
    }


    private fun proceedToPayment() {
        // Needs a checked option. The null check guards the non-null assertions below.
        if (selectedIndex != null && selectedIndex!! >= 0) {
            // Compares without regard to case. selectedPaymentMethod is set in the same listener
            // step as selectedIndex, so it is non-null once selectedIndex is at least 0.
            if (selectedPaymentMethod?.equals("ncell", true)!! || selectedPaymentMethod?.equals("ntc", true)!!) {

                // Carries-phone billing is handed to MovieNumberVerificationActivity with the
                // package, movie, amount and renewal data as extras.
                val i = Intent(this, MovieNumberVerificationActivity::class.java)
                i.putExtra(AppConstants.IntentKeys.paymentMethodKey, selectedPaymentMethod)
                i.putExtra("PACKAGENAME", packageTitle)
                i.putExtra("NODAYS", numDays)
                i.putExtra("ID", MoviesFragment.extraInfo?.packageId ?: "")
                i.putExtra("AMOUNT", price)
                i.putExtra("MOVIEID", movieDatum?.movieId.toString() ?: "0")
                // recurring is requested only when the checkbox is ticked
                i.putExtra("RECURRING", if (recurringCheckBox?.isChecked == true) 1 else 0)
                // For ntc this screen finishes right after launching verification. Only for ncell
                // does it stay open to get the verificationRequestCode result.
                startActivityForResult(i, verificationRequestCode)
                if (selectedPaymentMethod?.equals("ntc", true) ?: false)
                    finish()
                return
            }
            // Swaps to the confirmation panel, whose confirm button calls startPayment.
            firstContainer?.visibility = View.GONE
            secondContainer?.visibility = View.VISIBLE
            payViaTextView?.text = "Pay via " + selectedPaymentMethod + "?"
            val discountForPaymentMethod = getDiscountForPayment(selectedPaymentMethod!!)

            // A value starting with "0", such as "0" or "0.0", counts as no discount; so does none.
            if (!(discountForPaymentMethod ?: "0").startsWith("0")) {
                discountNameTextView?.visibility = View.GONE
                discountNameTextView?.text = "You get $discountForPaymentMethod% discount if you pay via " + selectedPaymentMethod
            } else {
                discountNameTextView?.visibility = View.GONE
            }
            // The cashback line is shown for any non-empty value other than exactly "0". A value
            // of "5" for eSewa gives "You get 5% cashback if you pay via eSewa". Unlike the
            // discount check above, a value such as "0.0" would still be shown here.
            var cashbackForPaymentMethod = getCashbackForPayment(selectedPaymentMethod!!)
            if (cashbackForPaymentMethod != null && !cashbackForPaymentMethod .isNullOrEmpty() && cashbackForPaymentMethod != "0") {
                cashbackTextView?.visibility = View.VISIBLE
                cashbackTextView?.text = "You get " + cashbackForPaymentMethod + "% cashback if you pay via " + selectedPaymentMethod
            } else {
                cashbackTextView?.visibility = View.GONE
            }

            // The icon comes from getPaymentIconRes, which falls back to the eSewa drawable for
            // methods it does not know.
            AppUtils.loadImage(activity!!, getPaymentIconRes(selectedPaymentMethod), packageIcon as View)
            packageName = packageList?.get(packageIndex!!)?.name
            packageNameTextView?.text = packageName
            packageNameTextView?.visibility = View.GONE
            updateTotalAmount(selectedIndex!!, true)
            // Shows the movie's own price. No discount or cashback is subtracted from it.
            totalAmountSecondTextView?.text = "Total Amount: Nrs. $price"
            androidx.transition.TransitionManager.beginDelayedTransition(packagemainContainer!!)
        } else {
            DialogHelper.instance.showToast(activity!!, "Please select atleast one payment option.")
        }
    }

    /**
     * Chooses the checkout by comparing the name at selectedIndex exactly, with case mattering,
     * against the method constants. A name that matches none of them does nothing. Any exception
     * thrown while setting up a checkout, such as a null or non-numeric price, closes the screen
     * and shows the generic failure toast.
     */
    private fun startPayment(selectedIndex: Int) {
        val movieId = movieDatum?.movieId?.toString() ?: "0"
        val movieName = movieDatum?.title
        try {
            val paymentMethodName = paymentMethods?.get(selectedIndex)
            if (paymentMethodName== AppConstants.IntentKeys.khaltiType) {
                // Khalti takes the amount in hundredths of the currency unit, so a price of "150"
                // becomes 15000.
                val amount = (price!!.toFloat() * 100).toLong()

                // A null movie title throws at movieName!!, which is caught by the outer handler.
                val config = Config(getString(R.string.live_khalti_public_key),
                        movieId,
                        movieName!!,
                        "",
                        amount,
                        object : OnCheckOutListener {
                            // Shows the SDK's error text when there is some, and otherwise the
                            // generic failure message from resources.
                            override fun onError(action: String?, error: String?) {
                                DialogHelper.instance.logMessage("KHALTI PAYMENT", "success")
                                if (!error!!.isEmpty()) {
                                    DialogHelper.instance.showOptionalButtonsDialog(activity!!, "Payment process failed.", error, true, false, null)
                                } else {
                                    DialogHelper.instance.showOptionalButtonsDialog(activity!!, "Payment process failed.", getString(R.string.proccess_failed_message), true, false, null)
                                }
                            }

                            // The Khalti token becomes the reference id for submitPurchase. The
                            // amount is sent in hundredths, as computed above.
                            override fun onSuccess(data: HashMap<String, Any>?) {
                                val token = data?.get("token")
                                DialogHelper.instance.logMessage("KHALTIPAYMENT TOKEN", token.toString())
                                submitPurchase(AppConstants.IntentKeys.khaltiType,amount.toString(),movieId,token.toString())
                            }
                        }
                )

                KhaltiCheckOut(this, config).show()
            } else {
                 if (paymentMethodName == AppConstants.IntentKeys.esewaType) {
                    // The merchant id and secret come from string resources. The environment is
                    // fixed to live.
                    val eSewaConfiguration = ESewaConfiguration()
                    eSewaConfiguration.clientId(activity?.getString(R.string.live_esewa_merchant))
                    eSewaConfiguration.secretKey(activity?.getString(R.string.live_esewa_secret))
                    eSewaConfiguration.environment("live")
                    val payment = ESewaPayment(price!!, movieName, movieId, AppConstants.IntentKeys.esewaProductCode)
                    val intent = Intent(activity, ESewaPaymentActivity::class.java)
                    intent.putExtra("com.esewa.android.sdk.config", eSewaConfiguration)
                    intent.putExtra("com.esewa.android.sdk.payment", payment)
                    // The result returns to this activity's onActivityResult under
                    // esewaRequestCode. There the confirmation JSON is parsed and submitted.
                    ActivityCompat.startActivityForResult(activity!!, intent, esewaRequestCode, null)

                } else if (paymentMethodName == AppConstants.IntentKeys.imePayType) {

                    // The transaction id defaults to the current time in milliseconds as text.
                    val myCalendar = Calendar.getInstance()
                    var authorizationAccessToken = PreferenceKeys.ACCESSOR.getStringPref(context!!, PreferenceKeys.ACCESSOR.userDetailsKey, "")
                    var tranId = myCalendar.timeInMillis.toString()

                    // When stored user details exist and parse as a UserModel, the id becomes the
                    // user's code followed by the time in whole seconds. A parse failure keeps the
                    // millisecond default.
                    if(!authorizationAccessToken.isNullOrBlank()){
                        try{
                            var userModel = com.google.gson.Gson().fromJson(authorizationAccessToken, UserModel::class.java)
                            var code = userModel?.results?.code
                            var timestamp = (myCalendar.timeInMillis / 1000).toString()
                            tranId = code + "" + timestamp
                        } catch (e: Exception){
                            // an unreadable stored user keeps the plain timestamp as transaction id
                        }
                    }
                    // Keeps at most 20 characters. A 12-character code followed by a 10-digit
                    // seconds value is 22 characters, so its last two digits are cut off.
                    if (tranId.length > 20) {
                        tranId = tranId.substring(0, 20)
                    }

                    // Merchant code, name, return URL, module, user name and password are all read
                    // from string resources and handed to the SDK with the price and transaction
                    // id.
                    val request = com.swifttechnology.imepaysdk.IMEPayment(this, com.swifttechnology.imepaysdk.ENVIRONMENT.LIVE)
                    val amount = price.toString()
                    AppUtils.log("IMEPAY-->", tranId)
                    request.performPayment(getString(R.string.imcode), getString(R.string.imname),
                            getString(R.string.imrurl), amount, tranId,
                            getString(R.string.immodule), getString(R.string.imusn), getString(R.string.impw),
                            object : com.swifttechnology.imepaysdk.IMEPaymentCallback {
                                override fun onSuccess(resultCode: Int, status: String?, refId: String?, tranId: String?, amount: String?, desc: String?) {
                                    // Only result code 100 submits the purchase, using refId as
                                    // the reference and desc as the extra info. Code 101 shows a
                                    // toast, and any other code does nothing.
                                    if (resultCode == 100) {
                                        submitPurchase(AppConstants.IntentKeys.imePayType, "75", movieId, refId.toString(), desc ?: "")

                                    } else if (resultCode == 101) {
                                        DialogHelper.instance.showToast(context!!, "Could not complete your process at the moment")
                                    }
                                }
                            }
                    )

                }
            }
        } catch (e: Exception) {
            // The screen is closed before the toast is shown. The toast uses the activity
            // reference, which is still set.
            finish()
            e.printStackTrace()
            DialogHelper.instance.showToast(activity!!, activity!!.getString(R.string.proccess_failed_message))

        }

    }




    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
    }

    /**
     * Starts the same eSewa checkout as startPayment, but for a package's amount, name and id. The
     * result arrives through the same esewaRequestCode branch of onActivityResult. A null amount
     * or packageId throws here, since nothing in this method catches it.
     */
    override fun onPackageReady(packageItem: PackageDetailModel.Package) {
        val eSewaConfiguration = ESewaConfiguration()
        eSewaConfiguration.clientId(activity?.getString(R.string.live_esewa_merchant))
        eSewaConfiguration.secretKey(activity?.getString(R.string.live_esewa_secret))
        eSewaConfiguration.environment("live")
        val payment = ESewaPayment(packageItem.amount!!, packageItem.name, packageItem.packageId!!.toString(), AppConstants.IntentKeys.esewaProductCode)
        val intent = Intent(activity, ESewaPaymentActivity::class.java)
        intent.putExtra("com.esewa.android.sdk.config", eSewaConfiguration)
        intent.putExtra("com.esewa.android.sdk.payment", payment)
        ActivityCompat.startActivityForResult(activity!!, intent, esewaRequestCode, null)
    }

    /**
     * Writes the raw price into the first panel's total no matter which index or flag it receives.
     */
    fun updateTotalAmount(selectedIndex: Int, isAfter: Boolean) {
        totalAmountTextView?.text =   price
    }

    override fun onCountryDetected(detectedCountry: String) {
        if (detectedCountry.equals("np", true)) {

        }
    }

    /**
     * Picks the cashback value for eSewa, Khalti or IME Pay by comparing without regard to case.
     * It is null while discountPercentages is null, and "0" for any other method or when a getter
     * throws.
     */
    fun getCashbackForPayment(paymentItem: String) : String?{
        try {
            if (paymentItem.equals(AppConstants.IntentKeys.esewaType, true)) {
                return discountPercentages?.getESEWA_CASHBACK()
            } else if (paymentItem.equals(AppConstants.IntentKeys.khaltiType, true)) {
                return discountPercentages?.getKHALTI_CASHBACK()
            }else if(paymentItem.equals(AppConstants.IntentKeys.imePayType,true)){
                return discountPercentages?.imePayCashback
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return "0"
        }
        return "0"
    }

    /**
     * Any method that is not eSewa, Khalti, ncell or IME Pay falls through to the NTC discount.
     * The result is null while discountPercentages is null.
     */
    fun getDiscountForPayment(paymentItem: String) : String?{
        if (paymentItem.equals(AppConstants.IntentKeys.esewaType, true)) {
            return discountPercentages?.getESEWA()
        } else if (paymentItem.equals(AppConstants.IntentKeys.khaltiType, true)) {
            return discountPercentages?.getKHALTI()
        }else if (paymentItem.equals(AppConstants.IntentKeys.ncellType, true)) {
            return discountPercentages?.getNCELL()
        } else if(paymentItem.equals(AppConstants.IntentKeys.imePayType,true)){
            return discountPercentages?.imePay
        } else {
            return discountPercentages?.getNTC()
        }

    }

    /**
     * Every exception raised in either branch ends in the same eSewa error dialog, whatever its
     * source.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == esewaRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing confirmation string is turned into an exception on purpose, so the
                    // catch below shows the error dialog.
                    val s = data?.getStringExtra("com.esewa.android.sdk.paymentConfirmation") ?: throw NullPointerException()
                    val eSewaResponseModel = com.google.gson.Gson().fromJson(s, EsewaResponseModel::class.java)
                    // The total amount, product id and reference id parsed from eSewa's
                    // confirmation JSON are passed to submitPurchase as text.
                    submitPurchase(AppConstants.IntentKeys.esewaType,eSewaResponseModel?.totalAmount.toString(),eSewaResponseModel?.productId.toString(),eSewaResponseModel?.transactionDetails?.referenceId.toString())
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    DialogHelper.instance.showToast(this, "Payment cancelled by the user.")
                } else if (resultCode == 2) {
                    val error = data?.getStringExtra("com.esewa.android.sdk.paymentConfirmation")
                    DialogHelper.instance.showOptionalButtonsDialog(this, "Payment Error", "$error", true, false, null)
                    // a missing error message ends in the generic payment error dialog below
                    error!!
                }
            } else if (requestCode == verificationRequestCode) {
                // A successful verification closes this screen. Result code 765 is accepted
                // without any action.
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                } else if (resultCode == 765) {

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    DialogHelper.instance.showToast(this, "Payment process cancelled by the user.")
                }
            }
        } catch (e: Exception) {
            DialogHelper.instance.showOptionalButtonsDialog(this, "Payment Error", "Could not use e-sewa payment at the moment.Please try again later.", true, false, null)
        }
    }

    /**
     * Shows the loading dialog, then records the purchase on the server through PackagePurchaser
     * as a Video purchase. scmptInfo is empty for every caller except IME Pay. The dialog is
     * dismissed in both callbacks.
     */
    private fun submitPurchase(paymentType: String,amount: String,movieID:String,refId:String,scmptInfo:String=""){
        loadingDialog?.show()
        PackagePurchaser(activity?:throw NullPointerException(),amount,movieID,refId,paymentType,scmptInfo,object : ResponseCallback {
            override fun onSuccess(rsp: com.google.gson.JsonObject) {
                loadingDialog?.dismiss()
                try {
                    // "message" and "results" may be missing, and every read below is null-aware
                    // for that. A field of the wrong JSON type throws and lands in the catches
                    // below.
                    val msg = rsp.getAsJsonPrimitive("message")?.asString
                    val results = rsp.getAsJsonObject("results")
                    val purchase_time = results?.getAsJsonPrimitive("purchase_time")?.asInt
                    val expiry_time = results?.getAsJsonPrimitive("expiry_time")?.asInt
                    // Confirming the dialog posts a HashMap with the current time and the server's
                    // purchase and expiry times, each defaulting to 0. Subscribers receive it by
                    // the HashMap event type. Both buttons close the screen.
                    DialogHelper.instance.showOptionalButtonsDialog(activity?:throw NullPointerException(),"Success",msg?:"Payment Successful",true,false,object : DialogHelper.DialogCallback{
                        override fun onPositive() {
                            val timetamp = HashMap<String, Any?>()
                            timetamp.put (AppConstants.IntentKeys.timestampKey, Calendar.getInstance().timeInMillis)
                            timetamp.put ("PURCHASETIME",purchase_time?:0)
                            timetamp.put ("EXPIRYTIME",expiry_time?:0)
                            EventBus.getDefault().post(timetamp)
                            finish()
                        }

                        override fun onNegative() {
                            finish()
                        }

                    })
                } catch (e: com.google.gson.JsonParseException) {
                    e.printStackTrace()
                    DialogHelper.instance.showOptionalButtonsDialog(activity!!, "Error", getString(R.string.parse_error), true, false, null)
                    return

                } catch (e: Exception) {
                    e.printStackTrace()
                    DialogHelper.instance.showOptionalButtonsDialog(activity!!, "Error", getString(R.string.somethingwentwrong_message), true, false, null)
                    return

                }
                // Posting the ad reinit event runs after the success dialog is shown, so a failure
                // here is only logged and does not affect the purchase flow.
                try {
                    EventBus.getDefault().post(EventBusKeys.getReinitBannerAdsEvent())
                } catch (e: Exception) {
                    try {
                        AppUtils.log("ERRORROROROR", e.toString())
                    } catch (e: com.google.gson.JsonParseException) {
                        e.printStackTrace()
                        DialogHelper.instance.showOptionalButtonsDialog(activity!!, "Error", getString(R.string.parse_error), true, false, null)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        DialogHelper.instance.showOptionalButtonsDialog(activity!!, "Error", getString(R.string.somethingwentwrong_message), true, false, null)
                    }
                }
            }

            // A failed server call only hides the loading dialog. This callback shows no message.
            override fun onError() {
                loadingDialog?.dismiss()

            }

        },AppConstants.MediaType.Video)
    }
    /**
     * Opens the link inside the app's WebViewActivity, passed under webUrlKey.
     */
    private fun openWebPage(link: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(AppConstants.IntentKeys.webUrlKey, link)
        startActivity(intent)
    }


    /**
     * A null paymentItem matches no constant, since the nullable equals returns false against a
     * non-null string, so the result is the eSewa icon.
     */
    private fun getPaymentIconRes(paymentItem: String?): Int {
        if (paymentItem.equals(AppConstants.IntentKeys.esewaType, true)) {
            return R.drawable.ic_esewa
        } else if (paymentItem.equals(AppConstants.IntentKeys.khaltiType, true)) {
            return R.drawable.ic_khalti
        } else if (paymentItem.equals(AppConstants.IntentKeys.ncellType, true)) {
            return R.drawable.ic_esewa
        }else if(paymentItem.equals(AppConstants.IntentKeys.imePayType,true)){
            return R.drawable.imepay_icon

        } else {
            return R.drawable.ic_esewa
        }
    }

    /**
     * Only the location permission request is handled. Country detection is enabled when the first
     * result is granted and disabled otherwise, including when no results arrive.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == LocationHelper.REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper?.detectCountryIfEnabled(true)
            } else {
                locationHelper?.detectCountryIfEnabled(false)
            }
        }
    }
}
