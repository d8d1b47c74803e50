// Stand-in for PRDownloader: builds a DownloadRequest.
package com.downloader.request;

public class DownloadRequestBuilder {
    private final String url, dirPath, fileName;
    private final int connectTimeout, readTimeout;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, int connectTimeout, int readTimeout) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Only the URL, paths and timeouts pass on here; PRDownloader's builder can also set headers,
     * a tag and a priority.
     */
    public DownloadRequest build() { return new DownloadRequest(url, dirPath, fileName, connectTimeout, readTimeout); }
}
