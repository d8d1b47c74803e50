package bravira.smoothcreation.com.bravira.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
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

/** Account jobs (J1, J2, J5), each from the program's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void splashShowsVersionThenOpensLogin() {
        Host.backend();
        PreferenceKeys.ACCESSOR.setLongPref(org.robolectric.RuntimeEnvironment.getApplication(), PreferenceKeys.ACCESSOR.getSleepTimerTimeKey(), 99L);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Version:3.0.8", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(0L, PreferenceKeys.ACCESSOR.getLongPref(splash, PreferenceKeys.ACCESSOR.getSleepTimerTimeKey(), -1L));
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
        String auth = PreferenceKeys.ACCESSOR.getStringPref(dashboard, PreferenceKeys.ACCESSOR.getAuthKey(), "");
        assertEquals(Host.backend().tokenOf("asha@example.com"), auth);
        // J5: a stored token skips the login screen
        assertTrue(Host.start() instanceof DashboardActivity);
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        Host.backend().addUser("Bina", "Lama", "bina@example.com", "secret1");
        Activity login = Host.start();
        Host.type(login, R.id.et_login_email, "bina@example.com");
        Host.type(login, R.id.et_login_password, "wrong-pass");
        assertNull(Host.click(login, R.id.btn_login, 3000));
        assertEquals("", PreferenceKeys.ACCESSOR.getStringPref(login, PreferenceKeys.ACCESSOR.getAuthKey(), ""));
    }
}
