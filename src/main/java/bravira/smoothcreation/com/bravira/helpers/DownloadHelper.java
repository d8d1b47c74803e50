/*
 * Starts downloads with PRDownloader and writes a DownloadIndexEntity row at each step:
 * downloading on start or resume, completed or failed when the transfer ends, and completed with
 * the encryption result afterwards. There are two paths. downloadContractor feeds a whole list
 * through enqueueSongs and enqueueDownload, whose completions collect in encryptionQueue and are
 * encrypted one by one by processEncryptionQueue. downloadSong goes through startDownloadTask and
 * hands each finished file to DownloadCompletionListener. Both paths share lastDownloadId,
 * tempDir, dataDirectory and accountId, and the batch path also keeps pendingCount and queueIndex
 * across calls. Both constructors run initialize, which sets up the folders, the repository and
 * PRDownloader before any download can start.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.encryption.DecryptAndSaveTask;
import bravira.smoothcreation.com.bravira.model.EncryptionQueueModel;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads tracks into the Temp folder under the app files directory and records each step as a
 * row in DownloadIndexRepository. Finished files are then handed to DecryptAndSaveTask, which
 * writes them encrypted into the Data folder.
 */
public final class DownloadHelper {

    private Context context;
    /**
     * callback and notifier are both null when the one-argument constructor is used, and every use
     * of either checks for null first.
     */
    private DownloadCallback callback;
    private DownloadCounter notifier;
    private File tempDir;
    private DownloadIndexRepository songDatabase;
    /**
     * Holds finished batch downloads waiting for encryption, in completion order. Entries are only
     * appended, never removed, so processed items stay in the list and queueIndex marks the next
     * one to encrypt.
     */
    private List<EncryptionQueueModel> encryptionQueue;
    /**
     * Starts at 0, is advanced by one in each encryption result callback, and is never reset.
     */
    private int queueIndex;

    /**
     * dataDirectory is empty until initialize sets it to the Data folder path. currentFilePath
     * only records the Temp path of the latest request for logging.
     */
    private String dataDirectory = "";
    private String currentFilePath = "";
    private String accountId = "";

    public interface DownloadCallback {
        void onQueueChanged();
    }

    public DownloadHelper(Context _context) {
        context = _context;
        accountId = AppTools.instance.getUserCode(_context);
        initialize(_context);
    }

    /**
     * This constructor also reads the user's code into accountId, so saved rows carry it.
     */
    public DownloadHelper(Context _context, DownloadCallback _callback) {
        context = _context;
        accountId = AppTools.instance.getUserCode(_context);
        callback = _callback;
        // Only this constructor creates the counter, so only helpers built with a callback report
        // completions to it.
        notifier = new DownloadCounter(_context);
        initialize(_context);
    }

    /**
     * Shared by every request. It holds the id returned by the most recent start call, and each
     * row written by a listener reads whatever value it holds at that moment.
     */
    private int lastDownloadId;

    /**
     * Called from both constructors. Both paths are built from the application context's files
     * directory, so Temp and Data sit side by side under it; the folders are not created here.
     */
    private void initialize(Context ctx) {
        encryptionQueue = new ArrayList<>();
        songDatabase = new DownloadIndexRepository(ctx);
        tempDir = new File(ctx.getApplicationContext().getFilesDir().getPath() + "/Temp");
        dataDirectory = new File(ctx.getApplicationContext().getFilesDir().getPath() + "/Data").getPath();

        com.downloader.PRDownloaderConfig.Builder config = com.downloader.PRDownloaderConfig.newBuilder();
        // Turns on PRDownloader's own database so the library keeps request state it can resume
        // from; both timeouts are set to 30000.
        config.setDatabaseEnabled(true);
        config.setConnectTimeout(30000);
        config.setReadTimeout(30000);

        com.downloader.PRDownloader.initialize(ctx, config.build());
    }

