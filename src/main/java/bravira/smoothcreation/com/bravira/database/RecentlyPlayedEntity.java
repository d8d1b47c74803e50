/*
 * Holds one recently played track: a Long id and an int songId, descriptive strings such as title,
 * artist, album, genre, language and subtitle, several image and media URLs, a quality, a play
 * count, a favourite flag and a Date. RecentlyPlayedRepository matches rows by songId and sorts
 * them by date, newest first. When an entity is saved again for a stored songId, only its date is
 * copied over, so the other fields keep what was first stored. The seventeen-argument constructor
 * copies each argument into its matching field without checks.
 */
package bravira.smoothcreation.com.bravira.database;

import java.util.Date;

/**
 * Every field has a setter (the DAO's readEntity refreshes an entity in place). With the no-arg
 * constructor, favourite is false and songId and
 * playCount are 0.
 */
public class RecentlyPlayedEntity {
    /**
     * Boxed and null until the row is stored.
     */
    private Long id;
    private String title;
    private String artist;
    private String album;
    /**
     * Lookup key used by RecentlyPlayedRepository.findBySongId, separate from the row id.
     */
    private int songId;
    /**
     * RecentlyPlayedRepository.save does not change this when a row already exists.
     */
    private int playCount;
    private String imageUrl;
    private String thumbnailUrl;
    private String downloadUrl;
    private String genre;
    private String language;
    private String subtitle;
    /**
     * Sort key for RecentlyPlayedRepository.listRecent and the one field save copies onto an
     * existing row.
     */
    private Date date;
    private String coverUrl;
    private String quality;
    private String streamUrl;
    private boolean favourite = false;

    public RecentlyPlayedEntity() {
    }

    /**
     * Many adjacent String parameters would compile if swapped, so keep this exact order:
     * imageUrl, thumbnailUrl, downloadUrl, then genre, language, subtitle, with date between
     * subtitle and coverUrl.
     */
    public RecentlyPlayedEntity(Long id, String title, String artist,
                                String album, int songId, int playCount, String imageUrl, String thumbnailUrl,
                                String downloadUrl, String genre, String language,
                                String subtitle, Date date, String coverUrl,
                                String quality, String streamUrl, boolean favourite) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.songId = songId;
        this.playCount = playCount;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.downloadUrl = downloadUrl;
        this.genre = genre;
        this.language = language;
        this.subtitle = subtitle;
        this.date = date;
        this.coverUrl = coverUrl;
        this.quality = quality;
        this.streamUrl = streamUrl;
        this.favourite = favourite;
    }


    public int getPlayCount() {
        return playCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getAlbum() {
        return album;
    }

    public String getGenre() {
        return genre;
    }

    public String getLanguage() {
        return language;
    }

    public Date getDate() {
        return date;
    }

    public String getQuality() {
        return quality;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getId() {
        return id;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getArtist() {
        return artist;
    }

    public int getSongId() {
        return songId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) { this.title = title; }
    public void setArtist(String artist) { this.artist = artist; }
    public void setAlbum(String album) { this.album = album; }
    public void setSongId(int songId) { this.songId = songId; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void setGenre(String genre) { this.genre = genre; }
    public void setLanguage(String language) { this.language = language; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public void setQuality(String quality) { this.quality = quality; }
    public void setStreamUrl(String streamUrl) { this.streamUrl = streamUrl; }
    public void setFavourite(boolean favourite) { this.favourite = favourite; }
}
