package bravira.smoothcreation.com.bravira.host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import backend.BackendStandIn;
import bravira.smoothcreation.com.bravira.services.DaamiPlayerService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, as a device would do it: the backend stand-in on a loopback port with the app's base-URL
 * setting pointed at it, media of the stand-in known to the MediaPlayer shadow, the main looper run, the next
 * started activity launched, and screens written as PNG files.
 */
public final class Host {
    private static BackendStandIn backend;
    private static org.robolectric.android.controller.ServiceController<DaamiPlayerService> player;
    private static int startId;

    private Host() {}

    /** Starts the backend stand-in once per JVM and points the app at it. */
    public static synchronized BackendStandIn backend() {
        if (backend == null) {
            backend = BackendStandIn.start();
            System.setProperty("app.base.url", backend.baseUrl());
        }
        // Retrofit hands its callbacks to the main looper only where it finds the Android VM.
        System.setProperty("java.vm.name", "Dalvik");
        final String base = backend.baseUrl();
        // media the device can play: the stand-in's media URLs and local files (offline tracks)
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            String uri = org.robolectric.util.ReflectionHelpers.getField(source, "dataSource");
            return uri != null && (uri.startsWith(base) || new File(uri).isFile()) ? new ShadowMediaPlayer.MediaInfo(30_000, 10) : null;
        });
        return backend;
    }

    /** As the system does: the player service is created when first bound or started, and gets its start commands. */
    public static DaamiPlayerService player() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (player == null || player.get().getApplication() != app) {
            player = Robolectric.buildService(DaamiPlayerService.class).create();
            Intent bind = new Intent(app, DaamiPlayerService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), player.get().onBind(bind));
        }
        return player.get();
    }

    private static void deliverStartedServices() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (DaamiPlayerService.class.getName().equals(started.getComponent().getClassName())) {
                player().onStartCommand(started, 0, ++startId);
            }
        }
    }

    /** Lets the main looper run for the given time (delays posted by the app fire). */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (network answers come from
     * other threads). */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long last = System.currentTimeMillis(), now; (now = System.currentTimeMillis()) < end; last = now) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, now - last))); // clock keeps up under load
            deliverStartedServices();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The intent of the next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent of the next activity the app starts, waiting up to the given time for it, or null. */
    public static Intent nextStarted(long waitMillis) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted()) != null, waitMillis);
        return next[0];
    }

    /** Launches the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The program's start: the launcher activity, then each screen the app opens by itself, until it waits for the user. */
    public static Activity start() {
        return start(false);
    }

    /** The same, writing each screen reached to target/screens/ when asked. */
    public static Activity start(boolean screens) {
        backend();
        player();
        android.content.Context context = RuntimeEnvironment.getApplication();
        android.telephony.TelephonyManager sim = (android.telephony.TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        if (android.text.TextUtils.isEmpty(sim.getSimCountryIso())) country("np"); // a device with a SIM, unless the test set one
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        Activity activity = launch(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        for (int screen = 1; ; screen++) {
            runUntil(() -> false, 1500);
            if (screens) System.out.println("screen " + screen + ": " + screenshot(activity, screen + "-" + activity.getClass().getSimpleName()));
            Intent next = nextStarted();
            if (next == null) return activity;
            activity = launch(next);
        }
    }

    /** The country the device reports (SIM country ISO code, as TelephonyManager gives it), e.g. "np". */
    public static void country(String iso) {
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    /** A value the app's Firebase console publishes (the Remote Config stand-in serves only the defaults set in code). */
    @SuppressWarnings("unchecked")
    public static void remoteConfig(String key, Object value) {
        ((java.util.Map<String, String>) org.robolectric.util.ReflectionHelpers.getField(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance(), "defaults")).put(key, String.valueOf(value));
    }

    /** As a device does once a VideoView has loaded its media: the length is known and its OnPreparedListener told. */
    public static void videoPrepared(android.widget.VideoView view) {
        org.robolectric.shadows.ShadowVideoView video = shadowOf(view);
        android.media.MediaPlayer mp = new android.media.MediaPlayer();
        try {
            mp.setDataSource(video.getVideoURIString() != null ? video.getVideoURIString() : video.getVideoPath());
            mp.prepare();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        video.setDuration(mp.getDuration());
        if (video.getOnPreparedListener() != null) video.getOnPreparedListener().onPrepared(mp);
    }

    /** As a device does once a window is shown: the surfaces of its SurfaceViews are created (callbacks told). */
    public static void showSurfaces(View v) {
        if (v instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(v)).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback cb : new java.util.ArrayList<>(holder.getCallbacks())) cb.surfaceCreated(holder);
        }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) showSurfaces(((android.view.ViewGroup) v).getChildAt(i));
    }

    /** Types into a text field of the current screen. */
    public static void type(Activity activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view of the current screen and lets the app answer (network included) for up to the given time. */
    public static Intent click(Activity activity, int id, long waitMillis) {
        activity.findViewById(id).performClick();
        return nextStarted(waitMillis);
    }

    /** From the start, logs in through the login screen with an account the backend knows; returns the dashboard. */
    public static Activity login(String email, String password) {
        Activity login = start();
        type(login, bravira.smoothcreation.com.bravira.R.id.et_login_email, email);
        type(login, bravira.smoothcreation.com.bravira.R.id.et_login_password, password);
        Intent next = click(login, bravira.smoothcreation.com.bravira.R.id.btn_login, 10_000);
        if (next == null) throw new AssertionError("login did not open the next screen");
        if (player != null) player.destroy(); // as on a device, the player service is first created by the
        player = null;                        // dashboard after the login (it reads the stored token when created)
        player();
        Activity dashboard = launch(next);
        runUntil(() -> false, 1500);
        return dashboard;
    }

    // What the user sees and taps, as the job tests look for it.

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** All texts under a view, shown or not, one per line. */
    public static String allTexts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView) out.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(allTexts(((ViewGroup) root).getChildAt(i)));
        return out.toString();
    }

    /** The first view under root of the type (showing exactly the label, when one is given), or null. */
    public static <T extends View> T find(View root, Class<T> type, String label) {
        if (type.isInstance(root) && (label == null || label.contentEquals(((TextView) root).getText()))) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, label);
                if (found != null) return found;
            }
        return null;
    }

    /** The shown view under root (not a text field) showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the view showing the text, as a finger would: the nearest view holding it that listens for clicks. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text + " in " + shownTexts(root), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Clicks the clickable text showing exactly this text (a dialog button); false when there is none. */
    public static boolean clickText(View v, String text) {
        if (v instanceof TextView && v.isClickable() && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The screen on top of the dashboard's content frame. */
    public static Fragment top(Activity dashboard) {
        return ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentById(bravira.smoothcreation.com.bravira.R.id.framelayout_dashboard);
    }

    /** The row view of an adapter position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue("row " + position, runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 8000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Writes what the activity's window shows to target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