    /**
     * Only the repository's deleteAllDownloading runs here; the downloader, the queue and the
     * counters are left as they are.
     */
    public void closeDatabase() {
        songDatabase.deleteAllDownloading();
    }

    /**
     * Downloads one item and encrypts it as soon as it completes, without going through the
     * encryption queue.
     */
    public void downloadSong(
            String urlReg,
            String urlHd,
            final int contentId,
            final String fileName,
            final String type,
            final MusicDataContractor.SongContractor songContractor) {

        // type decides which preference picks the quality: songs use the download quality key, and
        // everything else uses the karaoke key.
        final boolean isSong = type.equals(Codes.Actions.getSongType());

        String uri;

        if (isSong) {
            // A stored value of 0 picks urlHd and any other value picks urlReg. With nothing
            // stored, the default 1 gives urlReg.
            uri = AppPrefs.store.getIntPref(context, AppPrefs.store.getDownloadQualityKey(), 1) == 0 ? urlHd : urlReg;
        } else {
            uri = AppPrefs.store.getIntPref(context, AppPrefs.store.getKaraokeDownloadQualityKey(), 1) == 0 ? urlHd : urlReg;
        }

        // An empty URL or a name that escapes Temp shows a toast and starts nothing, so no row is
        // written for it.
        if (uri.length() == 0 || !isInsideTempDir(fileName)) {
            DialogHelper.instance.showToast(context, "Could not download this song at the moment.");
            return;
        }

        startDownloadTask(contentId, fileName, type, songContractor, uri);
    }

    /**
     * Resolves both Temp and Temp/fileName to canonical paths and accepts the name only if the
     * target lies strictly below Temp. For example, "a.mp3" passes, while "../Data/a.mp3" resolves
     * into the Data folder and fails.
     */
    private boolean isInsideTempDir(String fileName) {
        try {
            String base = tempDir.getCanonicalPath();
            String target = new File(tempDir.getPath() + File.separatorChar + fileName).getCanonicalPath();
            // Appending the separator stops a sibling folder such as TempOther from matching the
            // Temp prefix.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the caller skips or rejects the
            // item.
            return false;
        }
    }

    /**
     * Quality is read once for the whole list from the song preference, where 0 means HD.
     */
    public void downloadContractor(MusicDataContractor songContractor, int playlistId, String playlistTitle) {

        final boolean isHd = AppPrefs.store.getIntPref(context, AppPrefs.store.getDownloadQualityKey(), 1) == 0;

        enqueueSongs(isHd, songContractor, -1, "");

    }

    /**
     * Counts the batch downloads that the encryption step waits for. It is raised for each queued
     * song, lowered for each failure and never reset, so it accumulates across calls just like
     * encryptionQueue.
     */
    private int pendingCount;

    private void enqueueSongs(boolean isHd, MusicDataContractor songContractor1, int i, String s) {
        for (int j = 0; j < songContractor1.getSongContractors().size(); j++) {

            MusicDataContractor.SongContractor songContractor = songContractor1.getSongContractors().get(j);
            String uri = isHd ? songContractor.getDownloadHd() : songContractor.getDownloadReg();
            int contentId = songContractor.getSongId();
            // The song title doubles as the file name in Temp, which is why isInsideTempDir checks
            // it before anything is queued.
            String fname = songContractor.getSongTitle();

            // Null and empty URLs are skipped silently here, while downloadSong shows a toast for
            // an empty one.
            if (uri == null) continue;
            if (uri.length() == 0) continue;
            if (!isInsideTempDir(fname)) continue;

            // The lookup always uses the song type, since this path queues only songs.
            DownloadIndexEntity downloadEntity = songDatabase.findByContentIdAndType(contentId, Codes.Actions.getSongType());

            // only songs that were never downloaded or whose download failed are queued again
            if (downloadEntity != null && !Codes.Actions.getStatusFailed().equalsIgnoreCase(downloadEntity.getSongTitle())) continue;

            enqueueDownload(contentId, fname, Codes.Actions.getSongType(), songContractor, uri);

            // Incremented after enqueueDownload returns, once for each queued song.
            pendingCount++;

        }
    }

