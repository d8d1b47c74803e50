package bravira.smoothcreation.com.bravira.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.activity.PlayerActivity;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.services.DaamiPlayerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/** The music player jobs (the player service, the mini player, J33, J34, J45) from the login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /** The view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row showing the text, as a user does: the nearest clickable view holding it. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static String title(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static DaamiPlayerService playFromHome(String email, String song) {
        Host.backend().addUser("Pla", "Yer", email, "secret1");
        Activity dashboard = Host.login(email, "secret1");
        tap(dashboard.getWindow().getDecorView(), song);
        DaamiPlayerService service = Host.player();
        assertTrue(Host.runUntil(() -> service.getMediaPlayer() != null && service.getMediaPlayer().isPlaying(), 5000));
        return service;
    }

    @Test
    public void songFromHomePlaysInServiceAndMiniPlayerCommandsIt() {
        Host.backend().addUser("Pla", "Yer", "player1@example.com", "secret1");
        Activity dashboard = Host.login("player1@example.com", "secret1");
        tap(dashboard.getWindow().getDecorView(), "Morning Rain");
        DaamiPlayerService service = Host.player();
        assertTrue(Host.runUntil(() -> service.getMediaPlayer() != null && service.getMediaPlayer().isPlaying(), 5000));
        MediaPlayer mp = service.getMediaPlayer();
        assertEquals("Morning Rain", service.getCurrentSong().getSongTitle());
        System.out.println("DS " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(mp).getDataSource(), "dataSource"));
        Host.runUntil(() -> "Morning Rain".equals(title(dashboard, R.id.tv_miniplayer_title)), 3000);
        assertEquals("Morning Rain", title(dashboard, R.id.tv_miniplayer_title));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.container_mini_player).getVisibility());
        assertNotNull(new RecentlyPlayedRepository(dashboard).findBySongId(1));
        System.out.println("NOTIF " + shadowOf(service).getLastForegroundNotification());

        dashboard.findViewById(R.id.btn_mininplayer_next).performClick();
        Host.runUntil(() -> "River Road".equals(title(dashboard, R.id.tv_miniplayer_title)), 3000);
        assertEquals("River Road", service.getCurrentSong().getSongTitle());
        dashboard.findViewById(R.id.btn_mininplayer_prev).performClick();
        Host.runUntil(() -> "Morning Rain".equals(title(dashboard, R.id.tv_miniplayer_title)), 3000);
        assertEquals("Morning Rain", service.getCurrentSong().getSongTitle());
        Host.run(1500);
        dashboard.findViewById(R.id.btn_mininplayer_play).performClick();
        Host.runUntil(() -> !service.getMediaPlayer().isPlaying(), 2000);
        assertFalse(service.getMediaPlayer().isPlaying());
        Intent open = Host.click(dashboard, R.id.container_mini_player, 1000);
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
    }
}
