/*
 * Runs a mobile consent flow in a WebView. onCreate reads the purchase details from the launching
 * intent, shows a loading dialog and submits a consent request through NcellConsentService, which
 * reports back through handleResponse. A response with a consentId finishes the activity at once
 * with RESULT_OK. Otherwise the response's redirection URL is loaded, and the query of every
 * navigation the WebView then attempts goes to parseConsentResponse. That parser reads a status
 * code from the first parameter and either returns the consent data as the activity result or
 * shows an error dialog whose confirm button closes the activity.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import bravira.smoothcreation.com.bravira.ApiResponseListener;
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.webserivces.NcellConsentService;

import java.util.Iterator;
import java.util.List;

/*
 * This activity requests the consent from the Ncell API
 */
public final class NcellConsentActivity extends androidx.appcompat.app.AppCompatActivity implements ApiResponseListener {

    private ImageView backButton;
    private WebView webView;
    private LoadingDialog loadingDialog;

    private String packageName="";

    /**
     * Request details copied from the launching intent in initViews and echoed back in every
     * result intent; id, noDays and recurring become null when there is no intent.
     */
    private Integer noDays = 0;
    private Integer id = 0;
    private String amount = "";
    private Integer recurring = 0;
    private String mobile = "";
    private String transactionId = "";
    /**
     * Set from the redirectionURL of a service response; the progress logger skips this URL.
     */
    private String redirectUrl = "";

    public NcellConsentActivity() {
    }

    /**
     * Parses the consent response query and sets the activity result with the consentId and
     * cpTransactionId
     */
    private final void parseConsentResponse(String consentResponse) {
        // Any failure while parsing is caught below and only printed, such as a missing parameter,
        // a non-numeric code or a null query, so the activity stays open with no result.
        try {
            List values = null;
            // Parameters are read by position, not by name: index 0 is the status code, 1 the
            // message, 2 the cpTransactionId, 3 the consentId and an optional 4 the mobile number.
            values = consentResponse != null ? kotlin.text.StringsKt.split(consentResponse, new String[]{"&"}, false, 0) : null;

            // Only the text after the first '=' is read as the code; for "code=414&..." that is
            // 414, while a query such as "a=b" fails parseInt and ends in the outer catch.
            List code = kotlin.text.StringsKt.split((CharSequence) values.get(0), new String[]{"="}, false, 0);

            // Status 414 and the final 200 branch build the same result intent; for example
            // "status=414&message=ok&cpTransactionId=T1&consentId=C1&msisdn=98" returns CONSENTID
            // C1, CPTRANSACTIONID T1 and MOBILE 98 together with the request details.
            if(Integer.parseInt((String) code.get(1)) == 414) {
                String message = (String) kotlin.text.StringsKt.split((CharSequence) values.get(1), new String[]{"="}, false, 0).get(1);

                // cptransactionId
                String cpTransactionId =  (String) kotlin.text.StringsKt.split((CharSequence) values.get(2), new String[]{"="}, false, 0).get(1);

                //consentId
                String consentId = (String) kotlin.text.StringsKt.split((CharSequence) values.get(3), new String[]{"="}, false, 0).get(1);

                // A fifth parameter overrides the mobile number taken from the intent; without it
                // the intent value is returned.
                if(values.size() > 4)
                mobile = (String) kotlin.text.StringsKt.split((CharSequence) values.get(4), new String[]{"="}, false, 0).get(1);

                Intent data = new Intent();

                data.putExtra("MOBILE", mobile);
                data.putExtra("CONSENTID", consentId);
                data.putExtra("CPTRANSACTIONID", cpTransactionId);
                data.putExtra(AppConstants.IntentKeys.getTransactionIdKey(), transactionId);
                data.putExtra("ID", id);
                data.putExtra("AMOUNT", amount);
                data.putExtra("NODAYS", noDays);
                data.putExtra("PACKAGENAME", packageName);
                data.putExtra("RECURRING", recurring);

                // -1 is RESULT_OK; the finish() after the if chain then closes the activity.
                setResult(-1, data);
            }else if(Integer.parseInt((String) code.get(1)) == 401) {
                showError("Please Enter Correct Ncell Data Sim Mobile Number");
                return;

            }else if(Integer.parseInt((String) code.get(1)) != 200) {
                // Any code other than 200, 401 and 414 scans every parameter for a key equal to
                // "message", ignoring case, and the last match wins because continue does not
                // leave the loop; "status=500&message=Denied" shows "Denied", while a parameter
                // without '=' drops to the catch and the generic failure text.
                try {
                    String message = getString(R.string.proccess_failed_message);
                    Iterator parameterSet = values.iterator();
                    while (parameterSet.hasNext()) {
                        String parameter = (String) parameterSet.next();
                        List parts = parameter != null ? kotlin.text.StringsKt.split(parameter, new String[]{"="}, false, 0) : null;
                        String key = parts != null ? (String) parts.get(0) : null;
                        String str = parts != null ? (String) parts.get(1) : null;
                        if (key != null ? kotlin.text.StringsKt.equals(key, "message",
                                true) : null) {
                            message = str;
                            continue;
                        }
                    }
                    showError(message);
                    return;
                } catch (Exception e) {
                    showError(getString(R.string.proccess_failed_message));
                    return;
                }
            }else {
                // Reached only for code 200; its extraction and result match the 414 branch.
                String message = (String) kotlin.text.StringsKt.split((CharSequence) values.get(1), new String[]{"="}, false, 0).get(1);

                // cptransactionId
                String cpTransactionId =  (String) kotlin.text.StringsKt.split((CharSequence) values.get(2), new String[]{"="}, false, 0).get(1);

                //consentId
                String consentId = (String) kotlin.text.StringsKt.split((CharSequence) values.get(3), new String[]{"="}, false, 0).get(1);

                if(values.size() > 4)
                mobile = (String) kotlin.text.StringsKt.split((CharSequence) values.get(4), new String[]{"="}, false, 0).get(1);

                Intent data = new Intent();

                data.putExtra("MOBILE", mobile);
                data.putExtra("CONSENTID", consentId);
                data.putExtra("CPTRANSACTIONID", cpTransactionId);
                data.putExtra(AppConstants.IntentKeys.getTransactionIdKey(), transactionId);
                data.putExtra("ID", id);
                data.putExtra("AMOUNT", amount);
                data.putExtra("NODAYS", noDays);
                data.putExtra("PACKAGENAME", packageName);
                data.putExtra("RECURRING", recurring);

                setResult(-1, data);
            }

            // Reached after the 414 and 200 branches only; the error branches return early and
            // leave closing to the dialog.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge that lets the WebViewClient callbacks reach the private parser.
     */
    public static final void handleConsentQuery(NcellConsentActivity activity, String value) {
        activity.parseConsentResponse(value);
    }

    /**
     * A null message falls back to the generic failure string; the positive button finishes
     * without setting a result, so the caller gets RESULT_CANCELED unless a result was set
     * earlier.
     */
    private final void showError(String message) {
        DialogHelper.instance.showOptionalButtonsDialog(this, "Error",
                message != null?message: getString(R.string.proccess_failed_message), true, false,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        NcellConsentActivity.this.finish();
                    }

                    @Override
                    public void onNegative() {
                    }
                });
    }