    private void enqueueDownload(
            final int contentId,
            final String fileName,
            final String type,
            final MusicDataContractor.SongContractor songContractor,
            String url
    ) {

        // The unique id is made now and carried in the queue entry, then passed to
        // DecryptAndSaveTask when the file's turn comes.
        final String uniqueId = AppTools.instance.createUniqueId(contentId);

        currentFilePath = tempDir.getPath() + File.separatorChar + fileName;

        Log.e("DATAPATH", "I/P: " + currentFilePath);
        Log.e("DATAPATH", "0/P: " + dataDirectory);

        // PRDownloader writes the file straight to Temp/fileName; nothing is moved until
        // encryption.
        com.downloader.request.DownloadRequest requestHandler = com.downloader.PRDownloader.download(url, tempDir.getPath(), fileName)
                .build();

        requestHandler.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

                Log.e("DOWNLOADMGR", "startresume" + contentId);

                // A downloading row with success false and time 0 is written each time the request
                // starts or resumes.
                songDatabase.saveOrUpdate(new DownloadIndexEntity(null,
                        contentId,
                        lastDownloadId,
                        Codes.Actions.getStatusDownloading(),
                        type,
                        tempDir.getPath(),
                        fileName,
                        songContractor.getSongArtist(),
                        false,
                        0L,
                        songContractor.getAlbumId(),
                        songContractor.getAlbumName(),
                        songContractor.getStreamReg(),
                        songContractor.getStreamHd(),
                        songContractor.getStreamLow(),
                        songContractor.getDownloadReg(),
                        songContractor.getDownloadHd(),
                        songContractor.getPlaylistId(),
                        songContractor.getPlaylistTitle(),
                        songContractor.getPlaylistImage(),
                        songContractor.getArtworkL(),
                        songContractor.getArtworkS(),
                        "",
                        songContractor.isFav(),
                        songContractor.getLyrics(),
                        accountId
                ));

                if (callback != null) callback.onQueueChanged();

            }
        });

        // Progress is ignored, so observers learn of changes only through onQueueChanged and the
        // counter.
        requestHandler.setOnProgressListener(EmptyProgressListener.INSTANCE);

        // start returns the request id, which is stored as the shared lastDownloadId that the
        // listener rows read.
        lastDownloadId = requestHandler.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                Log.e("DOWNLOADMGR", "complete" + contentId);

                String inputPath = tempDir.getPath() + File.separatorChar + fileName;

                // Marks the download completed while the row still points at Temp with success
                // false. processEncryptionQueue writes the row again once the file is encrypted.
                songDatabase.saveOrUpdate(new DownloadIndexEntity(
                        null,
                        contentId,
                        lastDownloadId,
                        Codes.Actions.getStatusCompleted(),
                        type,
                        tempDir.getPath(),
                        fileName,
                        songContractor.getSongArtist(),
                        false,
                        System.currentTimeMillis(),
                        songContractor.getAlbumId(),
                        songContractor.getAlbumName(),
                        songContractor.getStreamReg(),
                        songContractor.getStreamHd(),
                        songContractor.getStreamLow(),
                        songContractor.getDownloadReg(),
                        songContractor.getDownloadHd(),
                        songContractor.getPlaylistId(),
                        songContractor.getPlaylistTitle(),
                        songContractor.getPlaylistImage(),
                        songContractor.getArtworkL(),
                        songContractor.getArtworkS(),
                        "",
                        songContractor.isFav(),
                        songContractor.getLyrics(),
                        accountId
                ));

                // Appending first matters because the size checked below includes this file. With
                // pendingCount 3, the first two completions give sizes 1 and 2 and wait; the third
                // gives 3 >= 3 and starts encryption. The content id is stored as a string and
                // parsed back later.
                encryptionQueue.add(new EncryptionQueueModel(uniqueId, String.valueOf(contentId), type, songContractor, inputPath));

                if (notifier != null) notifier.onDownloadComplete(contentId, type);

                // the queued files are encrypted once every pending download has finished
                if (encryptionQueue.size() >= pendingCount) processEncryptionQueue();
            }

            @Override
            public void onError(com.downloader.Error error) {
                Log.e("DOWNLOADMGR", "error" + contentId);

                // The failed row is written before pendingCount is lowered and keeps time 0 and
                // the Temp path.
                songDatabase.saveOrUpdate(new DownloadIndexEntity(
                        null,
                        contentId,
                        lastDownloadId,
                        Codes.Actions.getStatusFailed(),
                        type,
                        tempDir.getPath(),
                        fileName,
                        songContractor.getSongArtist(),
                        false,
                        0L,
                        songContractor.getAlbumId(),
                        songContractor.getAlbumName(),
                        songContractor.getStreamReg(),
                        songContractor.getStreamHd(),
                        songContractor.getStreamLow(),
                        songContractor.getDownloadReg(),
                        songContractor.getDownloadHd(),
                        songContractor.getPlaylistId(),
                        songContractor.getPlaylistTitle(),
                        songContractor.getPlaylistImage(),
                        songContractor.getArtworkL(),
                        songContractor.getArtworkS(),
                        "",
                        songContractor.isFav(),
                        songContractor.getLyrics(),
                        accountId
                ));

                // Lowering the target lets this failure or the remaining completions start encryption. For
                // example, with 3 queued and 1 failed, pendingCount drops to 2, and the second
                // completion makes 2 >= 2.
                pendingCount = pendingCount - 1;

                // If the failure was the last one outstanding, this check rather than a completion
                // starts encryption of the files that did finish. For example, with 3 queued and 2
                // completed, the sizes 1 and 2 stayed below 3; this failure lowers the target to
                // 2, and 2 >= 2 starts the chain.
                if (encryptionQueue.size() >= pendingCount) processEncryptionQueue();

                if (callback != null) callback.onQueueChanged();
            }
        });
    }

    /**
     * Single-item path. DownloadCompletionListener encrypts the file right after completion
     * instead of adding it to encryptionQueue.
     */
    private void startDownloadTask(
            final int contentId,
            final String fileName,
            final String type,
            final MusicDataContractor.SongContractor songContractor,
            String url
    ) {

        // The id is made here and handed to DownloadCompletionListener, which passes it to
        // DecryptAndSaveTask.
        final String uniqueId = AppTools.instance.createUniqueId(contentId);

        currentFilePath = tempDir.getPath() + File.separatorChar + fileName;

        Log.e("DATAPATH", "I/P: " + currentFilePath);
        Log.e("DATAPATH", "0/P: " + dataDirectory);

        com.downloader.request.DownloadRequest requestHandler = com.downloader.PRDownloader.download(url, tempDir.getPath(), fileName)
                .build();


        requestHandler.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

                Log.e("DOWNLOADMGR", "startresume" + contentId);

                songDatabase.saveOrUpdate(new DownloadIndexEntity(null,
                        contentId,
                        lastDownloadId,
                        Codes.Actions.getStatusDownloading(),
                        type,
                        tempDir.getPath(),
                        fileName,
                        songContractor.getSongArtist(),
                        false,
                        0L,
                        songContractor.getAlbumId(),
                        songContractor.getAlbumName(),
                        songContractor.getStreamReg(),
                        songContractor.getStreamHd(),
                        songContractor.getStreamLow(),
                        songContractor.getDownloadReg(),
                        songContractor.getDownloadHd(),
                        songContractor.getPlaylistId(),
                        songContractor.getPlaylistTitle(),
                        songContractor.getPlaylistImage(),
                        songContractor.getArtworkL(),
                        songContractor.getArtworkS(),
                        "",
                        songContractor.isFav(),
                        songContractor.getLyrics(),
                        accountId
                ));

                if (callback != null) callback.onQueueChanged();

            }
        });

        // This path uses a separate no-op listener from the batch path; progress is ignored on
        // both.
        requestHandler.setOnProgressListener(EmptyStateListener.INSTANCE);

        // Completion and failure handling live in DownloadCompletionListener, which reads this
        // helper through its getters.
        lastDownloadId = requestHandler.start(new DownloadCompletionListener(this, contentId, type, fileName, songContractor, uniqueId));
    }

    // encrypts the queued downloads one after another
    private void processEncryptionQueue() {

        // Returns when the list is empty or queueIndex has passed the last entry. The next entry
        // is started only from the previous entry's result callback, so entries are encrypted in
        // list order.
        if (encryptionQueue.size() <= 0) return;
        if (queueIndex >= encryptionQueue.size()) return;

        final EncryptionQueueModel model = encryptionQueue.get(queueIndex);

        String uniqueId = model.getHash();
        // Content ids are stored as strings in the queue entry and parsed back here.
        int contentId = Integer.parseInt(model.getContentId());
        final String type = model.getType();
        final MusicDataContractor.SongContractor songContractor = model.getSongContractor();

        AppTools.instance.log("INPUTPATH", model.getInputDirectory());

        // Each task reads the Temp file recorded for the entry and writes into the Data folder,
        // using the entry's unique id.
        DecryptAndSaveTask task = new DecryptAndSaveTask(
                context,
                model.getInputDirectory(),
                uniqueId,
                contentId,
                dataDirectory,
                new DecryptAndSaveTask.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String fileName, String fileDir, int contentId) {

                        Log.e("ENCRYPTION", "ENCRYPTION" + success);

                        // The toast is shown for both outcomes, while EncryptionCallback shows one
                        // only on success.
                        Toast.makeText(context, success ? "Download Success" : "Download Failed", Toast.LENGTH_LONG).show();

                        // The row is written for both outcomes with the completed status. fileDir,
                        // fileName and contentId come from the task result, and success records
                        // whether encryption worked.
                        songDatabase.saveOrUpdate(new DownloadIndexEntity(
                                null,
                                contentId,
                                lastDownloadId,
                                Codes.Actions.getStatusCompleted(),
                                type,
                                fileDir,
                                fileName,
                                songContractor.getSongArtist(),
                                success,
                                System.currentTimeMillis(),
                                songContractor.getAlbumId(),
                                songContractor.getAlbumName(),
                                songContractor.getStreamReg(),
                                songContractor.getStreamHd(),
                                songContractor.getStreamLow(),
                                songContractor.getDownloadReg(),
                                songContractor.getDownloadHd(),
                                songContractor.getPlaylistId(),
                                songContractor.getPlaylistTitle(),
                                songContractor.getPlaylistImage(),
                                songContractor.getArtworkL(),
                                songContractor.getArtworkS(),
                                "",
                                songContractor.isFav(),
                                songContractor.getLyrics(),
                                accountId
                        ));

                        if (callback != null) callback.onQueueChanged();

                        // Advancing before the recursive call moves the chain to the next entry,
                        // and the guards above stop it after the last one.
                        queueIndex++;

                        processEncryptionQueue();
                    }
                });

        task.execute(new Void[0]);
    }

    /**
     * These getters let DownloadCompletionListener and EncryptionCallback, which live outside this
     * class, reach the helper's state.
     */
    public final Context getContext() {
        return this.context;
    }

    public final DownloadCallback getCallback() {
        return this.callback;
    }

    public final DownloadCounter getNotifier() {
        return this.notifier;
    }

    public final File getTempDir() {
        return this.tempDir;
    }

    public final int getLastDownloadId() {
        return this.lastDownloadId;
    }

    public final DownloadIndexRepository getSongDatabase() {
        return this.songDatabase;
    }

    public final String getDataDirectory() {
        return this.dataDirectory;
    }

    public final String getAccountId() {
        return this.accountId;
    }
}
