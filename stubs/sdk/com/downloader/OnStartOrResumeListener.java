// Stand-in for PRDownloader: start listener.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
