/*
 * Shows a splash image and the app version, then after a delay opens LoginActivity and finishes
 * itself. onCreate resets the sleep-timer preference to 0 and posts delayRunnable on delayHandler.
 * onDestroy removes that runnable, so a splash closed before the delay ends does not open the
 * login screen.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppPrefs;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;

public final class SplashScreen extends AppCompatActivity {
    private TextView versionView;
    private ImageView logoView;
    private Handler delayHandler;
    private Runnable delayRunnable;

    /**
     * Finishing right after startActivity removes the splash from the back stack.
     */
    private final void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Static entry point the posted runnable uses to navigate.
     */
    public static final void onDelayFinished(SplashScreen screen) {
        screen.navigateToLogin();
    }

    private final void showVersion() {
        TextView versionView = this.versionView;
        if (versionView != null) {
            versionView.setText("Version:" + AppUtils.Companion.getAppVersionName(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and before the layout is inflated.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        AppPrefs.AppPrefsStore assignTo = AppPrefs.Companion;
        if (assignTo != null) {
            // Each splash start stores 0 under the sleep-timer key.
            assignTo.setLongPref(this, assignTo.getSleepTimerTimeKey(), 0L);
        }

        AppUtils.Companion.prepareActivity(this);
        this.setContentView(R.layout.activity_splash);
        this.versionView = this.findViewById(R.id.tv_version);
        this.logoView = this.findViewById(R.id.iv_bg);
        RequestBuilder<Drawable> request = Glide.with(this).load(R.drawable.login);
        ImageView logoView = this.logoView;
        if (logoView == null) {
            throw new NullPointerException();
        }

        request.into(logoView);

        // The handler and runnable are kept in fields so that onDestroy can cancel the same
        // runnable.
        this.delayHandler = new Handler();
        this.delayRunnable = new Runnable() {
            @Override
            public final void run() {
                SplashScreen.onDelayFinished(SplashScreen.this);
            }
        };
        // The delay length is read from TimeConstants.
        this.delayHandler.postDelayed(this.delayRunnable, TimeConstants.getDelayMillis());
        this.showVersion();
    }

    @Override
    protected void onDestroy() {
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacks(this.delayRunnable);
        }
        super.onDestroy();
    }
}
