/*
 * Shows a bottom-anchored screen where the user picks a content package and a payment provider,
 * then hands the charge to the matching payment SDK and records the result. Start-up detects the
 * country, which picks the local or international package list; the fetched JSON fills the package
 * spinner and adds one radio button per payment option. Package and provider choices set
 * baseAmount and, through updateTotal, totalAmount. proceedToPayment then either shows a
 * confirmation panel, opens a number-verification screen for the "ncell" and "ntc" providers, or
 * opens PaymentDialog for non-local users. Khalti, eSewa and IME Pay successes all end in
 * sendSubscription, which posts the purchase, stores expiry and response data in preferences and
 * posts an EventBus update.
 */
package bravira.smoothcreation.com.bravira.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.app.ActivityCompat

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.swifttechnology.imepaysdk.ENVIRONMENT
import com.swifttechnology.imepaysdk.IMEPayment
import com.swifttechnology.imepaysdk.IMEPaymentCallback

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.esewa.android.sdk.payment.ESewaConfiguration
import com.esewa.android.sdk.payment.ESewaPayment
import com.esewa.android.sdk.payment.ESewaPaymentActivity

import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ServiceListener
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.helpers.AppEvents
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.Constants
import bravira.smoothcreation.com.bravira.helpers.CountryDetector
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.PreferenceHelper
import bravira.smoothcreation.com.bravira.model.EsewaResponseModel
import bravira.smoothcreation.com.bravira.model.PackageDetailModel
import bravira.smoothcreation.com.bravira.model.SubscribeResponseModel
import bravira.smoothcreation.com.bravira.model.UserModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher
import bravira.smoothcreation.com.bravira.webserivces.PackagePurchaser

import khalti.checkOut.api.Config
import khalti.checkOut.api.OnCheckOutListener
import khalti.checkOut.helper.KhaltiCheckOut

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Acts as its own country listener, billing listener and PackageCallback. The latter lets
 * PaymentDialog hand back the chosen eSewa package through onPackageReady.
 */
class SubscriptionHelperActivity : AppCompatActivity(), CountryDetector.OnCountryDetectedListener, PurchasesUpdatedListener, PackageCallback {

    /**
     * Package list from the last fetch. selectedPackagePosition indexes into it. proceedToPayment
     * may replace it with the eSewa list for non-local users, after which the same position refers
     * to the new list.
     */
    private var packages: List<PackageDetailModel.Package>? = null

    private var context: Context? = null
    /**
     * Spinner index of the chosen package. It stays null until the spinner fires, so the !! reads
     * in refreshBaseAmount and startPayment throw before then.
     */
    private var selectedPackagePosition: Int? = null
    /**
     * Index of the checked radio button, reused as an index into paymentOptions. onCreate sets it
     * to -1 to mean no provider yet, which proceedToPayment and onItemSelected test for.
     */
    private var selectedPaymentPosition: Int? = null
    /**
     * Visible text of the checked radio button. It is compared case-insensitively with "ncell",
     * "ntc" and "google pay" and with the Constants payment names.
     */
    private var selectedProvider: String? = null

    private var contentType: Constants.ContentType? = null

    private var backButton: Button? = null
    private var buyButton: Button? = null
    private var confirmButton: Button? = null

    private var tocContainer: LinearLayout? = null
    private var packageCostContainer: LinearLayout? = null
    private var totalDaysContainer: LinearLayout? = null
    private var autoRenewContainer: LinearLayout? = null
    private var paymentOptionsGroup: RadioGroup? = null
    private var firstContainer: LinearLayout? = null
    private var secondContainer: LinearLayout? = null
    private var mainContainer: RelativeLayout? = null

    private var totalDaysText: TextView? = null
    private var totalAmountLabel: TextView? = null
    private var packageNameText: TextView? = null
    private var payViaText: TextView? = null
    private var cashbackText: TextView? = null
    private var discountText: TextView? = null
    private var confirmTotalText: TextView? = null
    private var selectInfoText: TextView? = null
    private var renewInfoText: TextView? = null
    private var tocText: TextView? = null

    private var packageSpinner: AppCompatSpinner? = null
    private var recurringCheckBox: AppCompatCheckBox? = null
    private var progressBar: ProgressBar? = null
    private var packageDetailsContainer: LinearLayout? = null
    private var packageImage: ImageView? = null
    private var packageDetail: PackageDetailModel? = null
    private var hostActivity: Activity? = null

