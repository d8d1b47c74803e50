/*
 * Drives account flows end to end through the real activities: Host starts the app against its
 * backend, types into fields, clicks views and runs the main looper, then each test checks the
 * next activity started, dialogs and toasts, stored preferences and the backend's records. Users
 * are seeded on the backend with addUser before the app is started, and most tests call
 * Host.backend() first, before any screen is opened. The static helpers find showing dialogs by
 * their text and open the settings tab. DownloadJobsTest reuses them, so their behaviour is shared
 * across the jobs package.
 */
package bravira.smoothcreation.com.bravira.jobs;

import static bravira.smoothcreation.com.bravira.host.Host.allTexts;
import static bravira.smoothcreation.com.bravira.host.Host.clickText;
import static bravira.smoothcreation.com.bravira.host.Host.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import bravira.smoothcreation.com.bravira.activity.ChangePasswordActivity;
import bravira.smoothcreation.com.bravira.activity.ForgetPasswordActivity;
import bravira.smoothcreation.com.bravira.activity.RegisterActivity;
import bravira.smoothcreation.com.bravira.activity.WebViewActivity;
import bravira.smoothcreation.com.bravira.database.NotificationEntity;
import bravira.smoothcreation.com.bravira.database.NotificationRepository;
import bravira.smoothcreation.com.bravira.database.RadioDbEntity;
import bravira.smoothcreation.com.bravira.database.RadioRepository;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedEntity;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository;
import bravira.smoothcreation.com.bravira.fcm.MyFcmListenerService;
import bravira.smoothcreation.com.bravira.helpers.AboutDialog;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.settings.SettingsFragment;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.activity.DashboardActivity;
import bravira.smoothcreation.com.bravira.activity.LoginActivity;
import bravira.smoothcreation.com.bravira.activity.SplashScreen;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account jobs, each from the program's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void splashShowsVersionThenOpensLogin() {
        Host.backend();
        // A nonzero sleep-timer value of 99 is stored before the splash is built, so the assertion
        // that it reads 0 afterwards shows that the splash itself resets the timer.
        PreferenceKeys.ACCESSOR.setLongPref(org.robolectric.RuntimeEnvironment.getApplication(), PreferenceKeys.ACCESSOR.getSleepTimerTimeKey(), 99L);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Version:3.0.8", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(0L, PreferenceKeys.ACCESSOR.getLongPref(splash, PreferenceKeys.ACCESSOR.getSleepTimerTimeKey(), -1L));
        // Nothing has been started right after setup, so the splash waits before moving on;
        // running the looper for 1300 ms is long enough for it to open the login.
        assertNull(Host.nextStarted());
        Host.run(1300);
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginWithPasswordReachesDashboardAndStoresToken() {
        Host.backend().addUser("Asha", "Rai", "asha@example.com", "secret1");
        Activity dashboard = Host.login("asha@example.com", "secret1");
        assertTrue(dashboard instanceof DashboardActivity);
        // The stored auth token must equal the one the backend issued for this email, which shows
        // that the login response's token is what gets kept.
        String auth = PreferenceKeys.ACCESSOR.getStringPref(dashboard, PreferenceKeys.ACCESSOR.getAuthKey(), "");
        assertEquals(Host.backend().tokenOf("asha@example.com"), auth);
        // a stored token skips the login screen
        assertTrue(Host.start() instanceof DashboardActivity);
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        Host.backend().addUser("Bina", "Lama", "bina@example.com", "secret1");
        Activity login = Host.start();
        Host.type(login, R.id.et_login_email, "bina@example.com");
        Host.type(login, R.id.et_login_password, "wrong-pass");
        // A null from click means no activity was started within 3000 ms, so the wrong password
        // leaves the user on the login screen, and the auth preference stays at its empty default.
        assertNull(Host.click(login, R.id.btn_login, 3000));
        assertEquals("", PreferenceKeys.ACCESSOR.getStringPref(login, PreferenceKeys.ACCESSOR.getAuthKey(), ""));
    }

    /**
     * Both helpers are package-visible so DownloadJobsTest and the other job tests can reuse them.
     */
    static Context ctx() { return RuntimeEnvironment.getApplication(); }
    static final PreferenceKeys.PreferenceAccessor P = PreferenceKeys.ACCESSOR;

    /** The showing dialog with this text, or null. */
    static Dialog dialogWith(String text) {
        // Shown dialogs can include ones already dismissed, so only one that is still showing and
        // whose view tree holds the text counts as a match.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && allTexts(d.getWindow().getDecorView()).contains(text)) return d;
        return null;
    }

    static void clickInDialog(String shown, String button) {
        // Fails the test, naming the missing dialog or button, rather than clicking nothing.
        Dialog d = dialogWith(shown);
        assertNotNull("dialog " + shown, d);
        assertTrue(button, clickText(d.getWindow().getDecorView(), button));
    }

    /** The user taps the last tab of the dashboard: the settings. */
    static SettingsFragment openSettingsTab(Activity dashboard) {
        TabLayout tabs = dashboard.findViewById(R.id.tablayout_dashboard);
        // The tabs are filled after the dashboard starts, so this waits up to 5 s for any tab
        // before the last one is selected.
        Host.runUntil(() -> tabs.getTabCount() > 0, 5000);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // The fragment must be both on top and resumed, since its views and click handlers are
        // only usable then.
        assertTrue(Host.runUntil(() -> top(dashboard) instanceof SettingsFragment && top(dashboard).isResumed(), 3000));
        return (SettingsFragment) top(dashboard);
    }

    @Test
    public void facebookLoginReachesDashboard() {
        Host.backend();
        // Seeds the Facebook account the login will receive; the finally block clears it even when
        // the click fails, so it cannot leak into other tests.
        AccessToken.setLocalAccount("fb-token-1", "fb-1001", "Ram", "Thapa", "ram.fb@example.com");
        Intent next;
        try {
            next = Host.click(Host.start(), R.id.mrl_login_facebook, 10_000);
        } finally {
            AccessToken.setLocalAccount(null, null, null, null, null);
        }
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The backend records which provider created the account, and the app stores the matching
        // LoginType ordinal and the first name locally.
        assertEquals("facebook", Host.backend().user("ram.fb@example.com").get("login_type").getAsString());
        assertEquals(Host.backend().tokenOf("ram.fb@example.com"), P.getStringPref(ctx(), P.getAuthKey(), ""));
        assertEquals(AppConstants.LoginType.FB.ordinal(), P.getIntPref(ctx(), P.getLoginTypeKey(), -1));
        assertEquals("Ram", P.getStringPref(ctx(), P.getFirstNameKey(), ""));
    }

    @Test
    public void googleLoginReachesDashboard() {
        Host.backend();
        GoogleSignIn.setLocalAccount("g-2002", "sita.g@example.com", "Sita", "Karki");
        try {
            Activity login = Host.start();
            Intent signIn = Host.click(login, R.id.mrl_login_google, 1000);
            // The Google button starts the sign-in intent instead of a screen of the app; its
            // result is then fed back as RESULT_OK, as if the user had picked the seeded account.
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
            shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
            // A one-element array lets the lambda store the intent it polled, because a lambda can
            // only capture effectively final locals.
            Intent[] next = new Intent[1];
            Host.runUntil(() -> (next[0] = Host.nextStarted()) != null, 10_000);
            assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        } finally {
            GoogleSignIn.setLocalAccount(null, null, null, null);
        }
        assertEquals("google", Host.backend().user("sita.g@example.com").get("login_type").getAsString());
        assertEquals(Host.backend().tokenOf("sita.g@example.com"), P.getStringPref(ctx(), P.getAuthKey(), ""));
        assertEquals(AppConstants.LoginType.Google.ordinal(), P.getIntPref(ctx(), P.getLoginTypeKey(), -1));
    }

    @Test
    public void cancelledSocialLoginStaysOnLogin() {
        Host.backend();
        Activity login = Host.start();
        // With no seeded Facebook account the login is reported as cancelled by a toast, and no
        // activity starts.
        assertNull(Host.click(login, R.id.mrl_login_facebook, 1000));
        assertEquals("User cancelled the login process.", ShadowToast.getTextOfLatestToast());
        Intent signIn = Host.click(login, R.id.mrl_login_google, 1000);
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // A condition that is never true simply runs the looper for the full second, giving any
        // late callback time to start an activity before the checks.
        Host.runUntil(() -> false, 1000);
        assertNull(Host.nextStarted());
        assertFalse(login.isFinishing());
        assertEquals("", P.getStringPref(ctx(), P.getAuthKey(), ""));
    }

    @Test
    public void pushTokenRegisteredAtLoginAndSyncedWhenRefreshed() {
        Host.backend().addUser("Dipa", "Rai", "dipa.push@example.com", "secret1");
        Host.login("dipa.push@example.com", "secret1");
        // The token from the first login goes both to preferences and to the backend as the
        // account's first push token (index 0).
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, P.getStringPref(ctx(), P.getFcmTokenKey(), ""));
        assertEquals(token, Host.backend().pushTokensOf("dipa.push@example.com")[0]);
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        // A refreshed token must arrive as the second entry (index 1), so it is added to the list
        // rather than replacing the first one.
        service.onNewToken("refreshed-token-1");
        assertTrue(Host.runUntil(() -> "refreshed-token-1".equals(Host.backend().pushTokensOf("dipa.push@example.com")[1]), 5000));
    }

    @Test
    public void registerFromLoginThenLogIn() {
        Host.backend();
        Activity login = Host.start();
        // Host.click returns the intent of the signup link and Host.launch turns it into the
        // running RegisterActivity.
        Activity register = Host.launch(Host.click(login, R.id.layout_signup, 1000));
        assertTrue(register instanceof RegisterActivity);
        Host.type(register, R.id.et_registration_email, "nima.new@example.com");
        Host.type(register, R.id.et_registration_full_name, "Nima");
        Host.type(register, R.id.et_registration_last_name, "Sherpa");
        Host.type(register, R.id.et_registration_pw1, "secret9");
        // a mistyped confirmation stops the registration at that field
        Host.type(register, R.id.et_registration_pw2, "secret8");
        register.findViewById(R.id.btn_register).performClick();
        Host.run(1000);
        // The confirmation field shows an error, and no user exists on the backend, so the
        // mismatch is caught before any request is sent.
        assertNotNull(((android.widget.EditText) register.findViewById(R.id.et_registration_pw2)).getError());
        assertNull(Host.backend().user("nima.new@example.com"));
        Host.type(register, R.id.et_registration_pw2, "secret9");
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(Host.runUntil(() -> dialogWith("Registration successful. Please log in.") != null, 10_000));
        clickInDialog("Registration successful. Please log in.", "Ok");
        Intent next = Host.nextStarted();
        while (next != null && next.getComponent() == null) next = Host.nextStarted(); // the location settings page
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Nima", Host.backend().user("nima.new@example.com").get("first_name").getAsString());
        Activity again = Host.launch(next);
        Host.type(again, R.id.et_login_email, "nima.new@example.com");
        Host.type(again, R.id.et_login_password, "secret9");
        assertEquals(DashboardActivity.class.getName(), Host.click(again, R.id.btn_login, 10_000).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordSendsResetLink() {
        Host.backend().addUser("Gita", "Shrestha", "gita.reset@example.com", "secret1");
        // From the login, the forgot-password link opens ForgetPasswordActivity, which sends the
        // reset request for the typed email.
        Activity forget = Host.launch(Host.click(Host.start(), R.id.tv_forgot_password, 1000));
        assertTrue(forget instanceof ForgetPasswordActivity);
        Host.type(forget, R.id.et_forgetpw, "gita.reset@example.com");
        forget.findViewById(R.id.tv_forgetpw_ok).performClick();
        String msg = "Password reset link sent to gita.reset@example.com. Please check your inbox/spam";
        assertTrue(Host.runUntil(() -> dialogWith(msg) != null, 10_000));
        // The backend keeps each email it was asked to reset, so the request really reached it.
        assertTrue(Host.backend().passwordResetRequests().contains("gita.reset@example.com"));
        clickInDialog(msg, "Ok");
        assertTrue(forget.isFinishing());
    }

    @Test
    public void refusedAccountFormsShowTheServerMessage() {
        Host.backend().addUser("Tek", "Bhatt", "tek.err@example.com", "secret1");
        Activity forget = Host.launch(Host.click(Host.start(), R.id.tv_forgot_password, 1000));
        Host.type(forget, R.id.et_forgetpw, "nobody@example.com");
        forget.findViewById(R.id.tv_forgetpw_ok).performClick();
        // An unknown email shows the server's own message, and the screen stays open for another
        // try.
        assertTrue(Host.runUntil(() -> dialogWith("No account uses that email.") != null, 10_000));
        assertFalse(forget.isFinishing());
        Host.login("tek.err@example.com", "secret1");
        ChangePasswordActivity change = Host.launch(new Intent(ctx(), ChangePasswordActivity.class));
        change.findViewById(R.id.btn_changepw).performClick();
        // Checked at once without running the looper, so an empty old password is rejected locally
        // before any request.
        assertNotNull(dialogWith("Please enter old password"));
        Host.type(change, R.id.etOldPasswrod, "not-mine");
        Host.type(change, R.id.etnewpassword, "newpass2");
        change.findViewById(R.id.btn_changepw).performClick();
        // A wrong old password goes to the server, and its refusal text is what the dialog shows.
        assertTrue(Host.runUntil(() -> dialogWith("Current password is incorrect.") != null, 10_000));
        assertFalse(change.isFinishing());
    }

    @Test
    public void aboutDialogOpensItsPages() {
        Activity login = Host.start();
        login.findViewById(R.id.tv_about_daami).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog && about.isShowing());
        // The FAQ entry opens WebViewActivity, whose title is "FAQ" and whose web view loads the
        // page path under the backend's base URL.
        about.findViewById(R.id.tvfaq).performClick();
        WebViewActivity page = Host.launch(Host.nextStarted());
        assertEquals("FAQ", ((TextView) page.findViewById(R.id.tv_title_customtoolbar)).getText().toString());
        assertEquals(Host.backend().baseUrl() + "page/faq", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        Host.backend().addUser("Hari", "Magar", "hari.pw@example.com", "oldpass1");
        Activity dashboard = Host.login("hari.pw@example.com", "oldpass1");
        SettingsFragment settings = openSettingsTab(dashboard);
        // the header shows the account's own code from the server
        String code = Host.backend().user("hari.pw@example.com").get("code").getAsString();
        // A non-empty code keeps the next equality from passing on two empty strings.
        assertFalse(code.isEmpty());
        assertEquals(code, ((TextView) settings.getView().findViewById(R.id.tv_profile_username)).getText().toString());
        settings.getView().findViewById(R.id.container_changepassowrd).performClick();
        ChangePasswordActivity change = Host.launch(Host.nextStarted());
        Host.type(change, R.id.etOldPasswrod, "oldpass1");
        Host.type(change, R.id.etnewpassword, "newpass2");
        change.findViewById(R.id.btn_changepw).performClick();
        assertTrue(Host.runUntil(() -> dialogWith("Password changed successfully.") != null, 10_000));
        clickInDialog("Password changed successfully.", "Ok");
        assertTrue(change.isFinishing());
        settings.getView().findViewById(R.id.container_setting_logout).performClick();
        clickInDialog("Confirm logout?", "Logout");
        Activity login = Host.launch(Host.nextStarted());
        Host.type(login, R.id.et_login_email, "hari.pw@example.com");
        Host.type(login, R.id.et_login_password, "oldpass1");
        // After the change, the old password no longer starts any activity within 3 s, while the
        // new one reaches the dashboard.
        assertNull(Host.click(login, R.id.btn_login, 3000));
        Host.type(login, R.id.et_login_password, "newpass2");
        assertEquals(DashboardActivity.class.getName(), Host.click(login, R.id.btn_login, 10_000).getComponent().getClassName());
    }

    @Test
    public void logoutClearsSessionAndReturnsToLogin() throws Exception {
        Host.backend().addUser("Kiran", "Tamang", "kiran.out@example.com", "secret1");
        Activity dashboard = Host.login("kiran.out@example.com", "secret1");
        // Seeds one row each into notifications, recently played and favourite radios, plus a file
        // under Temp, so that logout can be shown to wipe all of them.
        NotificationEntity note = new NotificationEntity();
        note.setId(7L);
        note.setTitle("Hello");
        note.setDate(new java.util.Date());
        new NotificationRepository(ctx()).update(note);
        RecentlyPlayedEntity recent = new RecentlyPlayedEntity();
        recent.setId(3L);
        recent.setTitle("Morning Rain");
        recent.setDate(new java.util.Date());
        new RecentlyPlayedRepository(ctx()).save(recent);
        RadioDbEntity radio = new RadioDbEntity();
        radio.setId(1L);
        radio.setStation("98.1");
        radio.setIsFavourite("1");
        new RadioRepository(ctx()).save(radio);
        File temp = new File(ctx().getFilesDir(), "Temp/part.tmp");
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());
        openSettingsTab(dashboard).getView().findViewById(R.id.container_setting_logout).performClick();
        clickInDialog("Confirm logout?", "Logout");
        Intent next = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        // Logout empties the auth token and user details, the three tables and the Temp file.
        assertEquals("", P.getStringPref(ctx(), P.getAuthKey(), ""));
        assertEquals("", P.getStringPref(ctx(), P.getUserDetailsKey(), ""));
        assertTrue(new NotificationRepository(ctx()).listNotifications().isEmpty());
        assertTrue(new RecentlyPlayedRepository(ctx()).listRecent().isEmpty());
        assertTrue(new RadioRepository(ctx()).listFavourites().isEmpty());
        assertFalse(temp.exists());
        Activity login = Host.launch(next);
        // Half a second of looper time gives the login screen a chance to forward to the
        // dashboard; staying open with nothing started shows the cleared token is no longer seen.
        Host.runUntil(() -> false, 500);
        assertFalse(login.isFinishing());
        assertNull(Host.nextStarted());
    }
}
