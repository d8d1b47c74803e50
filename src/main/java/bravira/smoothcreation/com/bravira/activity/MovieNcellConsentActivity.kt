/*
 * Requests an Ncell consent for a movie purchase and returns the consent data to the calling
 * activity through setResult. onCreate reads the purchase extras and sets up the web view in
 * initViews, then requestConsent sends the request, whose answer arrives in onSuccess or onError.
 * If the answer already holds a consent id, the result is returned at once; otherwise the
 * redirection page is loaded, and each URL it navigates to is passed to parseConsentQuery, which
 * reads the status from the query. Both success paths send the incoming extras back unchanged,
 * adding the consent id, the provider transaction id and the mobile number. Failures show a dialog
 * whose positive button closes the activity.
 */
package bravira.smoothcreation.com.bravira.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject

import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ResponseCallback
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.webserivces.NcellConsentService

import java.util.Locale

class MovieNcellConsentActivity() : AppCompatActivity(), ResponseCallback {
    
    private var backButton: ImageView? = null
    private var webView: WebView? = null
    private var progressDialog: LoadingDialog? = null
    /**
     * Read as a string extra and turned into an Int in requestConsent; a null extra ends up as 0
     * there.
     */
    private var id: String? = "0"
    private var amount = ""
    private var packageName = ""
    private var noDays: Int? = 0
    private var recurring: Int? = 0
    private var mobile: String? = ""
    private var transactionId: String? = ""
    
    // redirection url returned by the consent request and loaded in the web view
    private var redirectUrl: String? = ""

    /**
     * Receives the page HTML returned by the evaluateJavascript call in initViews and only logs
     * it.
     */
    companion object HtmlCallback : ValueCallback<String> {
        override fun onReceiveValue(html: String?) {
            AppUtils.log("HTML CONTENTS-->", html!!)
        }
    }

    /**
     * A null message falls back to the process-failed string; the positive button closes the
     * activity and the negative one does nothing.
     */
    private fun showError(message: String?){
        val errMsg = message?: getString(R.string.proccess_failed_message)
        DialogHelper.showOptionalButtonsDialog(this, "Error", errMsg, true, false, object:DialogHelper.DialogCallback{
            override fun onPositive() {
                finish()
            }

            override fun onNegative() {
            }
        })
    }

