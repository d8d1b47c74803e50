/*
 * Runs the music player flows under Robolectric, starting from a login. `playFromHome` taps a home
 * song and waits until the service's `MediaPlayer` plays. The tests then drive the mini player,
 * the player screen, the settings timer, song menus, audio focus and notifications, checking both
 * the views and the service from `Host.player()`. `songRow` and `songMenu` find a list row by its
 * title and open its options dialog. The expected titles and their order come from the backend's
 * seeded home songs. The ad test changes the seeded audio ads and puts them back in a finally
 * block.
 */
package bravira.smoothcreation.com.bravira.jobs;

import static bravira.smoothcreation.com.bravira.host.Host.find;
import static bravira.smoothcreation.com.bravira.host.Host.tap;
import static bravira.smoothcreation.com.bravira.host.Host.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.activity.PlayerActivity;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.services.DaamiPlayerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/** The music player jobs (the player service, the mini player) from the login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /**
     * Reads the text of the `TextView` with the given id. Casting fails if that id is not a
     * `TextView`.
     */
    static String title(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in and taps a song of the home screen; returns the dashboard once the player service plays it. */
    static Activity playFromHome(String email, String song) {
        // Unlike `PaymentJobsTest.login`, this sets no country and takes no request mark.
        Host.backend().addUser("Pla", "Yer", email, "secret1");
        Activity dashboard = Host.login(email, "secret1");
        tap(dashboard.getWindow().getDecorView(), song);
        DaamiPlayerService service = Host.player();
        // Both conditions are needed: the service may not have built its `MediaPlayer` yet when
        // the tap returns.
        assertTrue(Host.runUntil(() -> service.getMediaPlayer() != null && service.getMediaPlayer().isPlaying(), 5000));
        return dashboard;
    }

    @Test
    public void songFromHomePlaysInServiceAndMiniPlayerCommandsIt() {
        Activity dashboard = playFromHome("player1@example.com", "Morning Rain");
        DaamiPlayerService service = Host.player();
        MediaPlayer mp = service.getMediaPlayer();
        assertEquals("Morning Rain", service.getCurrentSong().getSongTitle());
        // The mini player title is updated asynchronously, so the test waits for it before
        // asserting.
        Host.runUntil(() -> "Morning Rain".equals(title(dashboard, R.id.tv_miniplayer_title)), 3000);
        assertEquals("Morning Rain", title(dashboard, R.id.tv_miniplayer_title));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.container_mini_player).getVisibility());
        // The first home song is stored in recently played under song id 1.
        assertNotNull(new RecentlyPlayedRepository(dashboard).findBySongId(1));

        // Next and previous move through the home songs in their seeded order, so the second song
        // follows the first.
        dashboard.findViewById(R.id.btn_mininplayer_next).performClick();
        Host.runUntil(() -> "River Road".equals(title(dashboard, R.id.tv_miniplayer_title)), 3000);
        assertEquals("River Road", service.getCurrentSong().getSongTitle());
        dashboard.findViewById(R.id.btn_mininplayer_prev).performClick();
        Host.runUntil(() -> "Morning Rain".equals(title(dashboard, R.id.tv_miniplayer_title)), 3000);
        assertEquals("Morning Rain", service.getCurrentSong().getSongTitle());
        // With playback running, the play button acts as pause.
        dashboard.findViewById(R.id.btn_mininplayer_play).performClick();
        Host.runUntil(() -> !service.getMediaPlayer().isPlaying(), 2000);
        assertFalse(service.getMediaPlayer().isPlaying());
        // `Host.click` returns the intent started by the tap, here the full player screen.
        Intent open = Host.click(dashboard, R.id.container_mini_player, 1000);
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void playerScreenControlsQueueAndAddsPlayingSongToPlaylist() {
        String email = "player2@example.com";
        Activity dashboard = playFromHome(email, "Morning Rain");
        DaamiPlayerService service = Host.player();
        Activity player = Host.launch(Host.click(dashboard, R.id.container_mini_player, 2000));
        Host.runUntil(() -> "Morning Rain".equals(title(player, R.id.tv_player_title)), 3000);
        assertEquals("Morning Rain", title(player, R.id.tv_player_title));
        player.findViewById(R.id.iv_player_next).performClick();
        assertTrue(Host.runUntil(() -> "River Road".equals(title(player, R.id.tv_player_title)), 3000));
        // shuffle and repeat toggle the service's modes (stored settings), playback goes on
        player.findViewById(R.id.iv_player_shuffle).performClick();
        player.findViewById(R.id.iv_player_repeat).performClick();
        // Both modes are read back from the service, and playback goes on through the toggles.
        assertTrue(service.isShuffleEnabled());
        assertTrue(service.isRepeatEnabled());
        assertTrue(service.getMediaPlayer().isPlaying());
        // previous in shuffle mode picks a song inside the queue, every time
        for (int i = 0; i < 12; i++) {
            player.findViewById(R.id.iv_player_previous).performClick();
            Host.run(50);
            int at = service.getPlaylist().getCurrentPosition();
            assertTrue("position " + at, at >= 0 && at < service.getPlaylist().getSongContractors().size());
        }
        player.findViewById(R.id.iv_player_shuffle).performClick();
        assertFalse(service.isShuffleEnabled());
        // the seek bar moves the song
        android.widget.SeekBar seek = player.findViewById(R.id.seekbar_player);
        // The bar's range is in milliseconds, the same unit as `getCurrentPosition`, which the
        // check at 12 000 below relies on.
        assertEquals(30_000, seek.getMax());
        ((android.widget.SeekBar.OnSeekBarChangeListener) player).onStartTrackingTouch(seek);
        seek.setProgress(12_000);
        Host.run(1500); // the progress timer ticks while the finger is on the bar
        ((android.widget.SeekBar.OnSeekBarChangeListener) player).onStopTrackingTouch(seek);
        Host.run(100);
        // The position is checked only after `onStopTrackingTouch`, once the 12 000 ms seek has
        // reached the player.
        assertTrue(service.getMediaPlayer().getCurrentPosition() >= 12_000);
        // the queue: a tap on a row plays that song
        View queue = player.findViewById(R.id.lrv_player_songlists);
        tap(queue, "Old Bridge");
        assertTrue(Host.runUntil(() -> "Old Bridge".equals(title(player, R.id.tv_player_title)), 3000));
        assertEquals("Old Bridge", service.getCurrentSong().getSongTitle());
        // the song's menu makes it a favourite on the server
        ((ViewGroup) songMenu(player, "Old Bridge").findViewById(R.id.mrl_song_favourite)).getChildAt(0).performClick();
        // Song id 3, the third seeded song, becomes a favourite in the server's songs list.
        assertTrue(Host.runUntil(() -> Host.backend().isFavourite(email, "songs", 3), 5000));
        // the song's menu adds it to a playlist the user creates
        tap(songMenu(player, "Old Bridge").getWindow().getDecorView(), "Add to playlist");
        Intent next = Host.nextStarted();
        // Add to playlist opens `PlaylistActivity`, where the user creates a playlist before
        // picking it.
        assertEquals(bravira.smoothcreation.com.bravira.activity.PlaylistActivity.class.getName(), next.getComponent().getClassName());
        Activity playlists = Host.launch(next);
        Host.runUntil(() -> false, 500);
        Host.type(playlists, R.id.et_playlist_name, "Road Trip");
        playlists.findViewById(R.id.btn_create_playlist).performClick();
        // Creating a playlist shows a `MaterialDialog` that must be confirmed before the new name
        // appears.
        assertTrue(Host.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog, 5000));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");
        assertTrue(Host.runUntil(() -> withText(playlists.getWindow().getDecorView(), "Road Trip") != null, 5000));
        tap(playlists.getWindow().getDecorView(), "Road Trip");
        // Picking the playlist adds the song and finishes the screen.
        assertTrue(Host.runUntil(playlists::isFinishing, 5000));
        com.google.gson.JsonObject saved = Host.backend().playlistsOf(email).get(0);
        assertEquals("Road Trip", saved.get("name").getAsString());
        // The saved playlist holds only song id 3, the song whose menu was used.
        assertEquals("[3]", saved.get("items").toString());
    }

    @Test
    public void sleepTimerFromSettingsCountsDownAndStopsThePlayer() {
        String email = "player3@example.com";
        Activity dashboard = playFromHome(email, "River Road");
        DaamiPlayerService service = Host.player();
        com.google.android.material.tabs.TabLayout tabs = dashboard.findViewById(R.id.tablayout_dashboard);
        // The last tab of the dashboard holds the timer setting.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        Host.runUntil(() -> dashboard.findViewById(R.id.container_download_setting_timer) != null, 2000);
        dashboard.findViewById(R.id.container_download_setting_timer).performClick();
        android.widget.ListView options = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class, null);
        options.performItemClick(options.getChildAt(1), 1, 1); // "15 Minutes"
        Host.run(100);
        TextView left = dashboard.findViewById(R.id.tv_settings_timerleft);
        assertEquals(View.VISIBLE, left.getVisibility());
        // The pattern accepts 14:xx as well as 15:xx, because the countdown may already have
        // ticked once.
        assertTrue(left.getText().toString(), left.getText().toString().matches("Player will turn off in 1[45]:[0-5][0-9]"));
        assertEquals("15 Minutes", title(dashboard, R.id.tv_settings_timer));
        assertTrue(service.getMediaPlayer().isPlaying());
        // the end of a timer (its delay shortened): the player is told through the dashboard's controller and stops
        new bravira.smoothcreation.com.bravira.helpers.SleepTimer(dashboard).startTimer(50);
        assertTrue(Host.runUntil(() -> !service.getMediaPlayer().isPlaying(), 3000));
        // The timer stops playback but does not clear or change the current song.
        assertEquals("River Road", service.getCurrentSong().getSongTitle());
    }

    @Test
    public void queueFocusNoisyNotificationAndAudioAdForNonSubscriber() {
        String email = "player4@example.com";
        Activity dashboard = playFromHome(email, "Morning Rain");
        DaamiPlayerService service = Host.player();
        MediaPlayer mp = service.getMediaPlayer();
        // add to queue and play next, from an album's song menu
        androidx.recyclerview.widget.RecyclerView home = dashboard.findViewById(R.id.rv_music);
        // Scrolling makes the second home row bound, so the album title can be found and tapped.
        home.scrollToPosition(1);
        Host.run(100);
        tap(dashboard.getWindow().getDecorView(), "City Nights");
        assertTrue(Host.runUntil(() -> withText(dashboard.getWindow().getDecorView(), "Last Bus") != null, 5000));
        songMenu(dashboard, "Neon Street").findViewById(R.id.mrl_song_add_toqueue).performClick();
        songMenu(dashboard, "Last Bus").findViewById(R.id.mrl_song_add_playnext).performClick();
        Host.run(100);
        java.util.List<String> queue = new java.util.ArrayList<>();
        for (bravira.smoothcreation.com.bravira.model.MusicDataContractor.SongContractor s : service.getPlaylist().getSongContractors()) queue.add(s.getSongTitle());
        // Play next puts Last Bus right after the current song, and add to queue puts Neon Street
        // at the end; the remaining home songs keep their order between them.
        assertEquals(java.util.Arrays.asList("Morning Rain", "Last Bus", "River Road", "Old Bridge", "Prayer Flags", "Neon Street"), queue);
        // Editing the queue keeps the same `MediaPlayer` instance and does not interrupt playback.
        assertEquals(mp, service.getMediaPlayer());
        assertTrue(mp.isPlaying());
        // audio focus: a passing loss pauses, its return resumes
        android.media.AudioManager audio = (android.media.AudioManager) dashboard.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The listener is taken from the last audio focus request the service made, so focus
        // changes are sent straight to the player.
        android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(mp.isPlaying());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(mp.isPlaying());
        // headphones out: the player pauses
        dashboard.sendBroadcast(new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Host.run(50);
        assertFalse(mp.isPlaying());
        // the foreground notification and its actions
        android.app.Notification note = shadowOf(service).getLastForegroundNotification();
        // The foreground notification carries three actions; the middle one, index 1, is checked
        // next.
        assertEquals(3, note.actions.length);
        // paused: the middle action offers play to the service
        Intent action = shadowOf(note.actions[1].actionIntent).getSavedIntent();
        assertEquals(DaamiPlayerService.class.getName(), action.getComponent().getClassName());
        assertTrue(action.getAction().endsWith("ACTION_PLAY"));
        Host.run(1500);
        dashboard.findViewById(R.id.btn_mininplayer_play).performClick();
        Host.runUntil(mp::isPlaying, 2000);
        assertTrue(mp.isPlaying());
        // a non-subscriber streams low quality and hears an audio ad after five counted songs
        String url = org.robolectric.util.ReflectionHelpers.getField(shadowOf(mp).getDataSource(), "dataSource");
        assertTrue(url, url.endsWith("/media/song1-low.mp3"));
        // Each round plays 6000 ms and then skips. After the fifth skip, the current song becomes
        // the ad entry with album id -500.
        for (int k = 0; k < 5; k++) {
            Host.run(6000);
            dashboard.findViewById(R.id.btn_mininplayer_next).performClick();
            Host.runUntil(mp::isPlaying, 2000);
        }
        assertTrue(Host.runUntil(() -> service.getCurrentSong().getAlbumId() == -500, 5000));
        // The ad entry is recognised by its album id and its "Sponsored Ad" artist.
        assertEquals("Sponsored Ad", service.getCurrentSong().getSongArtist());
        Host.run(31_000); // the ad ends, the songs go on
        assertNotEquals(-500, service.getCurrentSong().getAlbumId());
        assertTrue(mp.isPlaying());
    }

    @Test
    public void songsGoOnAtTheAdSlotWhenTheServerHasNoAudioAd() {
        // Builds replacement objects for ad ids 1 and 2, then clears both seeds. The finally block
        // puts the built objects back so later tests find ads again.
        JsonObject[] ads = new JsonObject[2];
        for (int id = 1; id <= 2; id++) {
            ads[id - 1] = new JsonObject();
            ads[id - 1].addProperty("ad_group", id == 1 ? "A" : "B");
            ads[id - 1].addProperty("title", id == 1 ? "Valley Tea" : "Hill Bank");
            Host.backend().putSeed("audio_ads", id, null);
        }
        try {
            Activity dashboard = playFromHome("player5@example.com", "Morning Rain");
            DaamiPlayerService service = Host.player();
            MediaPlayer mp = service.getMediaPlayer();
            // Repeat is on so that six skips over the four home songs wrap around instead of
            // running off the end.
            service.setRepeat(true); // the four home songs come round again
            for (int k = 0; k < 6; k++) {
                Host.run(6000);
                String before = service.getCurrentSong().getSongTitle();
                dashboard.findViewById(R.id.btn_mininplayer_next).performClick();
                // Each skip must both change the title and resume playing within 5000 ms; the
                // message names the song it left.
                assertTrue("next after " + before, Host.runUntil(() -> mp.isPlaying() && !before.equals(service.getCurrentSong().getSongTitle()), 5000));
                // No skip lands on the ad entry.
                assertNotEquals(-500, service.getCurrentSong().getAlbumId());
            }
        } finally {
            for (int id = 1; id <= 2; id++) Host.backend().putSeed("audio_ads", id, ads[id - 1]);
        }
    }

    /** The song row (as the song lists show them) that shows the title, or null. */
    static View songRow(View root, String title) {
        // Depth-first search: a view with the row id is returned only if it contains the title,
        // and the search does not descend past it. Otherwise the first matching row among the
        // children wins.
        if (root.getId() == R.id.mrl_container_playlistitem) return withText(root, title) != null ? root : null;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = songRow(((ViewGroup) root).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the song menu of the row showing the title. */
    static android.app.Dialog songMenu(Activity activity, String title) {
        // Throws a `NullPointerException` when no row shows the title. The options dialog is taken
        // as the latest dialog shown.
        songRow(activity.getWindow().getDecorView(), title).findViewById(R.id.iv_playlistitem_options).performClick();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

}
