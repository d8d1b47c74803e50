/*
 * Holds an offline track record for a DAO that rebuilds it through the setters: title, artist,
 * cover and media URLs, an offline flag, a creation date and a Long id. The full constructor
 * copies its arguments into the fields without checks.
 */
package bravira.smoothcreation.com.bravira.database;

import java.util.Date;

/**
 * The setters serve the DAO's in-place readEntity. The no-arg constructor leaves all
 * references null and offline false.
 */
public class OfflineTrackEntity {
    private String title;
    private String artist;
    private String coverUrl;
    private String url;
    private boolean offline;
    /**
     * Boxed so that it can be null before the row is stored.
     */
    private Long id;
    private Date createdAt;

    public OfflineTrackEntity() {
    }

    /**
     * The order here differs from the field order: id comes first, then the four Strings title,
     * artist, coverUrl and url. These must be passed in that order because a swap still compiles.
     */
    public OfflineTrackEntity(Long id, String title, String artist, String coverUrl, String url,
                              boolean offline, Date createdAt) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.coverUrl = coverUrl;
        this.url = url;
        this.offline = offline;
        this.createdAt = createdAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getId() {
        return id;
    }

    public String getArtist() {
        return artist;
    }

    public boolean isOffline() {
        return offline;
    }

    public String getTitle() {
        return title;
    }

    public void setId(Long id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setArtist(String artist) { this.artist = artist; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setOffline(boolean offline) { this.offline = offline; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
}
