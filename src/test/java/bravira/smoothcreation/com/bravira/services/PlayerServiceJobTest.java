package bravira.smoothcreation.com.bravira.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import backend.BackendStandIn;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;
import bravira.smoothcreation.com.bravira.webserivces.DamiWebServices;
import bravira.smoothcreation.com.bravira.webserivces.LoginRequest;

/** Jobs of the player service (J33 controls, J45 sleep timer, the queue the player side of J34 feeds) and LoginRequest, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceJobTest {
    private BackendStandIn backend;
    private Application app;

    @Before public void setUp() {
        backend = Host.backend();
        // Every media URL is a 30 s track (Host's provider matches on DataSource.toString(), which is not the URL).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        app = RuntimeEnvironment.getApplication();
    }

    private String media(String name) { return backend.baseUrl() + "media/" + name + ".mp3"; }

    private MusicDataContractor list(int n) {
        MusicDataContractor m = new MusicDataContractor();
        ArrayList<MusicDataContractor.SongContractor> s = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DaamiPlayerService start() { return Robolectric.buildService(DaamiPlayerService.class).create().startCommand(0, 1).get(); }

    private String login() throws Exception {
        Retrofit r = new Retrofit.Builder().baseUrl(backend.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build();
        r.create(DamiWebServices.Register.class).Register("Pia", "Player", "local", "android", "dt", "secret1", "player@example.com", "").execute();
        final String[] got = {null};
        new LoginRequest(app, "player@example.com", "secret1", "dt", new LoginRequest.LoginCallback() {
            public void onMessage(String m) { got[0] = "ok"; }
            public void hideProgress() { got[0] = "fail"; }
        });
        Host.runUntil(() -> got[0] != null, 5000);
        return got[0];
    }

    @Test public void commandsQueueShuffleAndSleepTimer() {
        assertEquals("bravira.smoothcreation.com.bravira.Application", app.getClass().getName());
        DaamiPlayerService svc = start();
        send(AppConstants.Companion.getPlayAction(), list(3), null);
        MediaPlayer mp = svc.getMediaPlayer();
        assertTrue(mp.isPlaying());
        assertEquals("Song1", svc.getCurrentSong().getSongTitle());
        assertEquals(DataSource.toDataSource(media("song1-low")), shadowOf(mp).getDataSource()); // no subscription: low quality
        send(AppConstants.Companion.getNextAction(), null, null);
        assertEquals("Song2", svc.getCurrentSong().getSongTitle());
        send(AppConstants.Companion.getPrevAction(), null, null);
        assertEquals("Song1", svc.getCurrentSong().getSongTitle());
        send(AppConstants.IntentKeys.getCommandPlay(), null, 2); // skip to a queue item
        assertEquals("Song3", svc.getCurrentSong().getSongTitle());
        send(AppConstants.IntentKeys.getCommandAddToQueue(), list(4), null);
        assertEquals(4, svc.getPlaylist().getSongContractors().size());
        send(AppConstants.Companion.getPauseAction(), null, null);
        assertFalse(mp.isPlaying());
        send(AppConstants.Companion.getPlayAction(), null, null);
        assertTrue(mp.isPlaying());
        send(AppConstants.IntentKeys.getSleepTimerAction(), null, null);
        assertFalse(mp.isPlaying());
        assertEquals("Song3", svc.getCurrentSong().getSongTitle());
        svc.toggleShuffle();
        assertTrue(PreferenceKeys.ACCESSOR.getBooleanPref(app, PreferenceKeys.ACCESSOR.getShuffleStatusKey(), false));
    }

    @Test public void subscriberStreamsChosenQualityAndRecentlyPlayedIsSaved() {
        PreferenceKeys.ACCESSOR.setStringPref(app, PreferenceKeys.ACCESSOR.getUserDetailsKey(), "{\"results\":{\"role_id\":\"d\"}}");
        DaamiPlayerService svc = start();
        send(AppConstants.Companion.getPlayAction(), list(2), null);
        assertEquals(DataSource.toDataSource(media("song1-hd")), shadowOf(svc.getMediaPlayer()).getDataSource());
        assertNotNull(new RecentlyPlayedRepository(app).findBySongId(1));
    }

    @Test public void loginRequestReachesTheStandIn() throws Exception {
        assertEquals("ok", login());
        assertEquals(backend.tokenOf("player@example.com"), PreferenceKeys.ACCESSOR.getStringPref(app, PreferenceKeys.ACCESSOR.getAuthKey(), ""));
    }

    @Test public void nonSubscriberGetsAnAudioAdAfterTheCountedSongs() throws Exception {
        assertEquals("ok", login());
        DaamiPlayerService svc = start();
        send(AppConstants.Companion.getPlayAction(), list(7), null);
        for (int k = 0; k < 5; k++) {
            Host.run(6000); // a song counts after 5000 ms
            send(AppConstants.Companion.getNextAction(), null, null);
        }
        Host.runUntil(() -> svc.getCurrentSong().getAlbumId() == -500, 5000);
        assertEquals(-500, svc.getCurrentSong().getAlbumId());
        assertEquals(DataSource.toDataSource(media("ad1")), shadowOf(svc.getMediaPlayer()).getDataSource());
        Host.run(31000); // the ad ends, the songs go on
        assertNotEquals(-500, svc.getCurrentSong().getAlbumId());
        assertTrue(svc.getMediaPlayer().isPlaying());
    }
}
