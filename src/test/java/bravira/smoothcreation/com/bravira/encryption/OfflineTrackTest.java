package bravira.smoothcreation.com.bravira.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import bravira.smoothcreation.com.bravira.database.DaoMaster;
import bravira.smoothcreation.com.bravira.database.DaoSession;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntityDao;

/**
 * Offline tracks (J39-J41): the download queue's task writes the Temp file encrypted with the stored key into the
 * Data folder, the player's DownloadTask decrypts it back; the download table keeps each row by its columns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineTrackTest {
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void queueEncryptsIntoDataAndPlaybackDecrypts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] plain = "ID3 offline song bytes".getBytes(StandardCharsets.UTF_8);
        File temp = new File(context.getFilesDir(), "Temp/song.mp3");
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(plain);
        }
        String dataDir = new File(context.getFilesDir(), "Data").getPath();
        AtomicReference<String> saved = new AtomicReference<>();
        new DecryptAndSaveTask(context, temp.getPath(), "uid42", 42, dataDir,
                (success, fileName, outputPath, requestId) -> saved.set(success + "|" + outputPath)).execute();
        runUntil(() -> saved.get() != null);
        String outputPath = dataDir + File.separator + "uid42";
        assertEquals("true|" + outputPath, saved.get());
        byte[] stored = FileUtils.readFileBytes(outputPath);
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("offline song"));

        AtomicReference<File> played = new AtomicReference<>();
        new DownloadTask(context, outputPath, played::set).execute();
        runUntil(() -> played.get() != null);
        assertNotNull(played.get());
        assertArrayEquals(plain, FileUtils.readFileBytes(played.get().getPath()));
    }

    @Test
    public void downloadTableKeepsRowsByColumn() {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(context, "offline-test.db").getWritableDb()).newSession();
        DownloadIndexEntityDao dao = session.getDownloadIndexEntityDao();
        dao.insert(new DownloadIndexEntity(null, 7, 3, "downloaded", "song", "/data/Data", "uid7", "Artist", true,
                1000L, 11, "Album", "reg", "hd", "low", "dreg", "dhd", -1, "", "", "al", "as", "", false, "", "u1"));
        List<DownloadIndexEntity> rows = dao.queryBuilder()
                .where(DownloadIndexEntityDao.Properties.ContentId.eq(7), DownloadIndexEntityDao.Properties.Type.eq("song")).list();
        assertEquals(1, rows.size());
        DownloadIndexEntity row = rows.get(0);
        assertEquals("downloaded", row.getSongTitle());
        assertEquals("/data/Data", row.getAlbumName());
        assertEquals(11, row.getProgress());
        assertTrue(row.isDownloaded());
        assertEquals(1, dao.queryBuilder().where(DownloadIndexEntityDao.Properties.AlbumId.eq(11)).list().size());
        dao.refresh(row);
        assertEquals("u1", row.getPlaylistId());
    }
}