    private var paymentOptions: List<String>? = null
    /**
     * Day count of the chosen package. updateRenewOptionView reads it, where a value of 1 marks an
     * "ncell" purchase as one-time.
     */
    private var noDays: Int? = null
    private var permissionHelper: CountryDetector? = null
    private var packageId:Int? = 0
    /**
     * Set to "local" or "international" by onCountryDetected. It picks the package URL, decides
     * whether the spinner is shown and routes proceedToPayment.
     */
    private var countryType: String = ""
    private var selectedPackageName: String? = null
    private var packageTitle: String? = ""
    /**
     * Price before any discount, kept as the server's string. Depending on the provider it comes
     * from amount, ncell_amount or ntc_amount.
     */
    private var baseAmount: String? = "0"
    /**
     * Amount shown and charged. updateTotal writes it, either as baseAmount unchanged or as a
     * Float string after the discount.
     */
    private var totalAmount: String? = null
    private var apiUrl: String?  = null
    /**
     * Request codes that let onActivityResult tell the eSewa SDK result apart from the
     * number-verification screen.
     */
    private val ESEWA_REQUEST_CODE: Int = 9999
    private val SUBSCRIPTION_REQUEST_CODE: Int = 1234
    private var loadingDialog: LoadingDialog? = null
    private var paymentDiscount: PackageDetailModel.PaymentDiscountPercentage? = null
    /**
     * Backing list for the spinner adapter. It is cleared and refilled in place on each fetch
     * through packageNameList.
     */
    private var packageNames: ArrayList<String> = arrayListOf()


