/*
 * Handles the end of one download started by DownloadHelper's single-item path, reading the
 * helper's shared state through its getters. On success it tells the counter, records a completed
 * but not yet encrypted row, and starts a DecryptAndSaveTask. That task's EncryptionCallback gets
 * this listener, so it can reach the same helper, type and song data. On failure it records a
 * failed row and tells the queue callback, and no encryption is started.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.util.Log;

import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.encryption.DecryptAndSaveTask;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;

import java.io.File;

/**
 * Completion listener for single downloads started by DownloadHelper.startDownloadTask. It marks
 * the row completed, then encrypts the temp file into the helper's data directory.
 */
@SuppressWarnings("WeakerAccess")
public final class DownloadCompletionListener implements com.downloader.OnDownloadListener {

    /**
     * These fields are package-private because EncryptionCallback reads helper, type and
     * songContractor from this object when the encryption result arrives.
     */
    final int contentId;
    final String type;
    final String fileName;
    final MusicDataContractor.SongContractor songContractor;
    final DownloadHelper helper;
    final String uniqueId;

    DownloadCompletionListener(DownloadHelper downloadHelper, int contentId, String type, String fileName, MusicDataContractor.SongContractor songContractor, String uniqueId) {
        this.helper = downloadHelper;
        this.contentId = contentId;
        this.type = type;
        this.fileName = fileName;
        this.songContractor = songContractor;
        this.uniqueId = uniqueId;
    }

    @Override
    public void onDownloadComplete() {
        Log.e("DOWNLOADMGR", "complete" + contentId);

        // notifier is null when the helper was built with the one-argument constructor, so only
        // helpers that were given a callback update the count.
        if (helper.getNotifier() != null) helper.getNotifier().onDownloadComplete(contentId, type);

        // This row still points at the Temp file and has the success flag false.
        // EncryptionCallback replaces or deletes it once encryption reports back.
        helper.getSongDatabase().saveOrUpdate(new DownloadIndexEntity(
                null,
                contentId,
                helper.getLastDownloadId(),
                Codes.Actions.getStatusCompleted(),
                type,
                helper.getTempDir().getPath(),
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
                helper.getAccountId()
        ));

        // The input is the file the downloader wrote, Temp plus fileName, and the output goes to
        // the helper's Data directory. The content id passed here comes back in the result
        // callback, and EncryptionCallback uses it for the final row.
        DecryptAndSaveTask task = new DecryptAndSaveTask(
                helper.getContext(),
                helper.getTempDir().getPath() + File.separatorChar + fileName,
                uniqueId,
                contentId,
                helper.getDataDirectory(),
                new EncryptionCallback(this)
        );

        // The task is started only after the completed row has been handed to saveOrUpdate.
        task.execute(new Void[0]);


    }

    @Override
    public void onError(com.downloader.Error error) {
        System.out.println("DOWNLOADMANAGER ---> " + error);

        Log.e("DOWNLOADMGR", "error" + contentId);

        // The failed row keeps the Temp path, success false and a timestamp of 0, while the
        // completion row stamps the current time.
        helper.getSongDatabase().saveOrUpdate(new DownloadIndexEntity(
                null,
                contentId,
                helper.getLastDownloadId(),
                Codes.Actions.getStatusFailed(),
                type,
                helper.getTempDir().getPath(),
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
                helper.getAccountId()
        ));

        // Only the queue callback is told here; the counter hears only about completions.
        if (helper.getCallback() != null) helper.getCallback().onQueueChanged();


    }
}
