// Stand-in for PRDownloader: progress listener.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
