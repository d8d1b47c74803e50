/*
 * Drives the sleep-timer setting on a settings screen. A label shows the chosen option, tapping
 * its container opens a list dialog, and a second text view shows a live countdown. The chosen
 * index is stored in preferences and read back at construction. Choosing an option cancels the
 * SleepTimer, stores or removes the end time in preferences, starts the timer, and restarts the
 * countdown. Countdown ticks run once a second on a single Handler and read the stored end time
 * each time, so the display follows the preference rather than the SleepTimer.
 */
package bravira.smoothcreation.com.bravira.settings;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.helpers.SleepTimer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public final class VisibilityTracker {
    private View rootView;
    private Activity activity;
    /**
     * The position in this list is both the dialog position and the stored preference value.
     * applySleepTimer maps positions 1 to 4 to 15, 30, 45 and 60 minutes.
     */
    private List<String> timerOptions;
    private int selectedIndex;
    private DecimalFormat formatter;
    /**
     * Milliseconds per minute, used to convert the chosen minutes before calling
     * SleepTimer.startTimer.
     */
    private int minuteMillis;
    private SleepTimer timerHelper;
    /**
     * Created without a Looper argument, so it is bound to the constructing thread, which must
     * have a Looper. The first refresh and every countdown tick share this handler.
     */
    private Handler handler;
    private RelativeLayout timerContainer;
    private TextView timerLabel;
    private TextView timerLeftText;

    public VisibilityTracker(View view, Activity context) {
        this.timerOptions = CollectionsKt.listOf(new String[]{"Off", "15 Minutes", "30 Minutes", "45 Minutes", "1 Hour"});
        this.minuteMillis = 60000;
        this.activity = context;
        this.rootView = view;
        this.handler = new Handler();
        // Pads values to two digits; for example, 5 becomes "05".
        this.formatter = new DecimalFormat("00");
        PreferenceKeys.PreferenceAccessor prefs = PreferenceKeys.accessor;
        // The stored index is used directly as a list index for the label. If it is above 0, it
        // also starts the countdown on refresh.
        this.selectedIndex = prefs.getIntPref(this.activity, prefs.getSleepTimerPositionKey(), 0);
        this.timerHelper = new SleepTimer(this.activity);
        this.bindViews();
        // This first refresh is posted on this.handler, so onDestroy removes it along with any
        // pending ticks.
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                VisibilityTracker.this.refreshDisplay();

            }

        }, 500);
    }

    /**
     * Every lookup tolerates a null root view. The countdown text starts hidden until a
     * tick finds a stored end time.
     */
    private final void bindViews() {
        View view = this.rootView;
        this.timerLabel = view != null ? (TextView) view.findViewById(R.id.tv_settings_timer) : null;
        view = this.rootView;
        this.timerContainer = view != null ? (RelativeLayout) view.findViewById(R.id.container_download_setting_timer) : null;
        view = this.rootView;
        this.timerLeftText = view != null ? (TextView) view.findViewById(R.id.tv_settings_timerleft) : null;
        TextView timerLeft = this.timerLeftText;
        if (timerLeft != null)
            timerLeft.setVisibility(View.GONE);

        TextView label = this.timerLabel;
        if (label != null) {
            label.setText(this.timerOptions.get(this.selectedIndex));
        }

        RelativeLayout container = this.timerContainer;
        if (container != null) {

            container.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {

                @Override
                public final void onClick(View it) {

                    VisibilityTracker.this.showTimerDialog();

                }

            }));

        }

    }

    /**
     * Only removes pending countdown ticks and the first refresh. cancelTimer is not called, so a
     * running SleepTimer keeps going.
     */
    public final void onDestroy() {
        this.stopCountdown();
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
    }

    private final void refreshDisplay() {
        TextView label = this.timerLabel;
        if (label != null) {
            List<String> optionsList = this.timerOptions;
            String option;
            if (optionsList != null) {
                option = optionsList.get(this.selectedIndex);
            } else {
                option = null;
            }

            label.setText(option);
        }

        // Stopping first keeps a single chain of ticks. Without it, each refresh would add another
        // self-reposting runnable.
        if (this.selectedIndex > 0) {
            this.stopCountdown();
            Handler countdownHandler = this.handler;
            if (countdownHandler != null) {

                // A zero delay runs the first tick on the handler's next turn.
                countdownHandler.postDelayed(this.countdownRunnable, 0L);

            }

        } else {
            TextView timerLeft = this.timerLeftText;
            if (timerLeft != null)
                timerLeft.setVisibility(View.GONE);

        }

    }

    private final void showTimerDialog() {
        Activity dialogActivity = this.activity;
        if (dialogActivity == null) {
            // A null activity throws before any dialog is built.
            Intrinsics.throwNpe();
        }
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(dialogActivity);
        builder.items(this.timerOptions);
        builder.itemsCallback((com.afollestad.materialdialogs.MaterialDialog.ListCallback) (new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
            @Override
            public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View v, int position, CharSequence name) {
                PreferenceKeys.PreferenceAccessor prefs = PreferenceKeys.accessor;
                Activity activity = VisibilityTracker.this.activity;
                if (activity != null) {

                    prefs.setIntPref(activity, prefs.getSleepTimerPositionKey(), position);
                    // Order matters: applySleepTimer writes the new end time before refreshDisplay
                    // starts the countdown, so the first tick already reads the new value.
                    VisibilityTracker.this.selectedIndex = position;
                    SleepTimer timer = VisibilityTracker.this.timerHelper;
                    if (timer != null)
                        timer.cancelTimer();

                    VisibilityTracker.this.stopCountdown();
                    VisibilityTracker.this.applySleepTimer();
                    VisibilityTracker.this.refreshDisplay();
                } else {

                    Intrinsics.throwNpe();

                }
            }
        }));
        builder.show();
    }

    // Stores the sleep end time for the selected option (or clears it for "Off") and starts the timer.
    private final void applySleepTimer() {
        int selected = this.selectedIndex;
        if (selected == 0) {
            PreferenceKeys.PreferenceAccessor prefs = PreferenceKeys.accessor;
            Activity activity = this.activity;
            if (activity != null) {

                prefs.removePref(activity, prefs.getSleepTimerTimeKey());

            } else {

                Intrinsics.throwNpe();

            }
        } else {
            int minutes;
            if (selected != 1) {
                switch (selected) {
                    case 2:
                        minutes = 30;
                        break;
                    case 3:
                        minutes = 45;
                        break;
                    case 4:
                        minutes = 60;
                        break;
                    case 5:
                        minutes = 1;
                        break;
                    default:
                        minutes = 0;
                }

            } else {
                // Position 1 gives 15 minutes and the switch covers positions 2 to 4; for example,
                // position 2 gives 30 minutes.
                minutes = 15;
            }

            Calendar calendarSleep = Calendar.getInstance();
            // 12 is Calendar.MINUTE, so the stored value is the current time plus the chosen
            // minutes, in epoch milliseconds.
            calendarSleep.add(12, minutes);

            long sleepTimeInMins = calendarSleep.getTimeInMillis();
            PreferenceKeys.PreferenceAccessor prefs = PreferenceKeys.accessor;
            Activity activity = this.activity;
            if (activity == null) {
                Intrinsics.throwNpe();

            }

            prefs.setLongPref(activity, prefs.getSleepTimerTimeKey(), sleepTimeInMins);
            // For example, 30 minutes gives 30 * 60000 = 1,800,000 ms.
            int timerMillis = minutes * this.minuteMillis;
            SleepTimer timerHelper = this.timerHelper;
            if (timerHelper != null)
                timerHelper.startTimer(timerMillis);

        }

    }

    /**
     * Removes only pending countdown ticks. Any exception is printed and ignored.
     */
    public final void stopCountdown() {
        try {
            Handler countdownHandler = this.handler;
            if (countdownHandler != null)
                countdownHandler.removeCallbacks(this.countdownRunnable);
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * The runnable uses this getter to schedule itself again.
     */
    public final Runnable getCountdownRunnable() {
        return this.countdownRunnable;
    }

    // Shows the time left until the stored sleep time, re-posting itself every second while it lies ahead.
    private final Runnable countdownRunnable = (Runnable) (new Runnable() {

        @Override
        public final void run() {
            PreferenceKeys.PreferenceAccessor prefs = PreferenceKeys.accessor;
            Activity activity = VisibilityTracker.this.activity;
            if (activity == null) {

                Intrinsics.throwNpe();

            }

            long sleepTime = prefs.getLongPref(activity, PreferenceKeys.accessor.getSleepTimerTimeKey(), 0L);
            // A stored value of 0 means no end time is set, so the text is hidden and no further
            // tick is scheduled.
            if (sleepTime == 0L) {
                TextView timerLeft = VisibilityTracker.this.timerLeftText;
                if (timerLeft != null)

                    timerLeft.setVisibility(View.GONE);

            } else {
                TextView timerLeft = VisibilityTracker.this.timerLeftText;
                if (timerLeft != null)
                    timerLeft.setVisibility(View.VISIBLE);

                long millis = System.currentTimeMillis();
                // Once the end time has passed, the text is hidden and the label reads "Off"
                // without rescheduling, which ends the chain. The stored index and preference are
                // left unchanged.
                if (millis > sleepTime) {

                    timerLeft = VisibilityTracker.this.timerLeftText;
                    if (timerLeft != null)
                        timerLeft.setVisibility(View.GONE);

                    TextView label = VisibilityTracker.this.timerLabel;
                    if (label != null)
                        label.setText("Off");

                } else {
                    timerLeft = VisibilityTracker.this.timerLeftText;
                    if (timerLeft != null)
                        timerLeft.setVisibility(View.VISIBLE);

                    Handler handler = VisibilityTracker.this.handler;
                    if (handler != null)
                        handler.postDelayed(VisibilityTracker.this.getCountdownRunnable(), 1000L);

                    // For example, leftTime 125,400 ms gives sec = 125 % 60 = 5 and min = 2, shown
                    // as "02:05". Minutes wrap at 60 because of the % 60.
                    long leftTime = sleepTime - millis;
                    long sec = leftTime / 1000L % 60L;
                    long min = leftTime / 60000L % 60L;
                    timerLeft = VisibilityTracker.this.timerLeftText;
                    if (timerLeft != null) {
                        DecimalFormat minuteFormat = VisibilityTracker.this.formatter;
                        String minText = minuteFormat != null ? minuteFormat.format(Integer.valueOf((int) min)) : null;
                        DecimalFormat secondFormat = VisibilityTracker.this.formatter;
                        String secText = secondFormat != null ? secondFormat.format(Integer.valueOf((int) sec)) : null;
                        timerLeft.setText("Player will turn off in " + minText + ':' + secText);
                    }

                    // With under a second left, the countdown is hidden and the label set to "Off"
                    // on this tick.
                    if (leftTime < 1000L) {

                        timerLeft = VisibilityTracker.this.timerLeftText;
                        if (timerLeft != null)
                            timerLeft.setVisibility(View.GONE);

                        TextView label = VisibilityTracker.this.timerLabel;
                        if (label != null)
                            label.setText("Off");

                    }
                }
            }

            // Logged on every tick, whichever branch ran.
            AppUtils.Companion.log("RUNNABLE", "RUNNING");
        }
    });


}
