package bravira.smoothcreation.com.bravira.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import backend.BackendStandIn;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;

/** The player service's quality rule for a premium user (the non-subscriber branch is in jobs/PlayerJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceJobTest {
    private BackendStandIn backend;
    private Application app;

    @Before public void setUp() {
        backend = Host.backend();
        app = RuntimeEnvironment.getApplication();
    }

    private String media(String name) { return backend.baseUrl() + "media/" + name + ".mp3"; }

    private MusicDataContractor list(int n) {
        MusicDataContractor m = new MusicDataContractor();
        ArrayList<MusicDataContractor.SongContractor> s = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // For i = 1 the three URLs are media/song1.mp3, media/song1-hd.mp3 and
            // media/song1-low.mp3, and the fourth argument is 1, the same id the recently-played
            // lookup uses.
            s.add(m.new SongContractor("Song" + i, "Artist", "Album", i, 7, media("song" + i), media("song" + i + "-hd"), media("song" + i + "-low"), "", "", "", false, "", "", ""));
        }
        m.setSongContractors(s);
        return m;
    }

    /** Sends a command the way MiniPlayerController / PlayerServiceConnector do. */
    private void send(String cmd, MusicDataContractor media, Integer pos) {
        Intent i = new Intent(AppConstants.Companion.getCommandAction());
        i.putExtra(AppConstants.Companion.getCommandExtraKey(), cmd);
        if (media != null) i.putExtra(AppConstants.Companion.getMediaExtraKey(), media);
        if (pos != null) i.putExtra(AppConstants.IntentKeys.getValueKey(), pos.intValue());
        app.sendBroadcast(i);
        // Running the main looper's queued work lets the broadcast receiver handle the command
        // before send returns, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DaamiPlayerService start() { return Robolectric.buildService(DaamiPlayerService.class).create().startCommand(0, 1).get(); }

    @Test public void subscriberStreamsChosenQualityAndRecentlyPlayedIsSaved() {
        // The preference is written before start() and send(), so it is already stored when the
        // play command is handled.
        PreferenceKeys.ACCESSOR.setStringPref(app, PreferenceKeys.ACCESSOR.getUserDetailsKey(), "{\"results\":{\"role_id\":\"d\"}}");
        DaamiPlayerService svc = start();
        send(AppConstants.Companion.getPlayAction(), list(2), null);
        // With two songs and no position extra, the expected source is the first song's "-hd" URL.
        assertEquals(DataSource.toDataSource(media("song1-hd")), shadowOf(svc.getMediaPlayer()).getDataSource());
        assertNotNull(new RecentlyPlayedRepository(app).findBySongId(1));
    }
}
