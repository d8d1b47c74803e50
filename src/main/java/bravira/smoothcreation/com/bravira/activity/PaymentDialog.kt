/*
 * Shows a bottom-anchored dialog where the user buys a package, either through Google Play Billing
 * or by picking from a package list that is handed back to the caller. On the Google path,
 * onCreate connects the billing client, consumes past subscription purchases and queries one
 * subscription SKU, whose details fill the list; tapping a row launches the billing flow. Purchase
 * results arrive as BillingMessageEvent posts on EventBus, which reach this dialog only while it
 * is attached to its window. A successful purchase goes through handlePurchase and
 * startSubscription, which report it to the server, store the returned package in preferences and
 * post a refresh event.
 */
package bravira.smoothcreation.com.bravira.activity

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.adapter.PackageAdapter
import bravira.smoothcreation.com.bravira.adapter.PackageSelectListener
import bravira.smoothcreation.com.bravira.adapter.SkuDetailsAdapter
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys
import bravira.smoothcreation.com.bravira.model.BillingMessageEvent
import bravira.smoothcreation.com.bravira.model.PackageDetailModel
import bravira.smoothcreation.com.bravira.model.SubscribeResponseModel
import bravira.smoothcreation.com.bravira.webserivces.GooglePayment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaymentDialog : Dialog, SkuDetailsAdapter.OnSkuSelectedListener,PackageSelectListener  {
    private val activity:Activity?
    lateinit var billingClient: BillingClient
    private var recyclerView:RecyclerView?=null
    private var skuListAdapter: SkuDetailsAdapter? = null
    /**
     * Holds the list last passed to updateSkuList; handlePurchase looks up each purchase's SKU in
     * it to get the price and currency.
     */
    private var skuDetails: MutableList<SkuDetails>? = null
    private var progressBar: ProgressBar?=null
    private var loadingDialog: LoadingDialog?=null
    /**
     * Shared slot read by consumePurchase; every caller writes the token here just before calling
     * it, so the token consumed is whichever was stored last.
     */
    private var purchaseToken:String=""
    private var paymentType:PaymentType=PaymentType.Google
    private var packages:List<PackageDetailModel.Package>?=null
    private var packageListAdapter:PackageAdapter?=null
    /**
     * May be null, and then selecting a package only dismisses the dialog.
     */
    private var packageSelectCallback:PackageCallback?=null
    private var paymentDiscount: PackageDetailModel.PaymentDiscountPercentage ?= null

    enum class PaymentType{
        Google,
        Esewa
    }

    /**
     * With the defaults, a caller passing only activity and packages gets the billing path, and
     * the packages are listed only for the non-Google type.
     */
    constructor(
        activity: Activity,
        packages: List<PackageDetailModel.Package>,
        paymentType:PaymentType=PaymentType.Google,
        paymentDiscount: PackageDetailModel.PaymentDiscountPercentage?=null,
        packageSelectCallback:PackageCallback?=null
    ) : super(activity){
        this.activity = activity
        this.packages=packages
        this.paymentType=paymentType
        this.packageSelectCallback=packageSelectCallback
        this.paymentDiscount = paymentDiscount
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach means BillingMessageEvent posts reach
        // onMessageEvent only while the dialog is on screen.
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView for it to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_international_payment)
        setCancelable(true)
        loadingDialog = LoadingDialog(activity!!)
        val window = window
        val layoutParams = window?.attributes
        // Full width and content height, combined with bottom gravity below, make the dialog sit
        // along the bottom edge like a sheet.
        getWindow()?.setLayout( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        getWindow()?.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT))
        getWindow()?.setWindowAnimations(R.style.ItemViewDialog)
        layoutParams?.gravity = Gravity.BOTTOM
        recyclerView=findViewById(R.id.rv_international_payment)
        // no dimming behind the dialog
        layoutParams?.flags = layoutParams?.flags!! and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        // Changes to gravity and flags are made on a copy of the attributes and take effect only
        // when written back here; the AND with the inverted mask clears that one bit and keeps all
        // other flags.
        window?.attributes = layoutParams
        progressBar=findViewById(R.id.pb_internationalpayment)
        // The payment type picks the content: the SKU list from billing, or the package list
        // supplied by the caller.
        if (paymentType==PaymentType.Google){
            initBillingClient()
        }else{
            showPackageList()
        }


    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    private fun initBillingClient() {
        progressBar?.visibility=View.VISIBLE
        billingClient = (activity?.applicationContext as Application).billingClient
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResponseCode: Int) {
                // Clears the cached SKU list before a new query; it is filled again only through
                // updateSkuList.
                skuDetails?.clear()
                progressBar?.visibility=View.GONE
                // Only response code 0 goes on to consume old purchases and query SKUs; any other
                // code just leaves the progress bar hidden.
                if (billingResponseCode == 0) {
                    queryPurchases()
                    val skuList: MutableList<String> = mutableListOf<String>()
                    skuList.add("daami_monthly_songs_01")
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType("subs")
                    // The query is asynchronous; the list reaches updateSkuList only when the code
                    // is 0 and the list is non-null, otherwise the earlier list stays in place.
                    billingClient.querySkuDetailsAsync(
                        params.build(),
                        object : SkuDetailsResponseListener {
                            override fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: MutableList<SkuDetails>?) {
                                progressBar?.visibility=View.GONE
                                if (responseCode == 0 && skuDetailsList != null) {
                                    updateSkuList(skuDetailsList)
                                }
                            }
                        }
                    )
                }
            }
            override fun onBillingServiceDisconnected() {
                progressBar?.visibility=View.GONE
            }
        })
    }

    override fun onSkuSelected(skuDetail: SkuDetails) {
        skuDetail.getSku()
        val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
        // The return value of launchBillingFlow is not read; this dialog reacts to purchases only
        // through BillingMessageEvent posts handled in onMessageEvent.
        billingClient.launchBillingFlow(activity!!,flowParams.build())

    }

    /**
     * Consumes whatever token purchaseToken holds when called; a result of 0 removes the stored
     * gpay token preference, and any other result changes nothing.
     */
    private fun consumePurchase() {
        val listener = object : ConsumeResponseListener {
            // The callback parameter purchaseToken shadows the field of the same name inside this
            // method.
            override fun onConsumeResponse(result: Int, purchaseToken: String?) {
                if (result == 0) {
                    PreferenceKeys.accessor.removePref(activity!!,PreferenceKeys.accessor.googlePayTokenKey)
                }
            }
        }
        billingClient.consumeAsync(purchaseToken, listener)
    }

    private fun queryPurchases() {
        // earlier subscriptions are consumed one by one
        billingClient.queryPurchaseHistoryAsync("subs") { i, list ->
            list?.forEach { purchase->
                purchaseToken=purchase.purchaseToken
                // Each pass overwrites purchaseToken first, and consumePurchase reads the field at
                // once, so every history entry is consumed with its own token.
                consumePurchase()
                purchase.getOrderId().toString()
            }
        }

        val skuRefresh = billingClient.queryPurchases("inapp")
        skuRefresh.purchasesList?.forEach { purchase ->
            purchase.getOrderId()
        }
    }

    private fun postEvent(){
        // Posted after both success and error replies, so listeners refresh subscription state
        // either way.
        EventBus.getDefault().post(EventBusKeys.getRefreshSubscriptionEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(billingMessageEvent: BillingMessageEvent) {
        val responseCode=billingMessageEvent.messageCode
        // The first matching branch wins. Codes 1, 4, 7 and -2 each show a one-button dialog whose
        // positive action closes this dialog; code 0 without a purchase list, and any other code,
        // do nothing.
        when{

            //User cancels process
            (responseCode == 1) -> DialogHelper.instance.showOptionalButtonsDialog(
                activity!!,
                "Error",
                "User cancelled the process",
                true,
                false,
                object : DialogHelper.DialogCallback{
                    override fun onPositive() {
                        dismiss()
                    }

                    override fun onNegative() {

                    }

                }
            )
            //This item is not available
            (responseCode == 4) -> DialogHelper.instance.showOptionalButtonsDialog(
                activity!!,
                "Error",
                "This item is not available at the moment.Please try again later.",
                true,
                false,
                object : DialogHelper.DialogCallback{
                    override fun onPositive() {
                        dismiss()
                    }

                    override fun onNegative() {

                    }

                }
            )

            //You already own this item.
            (responseCode == 7) -> DialogHelper.instance.showOptionalButtonsDialog(
                activity!!,
                "Error",
                "You already own this item.",
                true,
                false,
                object : DialogHelper.DialogCallback{
                    override fun onPositive() {
                        dismiss()
                    }

                    override fun onNegative() {

                    }

                }
            )

            (responseCode == -2) -> DialogHelper.instance.showOptionalButtonsDialog(
                activity!!,
                "Error",
                "Sorry, google pay feature is not supported in your device.",
                true,
                false,
                object : DialogHelper.DialogCallback{
                    override fun onPositive() {
                        dismiss()
                    }

                    override fun onNegative() {

                    }

                }
            )

            // purchases are successful
            (responseCode == 0) && billingMessageEvent.purchaseLists!=null -> {
                // Each purchase is handled on its own, so a list with several matching purchases
                // starts one subscription call for each.
                for (purchase in billingMessageEvent.purchaseLists!!) {
                    handlePurchase(purchase)
                }
            }
        }
    }

    /**
     * Finds the SKU and the package of the given purchase and starts the subscription for the first match
     */
    private fun handlePurchase(purchase: Purchase?) {
        // A null purchase is ignored. SKU matching ignores case, and the return after the first
        // match keeps a SKU listed twice from starting two subscriptions.
        if(purchase!=null){
            purchase.getOrderId()
            purchase.getOriginalJson()
            val token=purchase.purchaseToken
            val packageID=purchase.getSku()
            skuDetails!!.forEachIndexed { index, skuDetail ->
                if (skuDetail.getSku().equals(purchase.getSku(),true)){
                    val currency=skuDetail.getPriceCurrencyCode() ?:"usd"
                    var id=6
                    packages!!.forEachIndexed { index, packagex ->
                        if (packagex.name.equals(purchase.getSku(),true)){

                            // Later matches overwrite earlier ones, so the last package whose name
                            // equals the SKU sets the id; with no match, or a null packageId, it
                            // stays 6.
                            id=packagex.packageId ?: 6
                        }
                    }

                    // the price is given in micros
                    var priceVal=skuDetail.getPriceAmountMicros()?.toDouble()?.div(1000000).toString()
                    // Example: a price of 4990000 micros divides to 4.99 and is sent as the string
                    // "4.99"; a null currency code falls back to "usd".
                    startSubscription(token,priceVal,id,currency,packageID)
                    return
                }
            }
        }

    }


    /**
     * Stores the token before the server call and shows the loading dialog; the package id travels
     * as the type argument and the SKU as productId.
     */
    private fun startSubscription(token:String,amount:String,type:Int,currencyCode:String,productId:String){
        purchaseToken=token
        loadingDialog?.showLoading()
        GooglePayment(activity!!,token,amount,type,currencyCode,productId,object :GooglePayment.PaymentCallback{
            override fun onSuccess(result: JsonObject, token: String) {
                loadingDialog?.hideLoading()
                // The token returned by the callback replaces the stored one and is consumed
                // before the reply is parsed, so consumption happens even if parsing fails.
                purchaseToken=token
                consumePurchase()
                var errorMsg=""
                try {
                    val jsonResult=Gson().fromJson(result,SubscribeResponseModel::class.java)
                    DialogHelper.instance.showOptionalButtonsDialog(activity!!, "Success", jsonResult?.message.toString(), true,false,
                        object : DialogHelper.DialogCallback{
                            override fun onPositive() {
                                dismiss()
                            }
                            override fun onNegative() {

                            }

                        })

                    val expiryDate=jsonResult.results.expiryDatetime
                    val paymentMethod: String =jsonResult.results?.paymentMethod?:""
                    val googlePayToken:String =jsonResult.results?.gpayToken?:""
                    val packageType:String?=jsonResult.results?.packageType
                    // Recurrence falls back to 0 when the field is null or reading it throws; it
                    // is stored below for every package type.
                    val recurring=try {
                        jsonResult.results?.hasRecurring?:0
                    }catch (ex:Exception){
                        0
                    }
                    PreferenceKeys.accessor.setIntPref(activity!!,PreferenceKeys.accessor.packageRecurringKey,recurring)
                    val status=try {
                        jsonResult.results?.status?:""
                    }catch (ex:Exception){
                        ""
                    }

                    // The test ignores case, and a null packageType takes the else branch, since a
                    // null String equals "s" only when both are null.
                    if (packageType.equals("s",true)){

                        // Each song key is removed and then rewritten with the raw reply JSON,
                        // expiry date, payment method, gpay token, recurrence and status.
                        PreferenceKeys.accessor.removePref(activity!!,PreferenceKeys.accessor.subscriptionDateKey)
                        PreferenceKeys.accessor.removePref(activity!!,PreferenceKeys.accessor.packageDetailSongKey)
                        PreferenceKeys.accessor.removePref(activity!!,PreferenceKeys.accessor.songSubscriptionMethodKey)
                        PreferenceKeys.accessor.setStringPref(activity!!, PreferenceKeys.accessor.packageDetailSongKey, result.toString())
                        PreferenceKeys.accessor.setStringPref(activity!!, PreferenceKeys.accessor.subscriptionDateKey, expiryDate.toString())
                        PreferenceKeys.accessor.setStringPref(activity!!, PreferenceKeys.accessor.songSubscriptionMethodKey, paymentMethod)
                        PreferenceKeys.accessor.setStringPref(activity!!,PreferenceKeys.accessor.googlePayTokenKey,googlePayToken)
                        PreferenceKeys.accessor.setIntPref(context!!,PreferenceKeys.accessor.packageRecurringKey,recurring)
                        PreferenceKeys.accessor.setStringPref(activity!!,PreferenceKeys.accessor.packageStatusKey,status)
                    }else{
                        // Any type other than "s" updates only the karaoke expiry date and karaoke
                        // package detail.
                        PreferenceKeys.accessor.removePref(activity!!,PreferenceKeys.accessor.karaokeExpiryDateKey)
                        PreferenceKeys.accessor.setStringPref(activity!!,PreferenceKeys.accessor.karaokeExpiryDateKey,expiryDate.toString())
                        PreferenceKeys.accessor.removePref(activity!!,PreferenceKeys.accessor.packageDetailKaraokeKey)
                        PreferenceKeys.accessor.setStringPref(activity!!,PreferenceKeys.accessor.packageDetailKaraokeKey,result.toString())

                    }
                } catch (e: JsonParseException) {
                    errorMsg=activity!!.getString(R.string.parse_error)
                    e.printStackTrace()
                }
                catch (ex:Exception){
                    errorMsg=activity!!.getString(R.string.somethingwentwrong_message)
                    ex.printStackTrace()
                }
                // errorMsg stays empty unless one of the catch blocks ran, so this error dialog
                // appears only after an exception.
                if (errorMsg.isNotEmpty()){
                    DialogHelper.instance.showOptionalButtonsDialog(activity!!, "Error", errorMsg, true,false, null)
                }
                // The refresh event is posted whether or not the reply parsed.
                postEvent()
            }

            override fun onError(error: String, token: String) {
                // On a server error the returned token is still stored and consumed before the
                // error message is shown.
                purchaseToken=token
                consumePurchase()
                loadingDialog?.hideLoading()
                DialogHelper.instance.showOptionalButtonsDialog(activity!!, "Error", error, true,false,
                    object : DialogHelper.DialogCallback{
                        override fun onPositive() {
                            dismiss()
                        }

                        override fun onNegative() {

                        }

                    })
                postEvent()
            }

        })


    }


    /**
     * The adapter is built once on the first call and only updated after that. Exceptions are
     * printed and swallowed, and skuDetails is assigned in every case, so handlePurchase sees this
     * list even if the adapter step failed.
     */
    private fun updateSkuList(_skuDetails: MutableList<SkuDetails>?) {
        try {
            if (skuListAdapter == null) {
                skuListAdapter = SkuDetailsAdapter(activity!!, _skuDetails!!, this)
                recyclerView?.layoutManager = LinearLayoutManager(activity!!)
                recyclerView?.adapter = skuListAdapter
            } else {
                skuListAdapter?.updateSkuDetails(_skuDetails!!)
            }
        } catch (ex:Exception){
            ex.printStackTrace()
        }
        skuDetails=_skuDetails

    }

    /**
     * Used only on the non-Google path: shows the caller's packages with the optional discount,
     * hides the spinner and reveals the list.
     */
    private fun showPackageList(){
        packageListAdapter=PackageAdapter(context, packages!!,this,paymentDiscount)
        recyclerView?.layoutManager = LinearLayoutManager(activity!!)
        recyclerView?.adapter = packageListAdapter
        progressBar?.visibility=View.GONE
        recyclerView?.visibility=View.VISIBLE

    }

    /**
     * Hands the chosen package to the caller and then closes, so any payment for it is done by the
     * callback, not by this dialog.
     */
    override fun onPackageSelected(packageItem: PackageDetailModel.Package) {
        packageSelectCallback?.onPackageReady(packageItem)
        dismiss()
    }


}
