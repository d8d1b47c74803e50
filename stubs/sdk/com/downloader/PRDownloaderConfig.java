// Stand-in for PRDownloader: its settings (the database of resumable downloads is not kept).
package com.downloader;

public class PRDownloaderConfig {
    private final int connectTimeout;
    private final int readTimeout;

    private PRDownloaderConfig(Builder b) {
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
    }

    public int getConnectTimeout() { return connectTimeout; }

    public int getReadTimeout() { return readTimeout; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        int connectTimeout = 20000;
        int readTimeout = 20000;

        /**
         * The flag is ignored and never stored, while PRDownloader uses it to keep a database that
         * lets downloads resume.
         */
        public Builder setDatabaseEnabled(boolean enabled) { return this; }

        public Builder setConnectTimeout(int millis) { connectTimeout = millis; return this; }

        public Builder setReadTimeout(int millis) { readTimeout = millis; return this; }

        public PRDownloaderConfig build() { return new PRDownloaderConfig(this); }
    }
}
