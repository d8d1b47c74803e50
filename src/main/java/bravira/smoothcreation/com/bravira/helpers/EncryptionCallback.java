/*
 * Receives the outcome of the encryption that DownloadCompletionListener starts for a single
 * download and updates the index through that listener's helper. A failure deletes the item's row.
 * Success shows a toast, writes the row with the encrypted file's location and notifies the queue
 * callback.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.util.Log;
import android.widget.Toast;

import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.encryption.DecryptAndSaveTask;

final class EncryptionCallback implements DecryptAndSaveTask.ResultCallback {

    /**
     * Supplies the helper, type and song data; contentId comes from the task result instead.
     */
    final DownloadCompletionListener h;

  EncryptionCallback(DownloadCompletionListener h2) {
        h = h2;
    }


    @Override
    public void onResult(boolean success, String fileName, String fileDir, int contentId) {

        // When encryption fails, the row is removed for this content id and type, so the item no
        // longer appears as downloaded.
        if (!success) {
            Log.e("ENCRYPTION", "ENCRYPTION failed");
            // The type comes from the listener and the id is widened to long for the repository
            // call. No toast or queue callback follows.
            h.helper.getSongDatabase().deleteByContentIdAndType((long) contentId, h.type);
            return;
        }

      Toast.makeText(h.helper.getContext(), "Download Success!", Toast.LENGTH_LONG).show();

        Log.e("ENCRYPTION", "ENCRYPTION" + success);

      // success is always true here, so the row now records the Data location from the task and
      // the current time.
      h.helper.getSongDatabase().saveOrUpdate(new DownloadIndexEntity(
                null,
                contentId,
              h.helper.getLastDownloadId(),
                Codes.Actions.getStatusCompleted(),
              h.type,
                fileDir,
                fileName,
              h.songContractor.getSongArtist(),
                success,
                System.currentTimeMillis(),
              h.songContractor.getAlbumId(),
              h.songContractor.getAlbumName(),
              h.songContractor.getStreamReg(),
              h.songContractor.getStreamHd(),
              h.songContractor.getStreamLow(),
              h.songContractor.getDownloadReg(),
              h.songContractor.getDownloadHd(),
              h.songContractor.getPlaylistId(),
              h.songContractor.getPlaylistTitle(),
              h.songContractor.getPlaylistImage(),
              h.songContractor.getArtworkL(),
              h.songContractor.getArtworkS(),
                "",
              h.songContractor.isFav(),
              h.songContractor.getLyrics(),
              h.helper.getAccountId()
        ));

      if (h.helper.getCallback() != null) h.helper.getCallback().onQueueChanged();
    }
}
