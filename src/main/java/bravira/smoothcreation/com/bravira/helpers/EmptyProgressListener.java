/*
 * A progress listener that does nothing, shared as one instance by DownloadHelper's batch download
 * path.
 */
package bravira.smoothcreation.com.bravira.helpers;

final class EmptyProgressListener implements com.downloader.OnProgressListener {

    static final EmptyProgressListener INSTANCE = new EmptyProgressListener();

    private EmptyProgressListener() {
    }

    @Override
    public final void onProgress(com.downloader.Progress it) {

    }
}
