// Stand-in for PRDownloader: why a download failed (an HTTP error status, or a connection or file error).
package com.downloader;

public class Error {
    private boolean serverError;
    private boolean connectionError;

    public boolean isServerError() { return serverError; }

    public void setServerError(boolean serverError) { this.serverError = serverError; }

    public boolean isConnectionError() { return connectionError; }

    public void setConnectionError(boolean connectionError) { this.connectionError = connectionError; }
}
