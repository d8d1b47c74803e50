/*
 * Decrypts the source with EncryptDecryptUtils.decryptFile on a background thread and writes the
 * plaintext to a temp file in the app cache through FileUtils.createTempFile. It then passes that
 * File to the callback on the UI thread. If either step throws, the callback receives null
 * instead.
 */
package bravira.smoothcreation.com.bravira.encryption;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

public class DownloadTask extends AsyncTask<Void, Void, File> {

    public interface FileCallback {
        void onFileReady(File f);
    }

    private Context context;
    private String source;
    private String tempPrefix = "temp_file";
    private FileCallback callback;
    /**
     * Keeps the decrypted bytes after the temp file is written, so they stay in memory as long as
     * the task object does.
     */
    private byte[] fileData;

    public DownloadTask(Context context, String source, FileCallback callback)
    {
        this.context = context;
        this.source = source;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(Void... voids) {

        try {
            this.fileData = EncryptDecryptUtils.Companion.decryptFile(context, source);
            File tempFile = FileUtils.createTempFile(this.tempPrefix, context, fileData);
            return tempFile;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, so onFileReady must handle a null file.
        return null;
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);

        callback.onFileReady(file);
    }
}
