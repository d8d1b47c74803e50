/*
 * Checks downloading, encrypted storage, offline playback and deletion through the dashboard UI,
 * with users and optional subscriptions seeded on the backend Host provides. Helpers log a user
 * in, walk from the home list into an album and wait for its songs, then open the downloads tabs.
 * Progress is read from DownloadIndexRepository rows keyed by content id and type "song", and file
 * bytes are compared with what the backend serves. One test swaps in an Application subclass that
 * prepares an older database before the app's own startup.
 */
package bravira.smoothcreation.com.bravira.jobs;

import static bravira.smoothcreation.com.bravira.host.Host.allTexts;
import static bravira.smoothcreation.com.bravira.host.Host.tap;
import static bravira.smoothcreation.com.bravira.host.Host.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.database.DaoMaster;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.encryption.FileUtils;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.services.DaamiPlayerService;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads, their encryption and offline playback from the login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    static Activity subscriberOnAlbum(String email, boolean subscriber, String album) {
        // Always waits for "Last Bus", so the album passed in must contain that song, as City
        // Nights does.
        return onAlbum(login(email, subscriber), album, "Last Bus");
    }

    static Activity login(String email, boolean subscriber) {
        Host.backend().addUser("Dee", "Ell", email, "secret1");
        // The expiry is in epoch seconds: now divided by 1000 plus 30 × 86400, i.e. thirty days
        // ahead.
        if (subscriber) Host.backend().setSubscription(email, "song", 1, System.currentTimeMillis() / 1000 + 30 * 86400L, "ESEWA", false);
        return Host.login(email, "secret1");
    }

    /** From the home screen, opens an album and waits for one of its songs. */
    static Activity onAlbum(Activity dashboard, String album, String song) {
        androidx.recyclerview.widget.RecyclerView home = dashboard.findViewById(R.id.rv_music);
        // Scrolls the home list to position 1 so the album row can be found by its text; 100 ms of
        // looper time lets it lay out.
        home.scrollToPosition(1);
        Host.run(100);
        tap(dashboard.getWindow().getDecorView(), album);
        assertTrue(Host.runUntil(() -> dashboard.findViewById(R.id.rv_contentdetails_lists) != null
                && withText(dashboard.findViewById(R.id.rv_contentdetails_lists), song) != null, 5000));
        return dashboard;
    }

    static byte[] served(String path) throws Exception {
        // Reads the raw bytes as the backend serves them, the reference for comparing with what
        // the app stores or plays.
        try (InputStream in = new URL(Host.backend().baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    static void openDownloads(Activity dashboard) {
        com.google.android.material.tabs.TabLayout tabs = dashboard.findViewById(R.id.tablayout_dashboard);
        // The downloads live in tab 4 when the bar has six tabs and in tab 2 otherwise; the tap on
        // "Downloads" then opens the pager.
        tabs.getTabAt(tabs.getTabCount() == 6 ? 4 : 2).select();
        Host.run(300);
        tap(dashboard.getWindow().getDecorView(), "Downloads");
        assertTrue(Host.runUntil(() -> dashboard.findViewById(R.id.pager) != null, 3000));
        Host.run(300);
    }

    @Test
    public void subscriberDownloadsAlbumsEncryptedListsThemAndReportsThem() throws Exception {
        Activity dashboard = login("dl1@example.com", true);
        DownloadIndexRepository table = new DownloadIndexRepository(dashboard);
        String[][] toGet = {{"First Light", "River Road"}, {"Hill Songs", "Prayer Flags"}, {"City Nights", "Last Bus"}};
        for (int a = 0; a < toGet.length; a++) {
            // Back from the previous album to the home list before opening the next.
            if (a > 0) { dashboard.onBackPressed(); Host.run(300); }
            onAlbum(dashboard, toGet[a][0], toGet[a][1]).findViewById(R.id.iv_download_player).performClick();
            // Album a holds songs with content ids 2a+1 and 2a+2; for a = 2 (City Nights) that is
            // 5 and 6, and both rows must be marked downloaded.
            final int first = 2 * a + 1;
            assertTrue(Host.runUntil(() -> {
                DownloadIndexEntity x = table.findByContentIdAndType(first, "song"), y = table.findByContentIdAndType(first + 1, "song");
                return x != null && x.isDownloaded() && y != null && y.isDownloaded();
            }, 15_000));
        }
        // the file is kept encrypted in Data, not as the server sent it
        DownloadIndexEntity row = table.findByContentIdAndType(6, "song");
        // The album-name field of the row holds the file's path, which lies under the Data folder
        // of the app's files.
        assertTrue(row.getAlbumName().startsWith(new File(dashboard.getFilesDir(), "Data").getPath()));
        byte[] stored = FileUtils.readFileBytes(row.getAlbumName());
        assertTrue(stored.length > 0);
        // Non-empty and different from the served file shows that the stored copy is transformed,
        // not copied.
        assertFalse(java.util.Arrays.equals(served("media/song6.mp3"), stored));
        // the downloads tabs list the album, and the album its songs
        openDownloads(dashboard);
        View albums = dashboard.findViewById(R.id.rv_downloadedcontent);
        assertNotNull(withText(albums, "City Nights"));
        tap(albums, "City Nights");
        assertTrue(Host.runUntil(() -> withText(dashboard.getWindow().getDecorView(), "Neon Street") != null, 3000));
        assertNotNull(withText(dashboard.findViewById(R.id.rv_mysong_fragmentcontent), "Last Bus"));
        // The album's song list shows only its own songs, so River Road from First Light is
        // absent.
        assertNull(withText(dashboard.findViewById(R.id.rv_mysong_fragmentcontent), "River Road"));
        // the six downloads are reported to the server when the dashboard next starts
        assertEquals(0, Host.backend().count("download_song", 5));
        Host.start();
        assertTrue(Host.runUntil(() -> Host.backend().count("download_song", 5) == 1, 5000));
        assertEquals(1, Host.backend().count("download_song", 1));
    }

    @Test
    public void downloadedSongPlaysOfflineThenIsDeletedOneAndAll() throws Exception {
        Activity dashboard = subscriberOnAlbum("dl2@example.com", true, "City Nights");
        for (String title : new String[] {"Neon Street", "Last Bus"}) {
            // Each song row's own download button is used here, not the album-wide one, for songs
            // 5 and 6.
            PlayerJobsTest.songRow(dashboard.findViewById(R.id.rv_contentdetails_lists), title).findViewById(R.id.iv_playlistitem_download).performClick();
        }
        DownloadIndexRepository table = new DownloadIndexRepository(dashboard);
        assertTrue(Host.runUntil(() -> {
            DownloadIndexEntity a = table.findByContentIdAndType(5, "song"), b = table.findByContentIdAndType(6, "song");
            return a != null && a.isDownloaded() && b != null && b.isDownloaded();
        }, 15_000));
        String neonFile = table.findByContentIdAndType(5, "song").getAlbumName();
        openDownloads(dashboard);
        ((androidx.viewpager.widget.ViewPager) dashboard.findViewById(R.id.pager)).setCurrentItem(2);
        Host.run(300);
        // a tap plays the song from its decrypted file
        tap(dashboard.findViewById(R.id.rv_mysong_fragmentcontent), "Neon Street");
        DaamiPlayerService service = Host.player();
        assertTrue(Host.runUntil(() -> service.getMediaPlayer() != null && service.getMediaPlayer().isPlaying(), 5000));
        assertEquals("Neon Street", service.getCurrentSong().getSongTitle());
        // The player's data source is read through reflection; its file must match the served song
        // byte for byte, so playback uses a decrypted copy.
        String source = org.robolectric.util.ReflectionHelpers.getField(shadowOf(service.getMediaPlayer()).getDataSource(), "dataSource");
        assertArrayEquals(served("media/song5.mp3"), FileUtils.readFileBytes(source));
        // delete one: its file and row go
        View list = dashboard.findViewById(R.id.rv_mysong_fragmentcontent);
        PlayerJobsTest.songRow(list, "Neon Street").findViewById(R.id.iv_playlistitem_download).performClick();
        // The confirmation must be accepted before the file and row for song 5 are removed.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");
        Host.run(100);
        assertFalse(new File(neonFile).exists());
        assertNull(table.findByContentIdAndType(5, "song"));
        // delete all
        dashboard.findViewById(R.id.icondelete).performClick();
        // Delete-all uses its own dialog, whose button reads "ok" in lower case.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok");
        Host.run(300);
        assertNull(table.findByContentIdAndType(6, "song"));
    }

    /** The app's first start on a phone that kept a version-29 database holding one downloaded song. */
    public static class UpgradedApp extends bravira.smoothcreation.com.bravira.Application {
        @Override
        public void onCreate() {
            // Builds the database before the app opens it: all current tables, then the download
            // table replaced by the older column set with one downloaded City Nights row, marked
            // as version 29. super.onCreate runs only after the database is closed, so the app
            // finds that old schema on its first start.
            android.database.sqlite.SQLiteDatabase db = openOrCreateDatabase("app-db", MODE_PRIVATE, null);
            DaoMaster.createAllTables(new org.greenrobot.greendao.database.StandardDatabase(db), false);
            db.execSQL("DROP TABLE DOWNLOAD_INDEX_ENTITY");
            db.execSQL("CREATE TABLE DOWNLOAD_INDEX_ENTITY (_id INTEGER PRIMARY KEY, CONTENT_ID INTEGER NOT NULL,"
                    + " DOWNLOAD_ID INTEGER NOT NULL, DOWNLOADING TEXT, TYPE TEXT, PATH TEXT, TITLE TEXT, ARTIST TEXT,"
                    + " ENCRYPTED INTEGER NOT NULL, DOWNLOAD_TIMESTAMP INTEGER, ALBUM_ID INTEGER NOT NULL, ALBUM_NAME TEXT,"
                    + " STREAM_REG TEXT, STREAM_HD TEXT, STREAM_LOW TEXT, DOWNLOAD_REG TEXT, DOWNLOAD_HD TEXT, ARTWORKL TEXT,"
                    + " ARTWORK_S TEXT, MEDIA_SOURCE TEXT, IS_FAV INTEGER, LYRICS TEXT)");
            db.execSQL("INSERT INTO DOWNLOAD_INDEX_ENTITY (CONTENT_ID, DOWNLOAD_ID, DOWNLOADING, TYPE, ENCRYPTED, ALBUM_ID,"
                    + " ALBUM_NAME) VALUES (5, 1, ?, 'song', 1, 3, 'City Nights')",
                    new Object[] {AppConstants.IntentKeys.getDownloadedStatus()});
            db.setVersion(29);
            db.close();
            super.onCreate();
        }
    }

    @Test
    @org.robolectric.annotation.Config(application = UpgradedApp.class)
    public void songsDownloadedBeforeThePlaylistColumnsStillList() {
        // The pre-existing row must still show in the downloads list after the app's startup and
        // login.
        Activity dashboard = login("dl4@example.com", true);
        openDownloads(dashboard);
        assertNotNull(withText(dashboard.findViewById(R.id.rv_downloadedcontent), "City Nights"));
    }

    @Test
    public void withoutSubscriptionDownloadIsRefusedWithUpgradePrompt() {
        Activity dashboard = subscriberOnAlbum("dl3@example.com", false, "City Nights");
        // Without a subscription the album download shows a prompt mentioning the free version
        // instead of starting.
        dashboard.findViewById(R.id.iv_download_player).performClick();
        Host.run(300);
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(allTexts(prompt.getWindow().getDecorView()).contains("free version"));
        PlayerJobsTest.songRow(dashboard.findViewById(R.id.rv_contentdetails_lists), "Neon Street").findViewById(R.id.iv_playlistitem_download).performClick();
        // The per-song button also answers with a new dialog and not the earlier one.
        assertNotSame(prompt, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        Host.runUntil(() -> false, 1000);
        // After a second of looper time neither song has a row, and Temp is absent or empty, so no
        // download began.
        assertNull(new DownloadIndexRepository(dashboard).findByContentIdAndType(5, "song"));
        assertNull(new DownloadIndexRepository(dashboard).findByContentIdAndType(6, "song"));
        assertFalse(new File(dashboard.getFilesDir(), "Temp").exists() && new File(dashboard.getFilesDir(), "Temp").list().length > 0);
    }
}
