package bravira.smoothcreation.com.bravira.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.encryption.DownloadTask;
import bravira.smoothcreation.com.bravira.encryption.FileUtils;
import bravira.smoothcreation.com.bravira.host.Host;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;

/**
 * J39-J41 without the screens: DownloadHelper fetches a song from the backend stand-in into Temp, records it in the
 * download table, and its encryption step leaves the file encrypted in Data; DownloadTask gives the player the
 * plaintext back.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    @Test
    public void songDownloadEndsEncryptedAndPlaysOffline() throws Exception {
        String base = Host.backend().baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        String url = base + "media/song7.mp3";
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(served.length > 0);
        MusicDataContractor contractor = new MusicDataContractor();
        MusicDataContractor.SongContractor song = contractor.new SongContractor("Song 7", "Artist", "Album", 7, 3,
                url, url, url, "", "", "song", false, url, url, "", -1, "", "");
        new DownloadHelper(context).downloadSong(url, url, 7, "song7.mp3", "song", song);

        DownloadIndexRepository table = new DownloadIndexRepository(context);
        AtomicReference<DownloadIndexEntity> row = new AtomicReference<>();
        Host.runUntil(() -> {
            row.set(table.findByContentIdAndType(7, "song"));
            return row.get() != null && row.get().isDownloaded();
        }, 15_000);
        assertNotNull(row.get());
        assertEquals(AppConstants.IntentKeys.getDownloadedStatus(), row.get().getSongTitle());
        assertTrue(row.get().isDownloaded());
        String path = row.get().getAlbumName();
        assertTrue(path.startsWith(new File(context.getFilesDir(), "Data").getPath()));
        assertFalse(java.util.Arrays.equals(served, FileUtils.readFileBytes(path)));

        AtomicReference<File> played = new AtomicReference<>();
        new DownloadTask(context, path, played::set).execute();
        Host.runUntil(() -> played.get() != null, 10_000);
        assertArrayEquals(served, FileUtils.readFileBytes(played.get().getPath()));
    }
}
