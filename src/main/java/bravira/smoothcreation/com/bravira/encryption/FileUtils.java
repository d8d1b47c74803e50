/*
 * Static helpers for the encryption tasks. Temp files are written into the app cache directory,
 * and other files are written to, read from or deleted at plain string paths. Cleanup removes the
 * cache's "tmp" files and the Temp, or Temp and Data, folders under the app files directory. Most
 * helpers catch I/O errors, print them and report failure through a false result rather than
 * throwing.
 */
package bravira.smoothcreation.com.bravira.encryption;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class FileUtils {

    public static File writeTempFile(String fileNamePrefix, Context context, byte[] data) throws IOException {

        // only the unique name is kept; the stream below creates the file again
        File tempFile = File.createTempFile(fileNamePrefix, null, context.getCacheDir());
        if (tempFile != null && (tempFile.exists())) {
            tempFile.delete();
        }
        // The file is removed when the VM exits, in addition to any clearTempFiles pass.
        tempFile.deleteOnExit();

        FileOutputStream fos = new FileOutputStream(tempFile);
        try {
            // Closed in finally so the descriptor is released even if the write throws, and the
            // exception still reaches the caller.
            fos.write(data);
        } finally {
            fos.close();
        }

        return tempFile;
    }

    public static final String buildPath(String directory, String fileName, Context context) {
        // Plain concatenation with no normalising; e.g. "/a/b" and "c.bin" give "/a/b/c.bin".
        return directory + File.separator + fileName;
    }

    /**
     * Overwrites any existing file and returns true only when write, flush and close all succeed.
     */
    public static boolean writeBytesToFile(byte[] data, String filename) {
        try {
            File outputFile = new File(filename);
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(outputFile));
            try {
                os.write(data);
                os.flush();
            } finally {
                os.close();
            }

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static final boolean clearTemp(Context context) {
        try {
            File tempDir = new File(context.getApplicationContext().getFilesDir().getPath() + "/Temp");
            // Cache tmp files go first, so they are removed even if deleting the Temp folder
            // throws afterwards.
            clearTempFiles(context);
            org.apache.commons.io.FileUtils.deleteDirectory(tempDir);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static final boolean clearTempAndData(Context context) {
        try {
            File tempDir = new File(context.getApplicationContext().getFilesDir().getPath() + "/Temp");
            File dataDir = new File(context.getApplicationContext().getFilesDir().getPath() + "/Data");
            clearTempFiles(context);
            org.apache.commons.io.FileUtils.deleteDirectory(tempDir);
            // Deleted after Temp, so a failure on Temp leaves Data in place and returns false.
            org.apache.commons.io.FileUtils.deleteDirectory(dataDir);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static final boolean deleteFileAtPath(Context context, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // False both when the file is missing and when deletion fails.
            return file.delete();
        }

        return false;
    }

    public static byte[] readFileBytes(String filename) {
        File file = new File(filename);
        // The buffer is sized from the file length, which is 0 for a missing file, so that case
        // returns an empty array.
        byte[] bytes = new byte[(int) file.length()];
        try {
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
            try {
                is.read(bytes);
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public static void clearTempFiles(Context context) {
        List<File> tempFiles;
        try {
            File cacheDir = new File(context.getCacheDir().getPath());
            // all "tmp" files in the cache directory, subdirectories included
            tempFiles = (List<File>) org.apache.commons.io.FileUtils.listFiles(cacheDir, new String[] {"tmp"}, true);
            Iterator iterator = tempFiles.iterator();
            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                System.out.println("file: " + file.getCanonicalPath());
                // deleteFile logs its own failures, so one file that cannot be deleted does not
                // stop the loop.
                deleteFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(File file) {
        try {
            org.apache.commons.io.FileUtils.forceDelete(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File createTempFile(String tempPrefix, Context context, byte[] data) throws IOException {

        // Same as writeTempFile; the file lives in the cache directory and is marked for deletion
        // on exit.
        return FileUtils.writeTempFile(tempPrefix, context, data);
    }
}
