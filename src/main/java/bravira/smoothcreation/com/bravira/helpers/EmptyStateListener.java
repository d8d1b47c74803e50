/*
 * A progress listener that does nothing, shared as one instance by DownloadHelper's single-item
 * path.
 */
package bravira.smoothcreation.com.bravira.helpers;

final class EmptyStateListener implements com.downloader.OnProgressListener {

    static final EmptyStateListener INSTANCE = new EmptyStateListener();

    private EmptyStateListener() {
    }

    @Override
    public final void onProgress(com.downloader.Progress it) {

    }
}
