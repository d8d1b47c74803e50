/*
 * Runs off the UI thread: it reads every byte of inputPath, passes them through
 * EncryptDecryptUtils.encrypt with the key from EncryptDecryptUtils, and writes the result under
 * outputDir. onPostExecute then hands the outcome to the callback on the UI thread. The outcome
 * holds a success flag, fileName, the built output path and requestId. Any exception in the read,
 * key, transform or write steps only makes the result false.
 */
package bravira.smoothcreation.com.bravira.encryption;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Encrypts the file at inputPath with the stored secret key and writes the ciphertext to
 * outputDir/fileName; requestId is echoed so callers can match results to requests.
 */
public class DecryptAndSaveTask extends AsyncTask<Void, Void, Boolean> {

    public interface ResultCallback {
        void onResult(boolean success, String fileName, String outputPath, int requestId);
    }

    private Context context;
    private ResultCallback callback;

    private int requestId;
    private String outputDir;
    /**
     * Starts empty so the callback receives "" when a failure happens before the path is built.
     */
    private String outputPath = "";
    private String inputPath;
    private String fileName;

    public DecryptAndSaveTask(Context context, String inputPath, String fileName, int requestId, String outputDir, ResultCallback callback)
    {
        this.context = context;
        this.outputDir = outputDir;
        this.fileName = fileName;
        this.requestId = requestId;
        this.callback = callback;
        this.inputPath = inputPath;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        System.out.println("OPPATH->" + outputDir + "FILEPATH->" + inputPath);

        boolean writeSuccess;
        try {
            byte[] cipherBytes = FileUtils.readFileBytes(inputPath);
            javax.crypto.SecretKey key = EncryptDecryptUtils.Companion.getInstance(context).getSecretKey();
            byte[] decryptedData = EncryptDecryptUtils.Companion.encrypt(key, cipherBytes);

            // Set before the write, so the callback gets the path even when writing fails; e.g.
            // outputDir "/x/out" and fileName "a.pdf" give "/x/out/a.pdf".
            outputPath = FileUtils.buildPath(outputDir, fileName, context);

            // The directory must exist before the write, because FileOutputStream cannot create
            // missing parent folders.
            File destDir = new File(outputDir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            writeSuccess = FileUtils.writeBytesToFile(decryptedData, outputPath);

            if (writeSuccess) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    @Override
    protected void onPostExecute(Boolean writeSuccess) {
        super.onPostExecute(writeSuccess);

        // Runs on the UI thread after doInBackground, and the callback must not be null.
        callback.onResult(writeSuccess, fileName, outputPath, requestId);
    }
}
