/*
 * Shows a web page chosen by a title string passed in the launching intent. onCreate reads that
 * title into url, then bindViews wires the toolbar, back button and WebView client, and then
 * loadContent maps the title to an address and loads it. bindViews must run first so that webView
 * is set before loading. Four known titles map to fixed addresses from AppConstants.IntentKeys,
 * while the external-page title takes its address from a separate intent extra. PageWebViewClient
 * keeps followed links inside the WebView and toggles the progress bar, and an empty or unresolved
 * address shows a toast and closes the activity.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;

public final class WebViewActivity extends AppCompatActivity {
    /**
     * Shown while a followed link loads and hidden when a page finishes or fails; stays null if
     * the layout has no progressbar_webview view.
     */
    private ProgressBar progressBar;

    private ImageView backButton;

    private WebView webView;

    private TextView titleView;

    /**
     * Address actually handed to the WebView, derived from url in loadContent; it stays null when
     * url matches none of the five title constants.
     */
    private String resolvedUrl;

    /**
     * Holds the title extra from the intent, not an address; it decides both the toolbar text and
     * which address loadContent picks.
     */
    private String url;

    /**
     * Binds all views.
     */
    public final void bindViews() {
        // Each lookup is null-checked before use below, so a layout without one of these ids
        // disables only that feature.
        webView = (WebView) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.tv_title_customtoolbar);
        backButton = (ImageView) findViewById(R.id.iv_back_customtoolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_webview);

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // Closing plays the downward slide, the counterpart of the upward slide set in
                    // onCreate.
                    finish();
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                }
            });
        }

        // The external page gets no toolbar title
        boolean isExternalPage = TextUtils.equals(url, AppConstants.IntentKeys.getExternalPageTitle());
        // For the four fixed titles and any unmatched one, the title string itself becomes the
        // toolbar text.
        if (!isExternalPage) {
            if (titleView != null) {
                titleView.setText(url);
            }
        } else {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }

        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                // JavaScript stays enabled for every page this WebView shows, including pages
                // reached through links.
                webSettings.setJavaScriptEnabled(true);
            }
        }
        if (webView != null) {
            // Without a WebViewClient, a tapped link could be handed to another app; this client
            // keeps navigation in this WebView and drives the progress bar.
            webView.setWebViewClient(new PageWebViewClient());
        }
    }

    /**
     * Inner class, so its callbacks reach the activity's progressBar and application context
     * directly.
     */
    private final class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, final String pageUrl) {
            super.onPageFinished(view, pageUrl);
            // Hides the bar once loading ends, pairing with the show in shouldOverrideUrlLoading.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request,
                final WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // This overload also reports failed subresources of a page, so a single failing
            // resource on an otherwise loaded page can show this toast.
            Toast.makeText(getApplicationContext(), "Sorry this page is not available at the moment.",
                    Toast.LENGTH_LONG).show();

        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String pageUrl) {
            // Loads the link in this same WebView and shows the progress bar; returning true tells
            // the WebView the load is already handled, so it starts no load of its own.
            view.loadUrl(pageUrl);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            return true;
        }

    }

    /**
     * A private helper method to load this content into the webview.
     * */
    private final void loadContent() {
        // Each title constant picks one fixed address; for example, url equal to the second-page
        // title resolves to getSecondPageUrl().
        if (TextUtils.equals(url, AppConstants.IntentKeys.getFirstPageTitle())) {
            resolvedUrl = AppConstants.IntentKeys.getFirstPageUrl();
        } else if (TextUtils.equals(url, AppConstants.IntentKeys.getSecondPageTitle())) {
            resolvedUrl = AppConstants.IntentKeys.getSecondPageUrl();
        } else if (TextUtils.equals(url, AppConstants.IntentKeys.getThirdPageTitle())) {
            resolvedUrl = AppConstants.IntentKeys.getThirdPageUrl();
        } else if (TextUtils.equals(url, AppConstants.IntentKeys.getFourthPageTitle())) {
            resolvedUrl = AppConstants.IntentKeys.getFourthPageUrl();
        } else if (TextUtils.equals(url, AppConstants.IntentKeys.getExternalPageTitle())) {
            // The external address comes from its own extra; a missing extra or any exception
            // while reading it becomes an empty string, which the check below rejects.
            try {
                Intent intent = getIntent();
                String extraUrl = intent != null
                        ? intent.getStringExtra(AppConstants.IntentKeys.getUrlExtraKey()) : null;
                resolvedUrl = extraUrl != null ? extraUrl : "";

            } catch (Exception e) {
                e.printStackTrace();
                resolvedUrl = "";
            }
        }

        // An unmatched title leaves resolvedUrl null and an empty extra leaves it empty; both take
        // the error branch.
        boolean hasUrl = resolvedUrl != null && resolvedUrl.length() != 0;
        if (hasUrl) {
            if (webView != null) {
                webView.loadUrl(resolvedUrl);
            }
        } else {
            Toast.makeText(this, "Something went wrong.", Toast.LENGTH_LONG).show();
            // Because this runs inside onCreate, the activity closes right after it is created and
            // shows only the toast.
            finish();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.prepareActivity(this);
        setContentView(R.layout.activity_webview);
        // Entry plays the upward slide, and the back button plays the matching downward one.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        // Reads the title extra, not an address; a null intent or an absent extra leaves url null.
        url = getIntent() != null ? getIntent().getStringExtra(AppConstants.IntentKeys.getTitleExtraKey()) : null;

        // Order matters: bindViews sets webView, and loadContent can load nothing without it.
        bindViews();
        loadContent();
    }
}
