// Stand-in for PRDownloader: one download. start() runs it on a background thread: it GETs the URL, writes
// dirPath/fileName (through fileName.temp), and reports start, progress, completion or error on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadRequest {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final String url, dirPath, fileName;
    private final int connectTimeout, readTimeout;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName, int connectTimeout, int readTimeout) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id, which is the same for the same url, dirPath and fileName. */
    public int start(final OnDownloadListener listener) {
        // The request only runs to its end here: nothing can pause or cancel it by the returned
        // id, unlike PRDownloader's pause(id) and cancel(id).
        EXECUTOR.execute(() -> run(listener));
        return (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    private void run(final OnDownloadListener listener) {
        File file = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        final Error error = new Error();
        if (onStartOrResumeListener != null) main.post(onStartOrResumeListener::onStartOrResume);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.connect();
            if (connection.getResponseCode() >= 400) {
                error.setServerError(true);
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            final long total = connection.getContentLengthLong();
            new File(dirPath).mkdirs();
            long done = 0, posted = 0;
            // This stub always writes the temp file from byte zero, unlike PRDownloader, which can
            // resume a partial download from it with a range request.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (onProgressListener != null && (now - posted >= 100 || done == total)) {
                        posted = now;
                        final Progress progress = new Progress(done, total);
                        main.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            if (file.exists() && !file.delete() || !temp.renameTo(file)) throw new IOException("cannot write " + file);
            main.post(listener::onDownloadComplete);
        } catch (IOException | RuntimeException e) {
            // The partial file is deleted, so a retry starts over instead of resuming.
            temp.delete();
            if (!error.isServerError()) error.setConnectionError(true);
            main.post(() -> listener.onError(error));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
