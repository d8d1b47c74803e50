/*
 * Builds a full-screen, non-cancellable dialog from one HomeModel.RoadBlockAd in onCreate. It
 * shows the title, the large artwork (falling back to the normal artwork) and an open-link button
 * that is hidden when the ad has no link. With a positive display duration, the close icon is
 * hidden while a CountDownTimer ticks each second, filling the progress bar and showing the
 * seconds left. onFinish then reveals the close icon and lets the back key cancel the dialog.
 * onStop cancels the timer so it no longer updates the views.
 */
package bravira.smoothcreation.com.bravira.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.model.HomeModel;

/**
 * Full-screen promotion from the home data's roadblock ad. It counts down the ad's display time
 * before the close button appears; the open button follows the ad's link.
 */
public class RoadBlockAdDialog extends Dialog {
    private final Activity activity;
    private final HomeModel.RoadBlockAd ad;
    private CountDownTimer timer;

    public RoadBlockAdDialog(Activity activity, int themeResId, HomeModel.RoadBlockAd ad) {
        super(activity, themeResId);
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_roadblock_ad);
        setCancelable(false);
        if (getWindow() != null) getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView artwork = findViewById(R.id.iv_custominterstitial);
        final ImageView dismiss = findViewById(R.id.iv_custominterstitial_dismiss);
        final View progressContainer = findViewById(R.id.container_custominterstitial_progress);
        final ProgressBar progress = findViewById(R.id.pb_custominterstitial);
        final TextView progressText = findViewById(R.id.tv_progress_custominterstitial);
        ((TextView) findViewById(R.id.tv_title_custominterstitial)).setText(ad.getRoadBlockTitle());
        // If both artwork fields are null, no image is loaded and the view keeps its layout
        // default.
        String image = ad.getArtwork_large() != null ? ad.getArtwork_large() : ad.getArtwork();
        if (image != null) AppUtils.Companion.loadImage(activity, image, artwork);
        dismiss.setOnClickListener(v -> dismiss());
        View openLink = findViewById(R.id.btn_openlink_customad);
        openLink.setVisibility(ad.getLink() == null || ad.getLink().isEmpty() ? View.GONE : View.VISIBLE);
        openLink.setOnClickListener(v -> {
            try {
                // A link that no activity can open throws here; the exception is printed and the
                // dialog stays open.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        final int seconds = ad.getDisplayDuration() != null ? ad.getDisplayDuration() : 0;
        // A missing or zero duration leaves the close icon visible at once and hides the countdown
        // area.
        if (seconds <= 0) {
            progressContainer.setVisibility(View.GONE);
            return;
        }
        dismiss.setVisibility(View.GONE);
        progress.setMax(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisLeft) {
                // With 5 seconds, a tick at 3200 ms left shows 4 and sets progress to 5 − 4 = 1;
                // rounding up keeps the label from reaching 0 before onFinish runs.
                int left = (int) Math.ceil(millisLeft / 1000.0);
                progress.setProgress(seconds - left);
                progressText.setText(String.valueOf(left));
            }

            @Override
            public void onFinish() {
                progressContainer.setVisibility(View.GONE);
                dismiss.setVisibility(View.VISIBLE);
                setCancelable(true);
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) timer.cancel();
    }
}