    /**
     * The dialog stays up until handleResponse gets a consentId, hideProgress runs, the catch path
     * dismisses it, or the WebView reaches 100% progress. Null request fields are sent as empty
     * strings or 0, and the last argument is an empty string.
     */
    private final void startConsentRequest() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new NcellConsentService(this, (ApiResponseListener) this).submitNcellConsent(mobile != null? mobile:"", id != null? id:0, transactionId != null? transactionId:"", recurring != null ? recurring:0, "");
    }

    private final void initViews() {
        // Missing string extras default to empty strings, except amount, which defaults to "10";
        // missing int extras give 0.
        transactionId = getIntent()!= null && getIntent().getStringExtra(AppConstants.IntentKeys.getTransactionIdKey()) != null? getIntent().getStringExtra(AppConstants.IntentKeys.getTransactionIdKey()): "";
        // Without an intent these Integer fields become null; startConsentRequest substitutes 0
        // for them.
        id = getIntent()!= null? getIntent().getIntExtra("ID", 0): null;
        amount = getIntent()!= null && getIntent().getStringExtra("AMOUNT") != null? getIntent().getStringExtra("AMOUNT"): "10";
        noDays = getIntent()!= null? getIntent().getIntExtra("NODAYS", 0): null;
        packageName = getIntent()!= null && getIntent().getStringExtra("PACKAGENAME") != null? getIntent().getStringExtra("PACKAGENAME"): "";
        recurring = getIntent()!= null? getIntent().getIntExtra("RECURRING", 0): null;
        mobile = getIntent()!= null && getIntent().getStringExtra("MOBILE") != null? getIntent().getStringExtra("MOBILE"): "";

        loadingDialog = new LoadingDialog(this);

        View findViewById = findViewById(R.id.tv_title_customtoolbar);
        this.backButton = (ImageView) findViewById(R.id.iv_back_customtoolbar);

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NcellConsentActivity.this.finish();
                }
            });
        }

        this.webView = findViewById(R.id.webview_consent);
        if(webView != null) {
        WebSettings webSettings = webView.getSettings();

        if(webSettings != null)
            webSettings.setJavaScriptEnabled(true);
        }
        // API 24 and later use the WebResourceRequest overload and pass only the URL query; older
        // versions use the string overload and pass the whole URL.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if(webView != null)
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                        AppUtils.Companion.log("CONSENTURL-->###", request != null && request.getUrl() != null && request.getUrl().getLastPathSegment() != null ? request.getUrl().getLastPathSegment():"");
                        // Every navigation is parsed, not only the final redirect. A URL without a
                        // query yields the string "null", which has no second part after splitting
                        // at '=', so the parser's catch swallows it and loading continues.
                        handleConsentQuery(NcellConsentActivity.this, String.valueOf(request != null && request.getUrl() != null ? request.getUrl().getQuery(): null));
                        // Returning the default lets the WebView load the URL even when parsing
                        // has already finished the activity.
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });
        }else{
            if(webView != null)
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (view != null) {
                            view.getUrl();
                        }
                        handleConsentQuery(NcellConsentActivity.this, url != null ? url.toString():"");
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
        }

        if (webView != null) {
            webView.setWebChromeClient((WebChromeClient) (new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Reaching 100% also closes the loading dialog opened in startConsentRequest.
                    if (newProgress >= 100) {
                        LoadingDialog dialog = loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    // Logs the URL on each progress update, except when it is the redirect URL
                    // from the service.
                    if ( !(view != null && view.getUrl() != null ? view.getUrl().equals(redirectUrl):false))
                    AppUtils.Companion.log("CONSENTURL-->", view != null && view.getUrl() != null ? view.getUrl():"");
                }
            }));
        }

        if (webView != null) {
            // Runs once during setup, before this activity loads any URL, and hands the document's
            // HTML string to HtmlLogCallback for logging.
            webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", HtmlLogCallback.INSTANCE);
        }
    }

    @Override
    public void handleResponse(JsonObject jsonObject) {
        try {
            // A missing results object or a missing redirectionURL throws here or below, and the
            // catch turns that into an error dialog.
            JsonObject results = jsonObject.getAsJsonObject("results");
            if (results.has("consentId")) {
                if (loadingDialog != null) loadingDialog.dismiss();

                // consentId
                String consentId = results != null ? results.getAsJsonPrimitive("consentId").getAsString():"";

                // tranaction Id
                String cpTransactionId =  results != null ? results.getAsJsonPrimitive("cpTransactionID").getAsString():"";

                // Unlike the WebView path, MOBILE here is always the number from the intent, never
                // one from the response.
                Intent data = new Intent();

                data.putExtra("CONSENTID", consentId);
                data.putExtra(AppConstants.IntentKeys.getTransactionIdKey(), transactionId);
                data.putExtra("ID", id);
                data.putExtra("AMOUNT", amount);
                data.putExtra("NODAYS", noDays);
                data.putExtra("PACKAGENAME", packageName);
                data.putExtra("RECURRING", recurring);
                data.putExtra("CPTRANSACTIONID", cpTransactionId);
                data.putExtra("MOBILE", mobile);
                setResult(-1, data);
                finish();

            } else {
                String redirectUrlObject =  results != null ? results.getAsJsonPrimitive("redirectionURL").getAsString() : "";
                redirectUrl = redirectUrlObject;
                if (webView != null) {
                    webView.loadUrl(redirectUrl);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (loadingDialog != null) loadingDialog.dismiss();

            // Confirming sets RESULT_CANCELED (0) before finishing.
            DialogHelper.instance.showOptionalButtonsDialog(this, "Error",
                    getString(R.string.proccess_failed_message), true, false,
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                            setResult(0);
                            finish();
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
        }
    }

    @Override
    public void hideProgress() {
        // ApiResponseListener callback that only closes the loading dialog and sets no result.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncell_consent);
        // initViews must run before startConsentRequest, because the request reads the fields it
        // fills and shows the dialog it creates.
        initViews();
        startConsentRequest();
    }

    /**
     * Static accessor for the private loading dialog.
     */
    public static final LoadingDialog getLoadingDialog(NcellConsentActivity activity){
        return activity.loadingDialog;
    }

    /**
     * When bit 1 of mask is set, the given message is replaced by the generic failure string
     * before showError runs; the last parameter is ignored.
     */
    static void showError$default(NcellConsentActivity packageApiActivity, String message, int mask, Object unused) {
        if ((mask & 1) != 0) {
            message = packageApiActivity.getString(R.string.proccess_failed_message);
        }

        packageApiActivity.showError(message);
    }

    /**
     * Static accessor for the redirect URL last received from the service, empty until then.
     */
    public static final String getRedirectUrl(NcellConsentActivity obj){

        return obj.redirectUrl;
    }
}