    // parses the "key=value&..." status query of a consent page redirect
    private fun parseConsentQuery(query: String?){
        try{
            val responses = query?.split("&")
            val statusCode = responses!![0].split("=")[1]
            if(statusCode.toInt() == 414){
                val statusMessage = responses!![1].split("=")[1]
                val sessionID = responses!![2].split("=")[1]
                val consentID = responses!![3].split("=")[1]
                // Without a fifth field, the mobile number read from the intent is kept.
                if(responses.size > 4){
                    mobile = responses!![4].split("=")[1]
                }

                val returnIntent = Intent()
                returnIntent.putExtra("MOBILE", mobile)
                returnIntent.putExtra("CONSENTID", consentID)
                returnIntent.putExtra("CPTRANSACTIONID", sessionID)
                returnIntent.putExtra(AppConstants.IntentKeys.getTransactionIdKey(), transactionId)
                returnIntent.putExtra("ID", id)
                returnIntent.putExtra("AMOUNT", amount)
                returnIntent.putExtra("NODAYS", noDays)
                returnIntent.putExtra("PACKAGENAME", packageName)
                returnIntent.putExtra("RECURRING", recurring)
                setResult(Activity.RESULT_OK, returnIntent)

            }else if(statusCode.toInt() == 401){
                showError("Please Enter Correct Ncell Data Sim Mobile Number")
                return
            }else if(statusCode.toInt() == 200){
                val statusMessage = responses!![1].split("=")[1]
                val sessionID = responses!![2].split("=")[1]
                val consentID = responses!![3].split("=")[1]
                if(responses.size > 4){
                    mobile = responses!![4].split("=")[1]
                }

                val returnIntent = Intent()
                returnIntent.putExtra("MOBILE", mobile)
                returnIntent.putExtra("CONSENTID", consentID)
                returnIntent.putExtra("CPTRANSACTIONID", sessionID)
                returnIntent.putExtra(AppConstants.IntentKeys.getTransactionIdKey(), transactionId)
                returnIntent.putExtra("ID", id)
                returnIntent.putExtra("AMOUNT", amount)
                returnIntent.putExtra("NODAYS", noDays)
                returnIntent.putExtra("PACKAGENAME", packageName)
                returnIntent.putExtra("RECURRING", recurring)
                setResult(Activity.RESULT_OK, returnIntent)
            }else{
                try{
                    var errorMessage: String? = getString(R.string.proccess_failed_message)
                    // If several fields are keyed "message", the last one wins; a field with no
                    // "=" throws and falls back to the default message.
                    for (field in responses){
                        val keyValue = field.split("=")
                        val key = keyValue[0]
                        val value = keyValue[1]
                        if(key?.equals("message", true) == true){
                            errorMessage = value
                        }
                    }

                    showError(errorMessage)
                }catch (e: Exception){
                    showError(getString(R.string.proccess_failed_message))
                }
                return
            }

            // Reached only from the 414 and 200 branches, because every other branch returns
            // first.
            finish()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    // sends the consent request; the result arrives in onResponse
    private fun requestConsent(){
        // Dismissed by onSuccess, by onError, or when the web view reports 100% progress.
        progressDialog?.show()
        val service = NcellConsentService(this, this)
        val mobile = this.mobile?: ""
        val id = this.id?.toInt()?: 0
        // The transaction id is upper-cased with the default locale before sending; null fields
        // become "" or 0.
        val tranId = this.transactionId?.uppercase(Locale.getDefault())?: ""
        val recurring = this.recurring?: 0
        service.submitNcellConsent(
            mobile,
            id,
            tranId,
            recurring,
            "movie",
        )
    }

    // read intent extras and initialize views
    private fun initViews(){
        // Amount defaults to "10"; amount, number of days, package name and recurring are only
        // passed back in the result intent.
        transactionId = intent?.getStringExtra(AppConstants.IntentKeys.getTransactionIdKey())?: ""
        id = getIntent()?.getStringExtra("ID")
        amount = getIntent()?.getStringExtra("AMOUNT")?: "10"
        noDays = getIntent()?.getIntExtra("NODAYS", 0)
        packageName = getIntent()?.getStringExtra("PACKAGENAME")?: ""
        recurring = getIntent()?.getIntExtra("RECURRING", 0)
        mobile = getIntent()?.getStringExtra("MOBILE")?: ""

        progressDialog = LoadingDialog(this)
        val title = findViewById<TextView>(R.id.tv_title_customtoolbar)
        
        backButton = findViewById(R.id.iv_back_customtoolbar)
        backButton?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

        webView = findViewById(R.id.webview_consent)
        // JavaScript is needed for the evaluateJavascript call below and for the consent page
        // itself.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // From API N the request-based override is used; older versions get the URL-string
        // overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            webView?.setWebViewClient(object : WebViewClient() {

                @TargetApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.getUrl()?.lastPathSegment
                    AppUtils.log("CONSENTURL-->###", url?: "")
                    val query = request?.url?.query
                    parseConsentQuery(query.toString())


                    // The super call returns false, so the web view still loads the URL after it
                    // has been parsed.
                    return super.shouldOverrideUrlLoading(view, request)
                }
            })
        } else {
            webView?.setWebViewClient(object : WebViewClient() {

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val href = view?.url

                    // Here the whole URL is parsed, so the first field also holds the address
                    // before "?"; the value after "=" is still at index 1 as long as the path has
                    // no "=".
                    val query = url?.toString()?: ""
                    parseConsentQuery(query)

                    return super.shouldOverrideUrlLoading(view,url);
                }
            })
        }

        webView?.setWebChromeClient(object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if(newProgress >= 100){
                    progressDialog?.dismiss()
                }

                // Every URL other than the redirection URL is logged, which helps trace the
                // redirect chain.
                val isRedirectionUrl = view?.url?.equals(redirectUrl) ?: false
                if(isRedirectionUrl == false){
                    AppUtils.log("CONSENTURL-->", view?.url?: "")
                }
            }
        })

        // Runs once during setup, before requestConsent has loaded any page.
        webView?.evaluateJavascript(
            "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
            MovieNcellConsentActivity.HtmlCallback)
    }

    // consent response
    override fun onSuccess(jsonObject: JsonObject) {
        try{
            var jsonResponse = jsonObject?.getAsJsonObject("results")
            var hasConsentId = jsonResponse?.has("consentId")
            if(hasConsentId == true){
                progressDialog?.dismiss()
                val consentId: String = jsonResponse!!.getAsJsonPrimitive("consentId").asString
                val cpTransactionId = jsonResponse!!.getAsJsonPrimitive("cpTransactionID").asString
                val returnIntent = Intent()
                returnIntent.putExtra("CONSENTID", consentId)
                returnIntent.putExtra(AppConstants.IntentKeys.getTransactionIdKey(), transactionId)
                returnIntent.putExtra("ID", id)
                returnIntent.putExtra("AMOUNT", amount)
                returnIntent.putExtra("NODAYS", noDays)
                returnIntent.putExtra("PACKAGENAME", packageName)
                returnIntent.putExtra("RECURRING", recurring)
                returnIntent.putExtra("CPTRANSACTIONID", cpTransactionId)
                returnIntent.putExtra("MOBILE", mobile)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
                return
            }else{
                redirectUrl = jsonResponse!!.getAsJsonPrimitive("redirectionURL").asString
            }

            webView?.loadUrl(redirectUrl!!)

        }catch (e: Exception){
            e.printStackTrace()
            progressDialog?.dismiss()

            DialogHelper.showOptionalButtonsDialog(this, "Error",
                getString(R.string.proccess_failed_message),
                true, false, object : DialogHelper.DialogCallback {

                    override fun onPositive() {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }

                    override fun onNegative() {
                    }

                })
        }
    }

    /**
     * Only the dialog is dismissed; the activity stays open with no page loaded.
     */
    override fun onError() {
        progressDialog?.dismiss()
    }
    
    /**
     * setContentView must come before initViews so that findViewById works, and initViews must run
     * before requestConsent so that the dialog and the fields are set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ncell_consent)
        initViews()
        requestConsent()
    }
}