    /**
     * Styles the activity window as a bottom sheet, binds every view and wires all listeners. It
     * must run before any flow touches the views; until then, code that reaches them through safe
     * calls does nothing.
     */
    private fun initViews() {
        val dialogWindow = window
        val params = dialogWindow.attributes
        // Full width with content height, a transparent background and bottom gravity make the
        // activity look like a dialog sliding up from the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ItemViewDialog)
        params.gravity = Gravity.BOTTOM
        // Masks out only the FLAG_DIM_BEHIND bit and keeps the other flags, so the screen behind
        // is not darkened.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        dialogWindow.attributes = params

        selectInfoText = findViewById(R.id.tv_pkg_selectinfo)
        mainContainer = findViewById(R.id.pkg_maincontainer)
        packageSpinner = findViewById(R.id.sp_package_lists)
        buyButton = findViewById(R.id.btn_buy_package)
        totalAmountLabel = findViewById(R.id.tv_pkg_totalamt)
        progressBar = findViewById(R.id.pb_package_loading)
        totalDaysText = findViewById(R.id.tv_pkg_totaldays)

        packageDetailsContainer = findViewById(R.id.container_pkg_details)
        paymentOptionsGroup = findViewById(R.id.rg_payment_options)
        payViaText = findViewById(R.id.tv_pkg2_payvia)
        discountText = findViewById(R.id.tv_pkg2_discountname)
        packageNameText = findViewById(R.id.tv_pkg2_packagename)
        confirmTotalText = findViewById(R.id.tv_pkg2_totalamt)
        packageImage = findViewById(R.id.iv_pkg2_package)

        confirmButton = findViewById(R.id.btn_buy_confirm)
        backButton = findViewById(R.id.btn_buy_back)
        firstContainer = findViewById(R.id.container_pkg_first)
        secondContainer = findViewById(R.id.container_pkg_second)
        packageCostContainer = findViewById(R.id.container_package_cost)
        totalDaysContainer = findViewById(R.id.container_totaldays)
        tocContainer = findViewById(R.id.container_subscription_toc)
        cashbackText = findViewById(R.id.tv_pkg2_cashback)
        renewInfoText = findViewById(R.id.tv_renewoption_info)
        autoRenewContainer = findViewById(R.id.container_automatic_renew)
        recurringCheckBox = findViewById(R.id.cb_package_recurring)
        tocText = findViewById(R.id.tv_subscription_toc)
        var voucher = findViewById<Button>(R.id.btn_use_voucher)

        val content = SpannableString("By continuing you agree to the terms and conditions of use.")
        // Underlines characters 31 to 51, which is exactly "terms and conditions": the prefix "By
        // continuing you agree to the " is 31 characters and the phrase is 20.
        content.setSpan(UnderlineSpan(), 31, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tocText?.text = content

        // populatePaymentOptions adds buttons in paymentOptions order, so the child index p
        // doubles as the payment option index. This holds as long as the group holds only those
        // buttons. Every change re-derives provider, renew view and price.
        paymentOptionsGroup?.setOnCheckedChangeListener { _, _ ->
            for (p in 0..paymentOptionsGroup?.childCount?.minus(1)!!) {
                // The cast assumes every child is an AppCompatRadioButton, which is what
                // populatePaymentOptions adds.
                val btn = paymentOptionsGroup?.getChildAt(p) as AppCompatRadioButton
                if (btn.isChecked) {
                    selectedPaymentPosition = p
                    selectedProvider = btn.text.toString()
                    updateRenewOptionView()
                    refreshBaseAmount()
                }
            }
        }

        voucher?.setOnClickListener {
            startActivity(Intent(this, VoucherCodeActivity::class.java))
            // The voucher screen replaces this one rather than returning to it.
            finish()
        }

        backButton?.setOnClickListener({
            firstContainer?.visibility = View.VISIBLE
            secondContainer?.visibility = View.GONE
            // Going back to the first panel recomputes the total without the discount that the
            // confirmation panel applied.
            updateTotal(selectedPaymentPosition!!, false)
            androidx.transition.TransitionManager.beginDelayedTransition(mainContainer!!)
        })

        buyButton?.setOnClickListener({
            proceedToPayment()
        })

        confirmButton?.setOnClickListener({
            // The confirmation panel is only reached after a provider was checked, so the index is
            // at least 0 here.
            startPayment(selectedPaymentPosition!!)
        })

        tocContainer?.setOnClickListener({
            openWebView(Constants.termsUrl())
        })

        packageSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            // Recomputes price, days and id for the picked package. Exceptions are shown as a
            // generic message instead of crashing.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    selectedPackagePosition = position
                    packageDetailsContainer?.visibility = View.VISIBLE
                    noDays = packages?.get(position)?.noDays
                    totalDaysText?.text = noDays.toString()
                    packageId = packages?.get(position)?.packageId
                    // Start from the default amount. The "ncell" and "ntc" providers override it
                    // with their own price, or with "0" when the package has none.
                    baseAmount = packages?.get(selectedPackagePosition!!)?.amount

                    if (selectedProvider.equals("ncell",true)){
                        baseAmount = packages?.get(selectedPackagePosition!!)?.ncell_amount ?: "0"
                    }else if (selectedProvider.equals("ntc",true)){
                        baseAmount = packages?.get(selectedPackagePosition!!)?.ntc_amount ?: "0"
                    }
                    packageTitle = packages?.get(position)?.name

                    // With no provider yet (-1) the base price is shown as the total directly.
                    // Otherwise updateTotal shows the base price without discount.
                    if (selectedPaymentPosition != null && selectedPaymentPosition!! >= 0) {
                        updateTotal(selectedPaymentPosition!!, false)
                    } else {
                        totalAmount = baseAmount
                        totalAmountLabel?.text = totalAmount
                    }

                    updateRenewOptionView()
                    // Animates the layout change of the details container appearing.
                    androidx.transition.TransitionManager.beginDelayedTransition(mainContainer!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    DialogHelper.showMessage(hostActivity!!, hostActivity?.getString(R.string.somethingwentwrong_message).toString())
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
    }

    /**
     * Re-reads the chosen package's price for the newly checked provider and refreshes the total.
     * Unlike onItemSelected, a missing operator price stays null here. Before any package is
     * picked the !! throws and the catch leaves the amounts as they were.
     */
    private fun refreshBaseAmount() {
        try {
            baseAmount = if (selectedProvider.equals("ncell", true)) {
                packages?.get(selectedPackagePosition!!)?.ncell_amount
            } else if (selectedProvider.equals("ntc", true)) {
                packages?.get(selectedPackagePosition!!)?.ntc_amount
            } else {
                packages?.get(selectedPackagePosition!!)?.amount
            }
            updateTotal(selectedPaymentPosition!!, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the package URL from contentType and the country listing, then fetches it. On success
     * it fills the spinner and the payment radio buttons. On failure it closes the screen.
     */
    private fun loadPackages(listing: String) {
        // onCreate always sets contentType to Song, so the Karaoke branch yields an empty URL only
        // if that changes.
        if (contentType != null) {
            when (contentType) {
                Constants.ContentType.Karaoke -> {
                    apiUrl = ""
                }

                Constants.ContentType.Song -> {
                    if (listing.equals("local",true)){
                        apiUrl = Constants.localPackagesUrl()
                    }else{
                        apiUrl = Constants.internationalPackagesUrl()+"&platform=android"
                    }
                }

                else -> {
                }
            }
        }
        progressBar?.visibility = View.VISIBLE
        // A null apiUrl would be sent as the text "null" through toString.
        ContentDetailFetcher(
                hostActivity!!,
                apiUrl.toString(),
                object : ContentDetailFetcher.ContentCallback {
                    override fun onSuccess(response: JsonObject) {
                        try {
                            progressBar?.visibility = View.GONE
                            // The JSON is mapped onto PackageDetailModel. A missing package list
                            // makes packages!! throw, which the generic catch reports.
                            packageDetail = Gson().fromJson(response, PackageDetailModel::class.java)
                            packages = packageDetail?.results?.packages
                            packageNameList().clear()
                            for (packageItem in packages!!) {
                                packageNameList().add(packageItem.name)
                            }

                            // An empty list stops here, leaving the spinner unbound and no payment
                            // buttons added.
                            if (packageNameList().size == 0) {
                                return
                            }

                            bindPaymentSpinner(packageNameList())

                            // Payment options come from the same response, so they are only built
                            // after a successful package fetch.
                            populatePaymentOptions()

                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                            DialogHelper.showMessage(hostActivity!!, "Could not read package data.")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            DialogHelper.showMessage(hostActivity!!, hostActivity!!.getString(R.string.somethingwentwrong_message))
                        }
                    }

                    override fun onError() {
                        progressBar?.visibility = View.GONE
                        // Closes the screen and then shows the message.
                        this@SubscriptionHelperActivity.finish()
                        DialogHelper.showMessage(hostActivity!!, "Could not fetch package data at the moment. Please try again later.")
                    }
                })
    }

    /**
     * Shows the auto-renew note and checkbox only for the "ncell" and "ntc" providers. The
     * checkbox state later becomes the RECURRING extra. For "ncell", a one-day package hides and
     * clears the checkbox; any other day count, and every "ntc" package, checks it.
     */
    private fun updateRenewOptionView() {
        if (selectedProvider.equals("ncell",true)) {
            if (noDays == 1) { //ONE TIME LOGIC
                autoRenewContainer?.visibility = View.VISIBLE
                renewInfoText?.text = "Note: This package is one time purchase and will not automatically renew as soon as it expires."
                recurringCheckBox?.visibility = View.GONE
                recurringCheckBox?.isChecked = false
            } else { // RECURRING LOGIC
                autoRenewContainer?.visibility = View.VISIBLE
                renewInfoText?.text = "Note: This option will automatically renew  as soon as your package expires."
                recurringCheckBox?.visibility = View.VISIBLE
                recurringCheckBox?.isChecked = true
            }
        }else if (selectedProvider.equals("ntc",true)){
            autoRenewContainer?.visibility = View.VISIBLE
            renewInfoText?.text = "Note: This option will automatically renew  as soon as your package expires."
            recurringCheckBox?.visibility = View.VISIBLE
            recurringCheckBox?.isChecked = true
        }
        else {
            autoRenewContainer?.visibility = View.GONE
        }
    }

    /**
     * Adds one themed radio button per payment option and stores the discount table used by the
     * discount and cashback lookups. Buttons are appended, not replaced, so a second call would
     * duplicate them.
     */
    private fun populatePaymentOptions() {
        if (packageDetail != null) {
            paymentOptions = packageDetail?.results?.paymentOptions
            paymentDiscount = packageDetail?.results?.paymentDiscountPercentage
            for (option in paymentOptions!!) {
                val wrapper = ContextThemeWrapper(hostActivity, R.style.RadioButtonStyle)
                val button: RadioButton = AppCompatRadioButton(wrapper)
                button.text = option
                button.setTextColor(resources.getColor(R.color.primaryText))
                paymentOptionsGroup?.addView(button)
            }
        }
    }

    /**
     * Routes the chosen provider to its next step. For local users, "ncell" and "ntc" go to the
     * verification screen and every other provider gets the confirmation panel. Non-local users
     * get PaymentDialog. Without a provider it only shows a prompt.
     */
    private fun proceedToPayment() {
        if (selectedPaymentPosition != null && selectedPaymentPosition!! >= 0) {
            if (countryType.equals("local", true)) {
                // Position and provider are set together by the radio listener, so
                // selectedProvider is non-null once the position is at least 0.
                if (!selectedProvider?.equals("ncell", true)!! && !selectedProvider?.equals("ntc", true)!!) {
                    firstContainer?.visibility = View.GONE
                    secondContainer?.visibility = View.VISIBLE
                    payViaText?.text = "Pay via $selectedProvider?"

                    // Example: a discount of "10" shows the discount line, while "0" hides it.
                    val discount = getDiscountForPayment(selectedProvider!!)
                    if (!discount.equals("0")) {
                        discountText?.visibility = View.VISIBLE
                        discountText?.text = "You get $discount% discount if you pay via $selectedProvider"
                    } else {
                        discountText?.visibility = View.GONE
                    }

                    val cashback = getCashbackForPayment(selectedProvider!!)
                    if (!cashback.isNullOrEmpty() && !cashback.equals("0")) {
                        cashbackText?.visibility = View.VISIBLE
                        cashbackText?.text = "You get $cashback% cashback if you pay via $selectedProvider"
                    } else {
                        cashbackText?.visibility = View.GONE
                    }

                    val iconRes = getPaymentIconRes(selectedProvider)
                    AppUtils.loadImage(hostActivity!!, iconRes, packageImage as View)

                    selectedPackageName = packages?.get(selectedPackagePosition!!)?.name
                    packageNameText?.text = selectedPackageName
                    // Applying the discount here changes totalAmount. For example, base "500" with
                    // 10% gives "450.0", which startPayment then charges.
                    updateTotal(selectedPaymentPosition!!, true)
                    confirmTotalText?.text = "Total Amount: Nrs. $totalAmount"
                    androidx.transition.TransitionManager.beginDelayedTransition(mainContainer!!)
                    return
                }

                // Mobile operator payments are verified on a separate screen
                val intent = Intent(this, NumberVerificationPaymentActivity::class.java)
                // The verification screen receives the current total without a discount, plus the
                // renew choice as 1 or 0.
                intent.putExtra(Constants.extraPaymentType(), selectedProvider)
                intent.putExtra("PACKAGENAME", packageTitle)
                intent.putExtra("NODAYS", noDays)
                intent.putExtra("ID", packageId)
                intent.putExtra("AMOUNT", totalAmount)
                intent.putExtra("RECURRING", if (recurringCheckBox?.isChecked == true) 1 else 0)
                startActivityForResult(intent, SUBSCRIPTION_REQUEST_CODE)
                // For "ntc" this screen closes right away, so only the "ncell" path gets a result
                // back in onActivityResult.
                if (selectedProvider?.equals("ntc", true) ?: false) {
                    finish()
                }
                return
            }

            val dialog: Dialog
            if (selectedProvider.equals("google pay", true)) {
                // packages is reassigned here, so the google pay dialog and the eSewa dialog each
                // see their own list. This screen's spinner index no longer matches after the
                // eSewa swap.
                packages = packageDetail?.results?.packages
                dialog = PaymentDialog(this, packages!!)
            } else {
                packages = packageDetail?.results?.geteSewaPackages()
                val discount = packageDetail?.results?.paymentDiscountPercentage
                // Passing this as the PackageCallback makes the dialog call onPackageReady with
                // the package the user chose.
                dialog = PaymentDialog(this, packages!!, PaymentDialog.PaymentType.Esewa, discount, this)
            }
            dialog.show()
            return
        }
        DialogHelper.showMessage(hostActivity!!, "Please select atleast one payment option.")
    }

    private fun bindPaymentSpinner( packageList: List<String>) {
        if (countryType.equals("local", true)) {
            packageSpinner?.visibility = View.VISIBLE
            selectInfoText?.visibility = View.VISIBLE
            val spinnerAdapter = ArrayAdapter<String>(hostActivity!!,R.layout.layout_spinner_packageitem,packageList)
            packageSpinner?.adapter = spinnerAdapter
            setPackageCostVisible(true)
        } else {
            setPackageCostVisible(false)
        }
    }

    /**
     * Required by PurchasesUpdatedListener; purchases reported here are ignored.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {}

    /**
     * Starts the eSewa SDK for a package chosen in PaymentDialog, using that package's own amount,
     * name and id rather than this screen's totals. The outcome comes back through
     * onActivityResult under ESEWA_REQUEST_CODE.
     */
    override fun onPackageReady(packageItem: PackageDetailModel.Package) {
        val config = ESewaConfiguration()
        config.clientId(hostActivity?.getString(R.string.live_esewa_merchant))
        config.secretKey(hostActivity?.getString(R.string.live_esewa_secret))
        config.environment("live")

        ESewaPayment(
                packageItem.amount?.toString()!!,
                packageItem.name,
                packageItem.packageId.toString(),
                Constants.esewaCallbackUrl()
        ).also { payment ->
            Intent(this.hostActivity, ESewaPaymentActivity::class.java).also { intent ->
                intent.putExtra("com.esewa.android.sdk.config", config)
                intent.putExtra("com.esewa.android.sdk.payment", payment)
                ActivityCompat.startActivityForResult(this.hostActivity!!, intent, ESEWA_REQUEST_CODE, null)
            }
        }
    }

    /**
     * Launches the SDK that matches the payment option at index and passes the selected package id
     * as the product id. The mode is matched with == against the Constants names, so case must
     * match exactly, unlike the ignore-case checks elsewhere. Any exception closes the screen and
     * shows a failure message.
     */
    private fun startPayment(index: Int) {
        var packid  = StringBuilder()
        packid.append(packages?.get(selectedPackagePosition!!)?.packageId.toString())

        try {
            val paymentMode = paymentOptions?.get(index)

            if (paymentMode == Constants.paymentKhalti()) {
                val totperc = 100f
                // Khalti expects the amount in paisa
                val amount = (totperc * totalAmount!!.toFloat()).toLong()
                val merchantCode = getString(R.string.live_khalti_public_key)
                val packageName = selectedPackageName!!

                val listener = object : OnCheckOutListener {
                    override fun onError(action: String?, message: String?) {
                        DialogHelper.log("KHALTI PAYMENT", "success")
                        // An empty SDK message is replaced by the app's own failure text.
                        if (message?.isEmpty()!!) {
                            val warning = getString(R.string.proccess_failed_message)
                            DialogHelper.showDialog(hostActivity!!, "Payment process failed.", warning, true, false, null)
                        } else {
                            DialogHelper.showDialog(hostActivity!!, "Payment process failed.", message, true, false, null)
                        }
                    }

                    override fun onSuccess(data: HashMap<String, Any>?) {
                        val token = data?.get("token")
                        DialogHelper.log("KHALTIPAYMENT TOKEN", token.toString())
                        // The Khalti token is sent as the transaction id so the server can verify
                        // the payment.
                        sendSubscription(Constants.paymentKhalti(), amount.toString(), packid.toString(), token.toString())
                    }
                }

                val config = Config(merchantCode, packid.toString(), packageName, "", amount, listener)

                val checkOut = KhaltiCheckOut(this, config)
                checkOut.show()

            } else if (paymentMode == Constants.paymentEsewa()) {
                val eConfig = ESewaConfiguration()
                eConfig.clientId(hostActivity?.getString(R.string.live_esewa_merchant))
                eConfig.secretKey(hostActivity?.getString(R.string.live_esewa_secret))
                eConfig.environment("live")

                // Charges totalAmount, which proceedToPayment already reduced by any discount.
                ESewaPayment(
                        totalAmount!!,
                        selectedPackageName,
                        packid.toString(),
                        Constants.esewaCallbackUrl()
                ).also { payment ->
                    Intent(hostActivity, ESewaPaymentActivity::class.java).also { intent ->
                        intent.putExtra("com.esewa.android.sdk.config", eConfig)
                        intent.putExtra("com.esewa.android.sdk.payment", payment)
                        ActivityCompat.startActivityForResult(
                                hostActivity!!,
                                intent,
                                ESEWA_REQUEST_CODE,
                                null
                        )
                    }
                }
            } else if (paymentMode  == Constants.paymentImePay()) {
                var clock = Calendar.getInstance()
                // The reference id starts as the millisecond timestamp. If stored user data
                // parses, it becomes user code plus seconds, and a parse failure keeps the
                // timestamp.
                context!!.let {
                    var pref = PreferenceHelper.getStringValue(it, PreferenceHelper.keyUserData(), "")
                    var mills = clock.timeInMillis.toString()

                    // Reference id: user code followed by the time in seconds, at most 20 characters
                    if (!pref.isNullOrBlank()) {
                        try {
                            var model = Gson().fromJson(pref.toString(), UserModel::class.java)
                            mills = "" + model?.results?.code + (clock.timeInMillis / 1000)
                        } catch (e: Exception) {}
                    }
                    // Example: a 23-character reference keeps only its first 20 characters.
                    if (mills.length > 20) {
                        mills = mills.substring(0, 20)
                    }

                    val imeSdk = IMEPayment(this@SubscriptionHelperActivity, ENVIRONMENT.LIVE)
                    val payingAmount = totalAmount.toString()

                    AppUtils.log("IMEPAY-->", mills)

                    imeSdk.performPayment(
                            getString(R.string.imcode),
                            getString(R.string.imname),
                            getString(R.string.imrurl),
                            payingAmount,
                            mills,
                            getString(R.string.immodule),
                            getString(R.string.imusn),
                            getString(R.string.impw),
                            object : IMEPaymentCallback {
                                override fun onSuccess(
                                        code: Int,
                                        token: String?,
                                        tranId: String?,
                                        refId: String?,
                                        amount: String?,
                                        module: String?
                                ) {
                                    // Code 100 sends the subscription with the IME transaction id
                                    // and passes the module as ccode. Code 101 shows a message,
                                    // and other codes do nothing.
                                    if (code == 100) {
                                        this@SubscriptionHelperActivity.sendSubscription(Constants.paymentImePay(), payingAmount, packid.toString(), tranId.toString(), module ?: "")
                                    } else if (code == 101) {
                                        DialogHelper.showMessage(context!!, "Could not complete your process at the moment")
                                    }
                                }
                            }
                    )
                }
            }
        } catch (e: Exception) {
            finish()
            e.printStackTrace()
            DialogHelper.showMessage(hostActivity!!, hostActivity!!.getString(R.string.proccess_failed_message))
        }
    }

    /**
     * Any country code other than "np", in any case, is treated as international, and the package
     * fetch starts right away.
     */
    override fun onCountryDetected(detectedCountry: String) {
        countryType = if (detectedCountry.equals("np", ignoreCase = true)) "local" else "international"
        loadPackages(countryType)
    }

    /**
     * Shows the loader and posts the purchase through PackagePurchaser. On success it shows a
     * dialog whose buttons close the screen, persists the result and posts subscriptionUpdated. On
     * error it only hides the loader.
     */
    private fun sendSubscription(type: String, amount: String, packageId: String, transactionId: String, ccode: String = "") {
        loadingDialog?.showLoading()
        PackagePurchaser(hostActivity!!, amount, packageId, transactionId, type, ccode,
                object : ServiceListener {
                    override fun onSuccess(result: JsonObject) {
                        var status = ""
                        loadingDialog?.hideLoading()
                        try {
                            val responseData =
                                    Gson().fromJson(result, SubscribeResponseModel::class.java)
                            // The dialog is shown before the preferences are written, but both run
                            // in this same callback.
                            DialogHelper.showDialog(
                                    hostActivity!!,
                                    "Success",
                                    responseData?.message.toString(),
                                    true,
                                    false,
                                    object : DialogHelper.DialogListener {
                                        override fun onPositiveClick() {
                                            this@SubscriptionHelperActivity.finish()
                                        }

                                        override fun onNegativeClick() {
                                            this@SubscriptionHelperActivity.finish()
                                        }
                                    }
                            )

                            var userExpiry = responseData.results.expiryDatetime
                            var subType = responseData?.results?.packageType

                            // A packageType of "s", in any case, updates the subscription keys and
                            // clears the two keys tied to subscriptions. Every other type updates
                            // only the package expiry and data keys.
                            if (subType.equals("s", ignoreCase = true)) {
                                PreferenceHelper.removeValue(hostActivity!!, PreferenceHelper.keySubscriptionExpiry())
                                PreferenceHelper.removeValue(hostActivity!!, PreferenceHelper.keySubscriptionData())
                                PreferenceHelper.saveString(hostActivity!!, PreferenceHelper.keySubscriptionData(), result.toString())
                                PreferenceHelper.saveString(hostActivity!!, PreferenceHelper.keySubscriptionExpiry(), userExpiry.toString())
                                PreferenceHelper.removeValue(hostActivity!!, PreferenceHelper.keyClearedOnSubscription())
                                PreferenceHelper.removeValue(hostActivity!!, PreferenceHelper.keyAlsoClearedOnSubscription())

                                // Recurring defaults to 0 and status to "" when the response lacks
                                // them, so the saved keys are always written.
                                var recurring = 0
                                try {
                                    responseData.results?.let { recurring = it.hasRecurring }
                                } catch (e: Exception) {}
                                PreferenceHelper.saveInt(context!!, PreferenceHelper.keyRecurring(), recurring)

                                try {
                                    responseData.results?.status?.let { status = it }
                                } catch (e: Exception) {}
                                PreferenceHelper.saveString(context!!, PreferenceHelper.keySubscriptionStatus(), status)
                            } else {
                                PreferenceHelper.removeValue(hostActivity!!, PreferenceHelper.keyPackageExpiry())
                                PreferenceHelper.saveString(hostActivity!!, PreferenceHelper.keyPackageExpiry(), userExpiry.toString())
                                PreferenceHelper.removeValue(hostActivity!!, PreferenceHelper.keyPackageData())
                                PreferenceHelper.saveString(hostActivity!!, PreferenceHelper.keyPackageData(), result.toString())
                            }

                            try {
                                // The event is posted only after the preferences are saved, so
                                // listeners that read them see the new values.
                                EventBus.getDefault().post(AppEvents.subscriptionUpdated())
                            } catch (e: Exception) {
                                AppUtils.log("ERRORROROROR", e.toString())
                            }

                        } catch (je: JsonParseException) {
                            je.printStackTrace()
                            DialogHelper.showDialog(hostActivity!!, "Error", hostActivity!!.getString(R.string.parse_error), true, false, null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            DialogHelper.showDialog(hostActivity!!, "Error", hostActivity!!.getString(R.string.somethingwentwrong_message), true, false, null)
                        }
                    }

                    // Only the loader is hidden; no message is shown and the screen stays open.
                    override fun onError() {
                        loadingDialog?.hideLoading()
                    }
                })
    }

    private fun openWebView(path: String){
        val web = Intent(this, WebViewActivity::class.java)
        web.putExtra(Constants.extraWebUrl(),path)
        startActivity(web)
    }

    /**
     * Toggles the spinner, the select hint, the days row and the cost container together.
     * Non-local users therefore see none of the package-cost controls.
     */
    fun setPackageCostVisible(status: Boolean) {
        val statusCode = if (status) {
            packageSpinner?.visibility = View.VISIBLE
            selectInfoText?.visibility = View.VISIBLE
            totalDaysContainer?.visibility = View.VISIBLE
            View.VISIBLE
        } else {
            packageSpinner?.visibility = View.GONE
            selectInfoText?.visibility = View.GONE
            totalDaysContainer?.visibility = View.GONE
            View.GONE
        }

        packageCostContainer?.visibility = statusCode
    }

    /**
     * Only eSewa, Khalti and IME Pay have cashback fields. Any other provider, or a lookup that
     * throws, gives "0", and a missing discount table gives null.
     */
    fun getCashbackForPayment(paymentItem: String): String? {
        return try {
            if (paymentItem.equals(Constants.paymentEsewa(), true)) {
                paymentDiscount?.getESEWA_CASHBACK()
            } else if (paymentItem.equals(Constants.paymentKhalti(), true)) {
                paymentDiscount?.getKHALTI_CASHBACK()
            } else if (paymentItem.equals(Constants.paymentImePay(), true)) {
                paymentDiscount?.imePayCashback
            } else "0"
        } catch (e: Exception) {
            e.printStackTrace()
            "0"
        }
    }

    /**
     * Picks the icon shown on the confirmation panel; any unmatched provider gets ic_esewa.
     */
    private fun getPaymentIconRes(item: String?): Int {
        return when {
            item.equals(Constants.paymentEsewa(), true) -> {
                R.drawable.ic_esewa
            }
            item.equals(Constants.paymentKhalti(), true) -> {
                R.drawable.ic_khalti
            }
            item.equals(Constants.paymentNcell(), true) -> {
                R.drawable.ic_esewa
            }
            item.equals(Constants.paymentImePay(), true) -> {
                R.drawable.imepay_icon
            }
            else -> R.drawable.ic_esewa
        }
    }

    /**
     * Matches case-insensitively. Any provider that is not eSewa, Khalti, Ncell or IME Pay falls
     * through to the NTC discount, and a missing table gives null.
     */
    fun getDiscountForPayment(paymentItem: String): String? {
        return if (paymentItem.equals(Constants.paymentEsewa(), true)) {
            paymentDiscount?.getESEWA()
        } else if (paymentItem.equals(Constants.paymentKhalti(), true)) {
            paymentDiscount?.getKHALTI()
        } else if (paymentItem.equals(Constants.paymentNcell(), true)) {
            paymentDiscount?.getNCELL()
        } else if (paymentItem.equals(Constants.paymentImePay(), true)) {
            paymentDiscount?.imePay
        } else paymentDiscount?.getNTC()
    }

    /**
     * Sets totalAmount from baseAmount and shows it. With applyDiscount the percentage is taken
     * off, for example base "500" and discount "10" give 50 off and "450.0". Without it the base
     * string is kept unchanged, for example "500". A discount value that is not numeric makes
     * toFloat throw.
     */
    fun updateTotal(paymentPosition: Int, applyDiscount: Boolean) {
        val paymentMode = paymentOptions?.get(paymentPosition)
        val discount = getDiscountForPayment(paymentMode!!)?.toFloat()
        val discAmount = discount?.let { (it / 100) * baseAmount?.toFloat()!! }
        totalAmount = if (applyDiscount) {
            baseAmount?.let { it.toFloat() - discAmount!! }.toString()
        } else {
            baseAmount
        }

        totalAmountLabel?.text = totalAmount
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dispatches on requestCode. Any exception, such as eSewa JSON that cannot be parsed, ends
        // in the generic payment error dialog.
        super.onActivityResult(requestCode, resultCode, data)

        try {
            when (requestCode) {
                SUBSCRIPTION_REQUEST_CODE -> {
                    when (resultCode) {
                        // The verification screen reported success, so this screen closes.
                        Activity.RESULT_OK -> {
                            finish()
                        }
                        765 -> {

                        }
                        Activity.RESULT_CANCELED -> {
                            DialogHelper.showMessage(this, "Payment process cancelled by the user.")
                        }
                    }
                }

                ESEWA_REQUEST_CODE -> {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            // The eSewa confirmation is a JSON string. Its own amount, product id
                            // and reference id are sent to the server, not this screen's fields.
                            var message = data?.getStringExtra("com.esewa.android.sdk.paymentConfirmation")
                            val jsonData = Gson().fromJson(message, EsewaResponseModel::class.java)
                            val amount = jsonData?.totalAmount.toString()
                            val productId = jsonData?.productId.toString()
                            val referenceId = jsonData?.transactionDetails?.referenceId.toString()

                            sendSubscription(Constants.paymentEsewa(), amount, productId, referenceId)
                        }

                        Activity.RESULT_CANCELED -> {
                            DialogHelper.showMessage(this, "Payment cancelled by the user.")
                        }

                        // eSewa result code 2 carries an error text in the same confirmation
                        // extra.
                        2 -> {
                            val message = data?.getStringExtra("com.esewa.android.sdk.paymentConfirmation")
                            DialogHelper.showDialog(this, "Payment Error", message.toString(), true, false, null)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            DialogHelper.showDialog(this, "Payment Error", "Could not use e-sewa payment at the moment.Please try again later.", true, false, null)
        }
    }

    /**
     * Sets up state before the country check, whose callback starts the package fetch.
     * paymentOptions starts empty, contentType is fixed to Song, and -1 marks no provider yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title feature is requested before setContentView, where the window still allows it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_subscription)
        supportActionBar?.hide()
        hostActivity = this
        paymentOptions = arrayListOf()
        loadingDialog = LoadingDialog(hostActivity!!)

        contentType = Constants.ContentType.Song
        selectedPaymentPosition = -1
        permissionHelper = CountryDetector(this, this)
        permissionHelper?.detectCountry()
        context = this
        initViews()


    }

    /**
     * Forwards only CountryDetector's permission request. An empty result array, such as a
     * cancelled request, counts as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == CountryDetector.permissionRequestCode()) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionHelper?.onPermissionResult(true)
            } else {
                permissionHelper?.onPermissionResult(false)
            }
        }
    }

    /**
     * Returns the live list that the spinner adapter was built from, so callers mutate the shown
     * data directly.
     */
    fun packageNameList(): ArrayList<String> {
        return packageNames
    }
}
