/*
 * Shows a bottom-anchored, cancelable sheet with four text links (FAQ, privacy, terms, about us);
 * tapping one bounces that text and opens WebViewActivity with the matching URL from
 * AppConstants.IntentKeys. onCreate sets up the window first and then setupViews wires the
 * listeners, so the view fields stay null until the dialog is first created. Each listener goes
 * through a public static onXClicked method into a private openX method, and all four openX
 * methods share openWebPage to build the intent.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.activity.WebViewActivity;

public final class AboutDialog extends Dialog {
    private TextView aboutUsView;
    private TextView faqView;
    private TextView privacyView;
    private TextView termsView;

    public AboutDialog(Context context) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView,
        // which otherwise makes the window throw.
        requestWindowFeature(1);
        setContentView(R.layout.layout_about_daamilogin);
        // The views only exist once setContentView has run, so the listener wiring must come after
        // it.
        setupViews();
    }

    private final void setupViews() {
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, giving a full-width sheet as
        // tall as its content.
        getWindow().setLayout(-1, -2);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setWindowAnimations(R.style.ItemViewDialog);
        // 80 is Gravity.BOTTOM, which pins the sheet to the bottom edge.
        attributes.gravity = 80;
        // Masking with -3 clears bit 2 (FLAG_DIM_BEHIND), so the screen behind the sheet is not
        // dimmed.
        attributes.flags &= -3;
        // The gravity and flag edits take effect only once they are written back here.
        window.setAttributes(attributes);

        faqView = findViewById(R.id.tvfaq);
        privacyView = findViewById(R.id.tvprivacy);
        termsView = findViewById(R.id.tvtanc);
        aboutUsView = findViewById(R.id.tvaboutus);

        // A layout without one of these ids leaves that link without a listener instead of
        // failing.
        if (faqView != null) {
            faqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutDialog.onFaqClicked(AboutDialog.this);
                }
            });
        }
        if (termsView != null) {
            termsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutDialog.onTermsClicked(AboutDialog.this);
                }
            });
        }

        if (privacyView != null) {
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutDialog.onPrivacyClicked(AboutDialog.this);
                }
            });
        }

        if (aboutUsView != null) {
            aboutUsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutDialog.onAboutUsClicked(AboutDialog.this);
                }
            });
        }
    }

    public static final void onFaqClicked(AboutDialog dialog) {
        dialog.openFaq();
    }

    private final void openFaq() {
        // The bounce and the activity launch start together, and nothing here dismisses the
        // dialog.
        YoYo.with(Techniques.Bounce).playOn(faqView);
        openWebPage(AppConstants.IntentKeys.getFaqUrl());

    }

    public static final void onPrivacyClicked(AboutDialog dialog) {
        dialog.openPrivacy();
    }

    private final void openPrivacy() {
        YoYo.with(Techniques.Bounce).playOn(privacyView);
        openWebPage(AppConstants.IntentKeys.getPrivacyUrl());

    }

    public static final void onTermsClicked(AboutDialog dialog) {
        dialog.openTerms();
    }

    public static final void onAboutUsClicked(AboutDialog dialog) {
        dialog.openAboutUs();
    }

    private final void openTerms() {
        YoYo.with(Techniques.Bounce).playOn(termsView);
        openWebPage(AppConstants.IntentKeys.getTermsUrl());

    }

    private final void openAboutUs() {
        YoYo.with(Techniques.Bounce).playOn(aboutUsView);
        openWebPage(AppConstants.IntentKeys.getAboutUsUrl());

    }

    /**
     * Builds an explicit intent from the dialog's context. The URL travels under the extra named
     * by getTitleExtraKey, so WebViewActivity has to read it from that key.
     */
    private final void openWebPage(String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra(AppConstants.IntentKeys.getTitleExtraKey(), url);
        getContext().startActivity(intent);
    }
}
