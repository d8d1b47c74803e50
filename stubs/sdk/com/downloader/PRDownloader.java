// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served: a small working
// replacement that downloads a URL to dirPath/fileName over HTTP on a background thread, with its callbacks
// on the main thread.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {}

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) { config = downloaderConfig; }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName, config.getConnectTimeout(), config.getReadTimeout());
    }
}
