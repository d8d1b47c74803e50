package bravira.smoothcreation.com.bravira.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.database.NotificationEntity;
import bravira.smoothcreation.com.bravira.database.NotificationRepository;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.services.DaamiPlayerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Screens of activity/: register then log in (J7, J2), the notification inbox (J54), the player's shuffle/repeat (J33). */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreensJobsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void registerThenLoginOpensDashboard() {
        Host.backend();
        Activity register = Host.launch(new Intent(ctx, RegisterActivity.class));
        Host.type(register, R.id.et_registration_email, "mira@example.com");
        Host.type(register, R.id.et_registration_full_name, "Mira");
        Host.type(register, R.id.et_registration_last_name, "Shah");
        Host.type(register, R.id.et_registration_pw1, "secret1");
        Host.type(register, R.id.et_registration_pw2, "secret1");
        register.findViewById(R.id.btn_register).performClick();
        Host.runUntil(() -> Host.backend().user("mira@example.com") != null && okOnShownDialog("Registration Success!"), 10_000);
        Intent next = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Host.launch(next);
        Host.type(login, R.id.et_login_email, "mira@example.com");
        Host.type(login, R.id.et_login_password, "secret1");
        next = Host.click(login, R.id.btn_login, 10_000);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.backend().tokenOf("mira@example.com"), PreferenceKeys.ACCESSOR.getStringPref(ctx, PreferenceKeys.ACCESSOR.getAuthKey(), ""));
    }

    private static boolean okOnShownDialog(String title) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), title) && clickText(d.getWindow().getDecorView(), "Ok")) return true;
        return false;
    }

    private static boolean hasText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static boolean clickText(android.view.View v, String text) {
        if (v instanceof android.widget.Button && text.contentEquals(((android.widget.Button) v).getText())) return v.performClick();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void inboxListsStoredNotificationsAndDeletes() {
        Host.backend();
        NotificationRepository repository = new NotificationRepository(ctx);
        for (long id = 1; id <= 2; id++) {
            NotificationEntity entity = new NotificationEntity();
            entity.setId(id);
            entity.setTitle("Title " + id);
            entity.setMessage("Message " + id);
            entity.setDate(new java.util.Date(id * 1000));
            repository.update(entity);
        }
        NotificationActivity inbox = Host.launch(new Intent(ctx, NotificationActivity.class));
        RecyclerView list = inbox.findViewById(R.id.rv_notifications);
        assertEquals(2, list.getAdapter().getItemCount());
        inbox.onItemClick(0, null);
        assertEquals(1, repository.listNotifications().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void playerShuffleAndRepeatButtonsToggle() {
        Host.backend().addUser("Tara", "Gurung", "tara@example.com", "secret1");
        Activity login = Host.launch(new Intent(ctx, LoginActivity.class));
        Host.type(login, R.id.et_login_email, "tara@example.com");
        Host.type(login, R.id.et_login_password, "secret1");
        assertNotNull(Host.click(login, R.id.btn_login, 10_000));
        DaamiPlayerService service = Robolectric.setupService(DaamiPlayerService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(ctx, DaamiPlayerService.class), service.onBind(new Intent(ctx, DaamiPlayerService.class)));
        PlayerActivity player = Host.launch(new Intent(ctx, PlayerActivity.class));
        Host.run(200);
        boolean shuffle = service.isShuffleEnabled(), repeat = service.isRepeatEnabled();
        player.findViewById(R.id.iv_player_shuffle).performClick();
        assertNotEquals(shuffle, service.isShuffleEnabled());
        assertEquals(repeat, service.isRepeatEnabled());
        player.findViewById(R.id.iv_player_repeat).performClick();
        assertNotEquals(repeat, service.isRepeatEnabled());
    }
}
