/*
 * Holds one row of the download index as plain mutable fields: song and album identifiers, titles,
 * URLs, local file location, progress, a download flag, and user and playlist details. It is
 * filled either through the 26-argument constructor or through the no-argument constructor
 * followed by setters. A second group of getters near the end reads the same fields under other
 * names, so some fields can be reached through two getters.
 */
package bravira.smoothcreation.com.bravira.database;

public class DownloadIndexEntity {


    /**
     * songId and albumId are primitives, so an entity built with the no-argument constructor
     * reports 0 for both rather than null.
     */
    private int songId;
    /**
     * Boxed Long so it can stay null until a key is assigned. id, timestamp and favorite are the
     * only nullable fields that are not Strings.
     */
    private Long id;
    private int albumId;
    private String streamLow;
    private String songTitle;
    private String songArtist;
    private String albumName;
    private String downloadUrl;

    private String artwork;
    /**
     * Starts false with the no-argument constructor and changes only through the constructor
     * argument or setDownloaded.
     */
    private boolean downloaded;

    private Long timestamp;
    private int progress;

    private String localPath;
    private String fileName;
    private String filePath;
    private String lyrics;
    private String mediaSource;
    private int trackNumber;
    private String genre;
    private String composer;
    private String albumArt;

    private String userId;

    /**
     * Parameters follow their own order, not field order. id comes first, streamLow is seventeenth
     * (after mediaSource), and the playlist and favorite values come last (after userId).
     * Positional callers must keep this order; for example, swapping streamLow and lyrics still
     * compiles, because both are Strings.
     */
    public DownloadIndexEntity(Long id, int songId, int albumId, String songTitle,
                               String songArtist, String albumName, String downloadUrl,
                               String artwork, boolean downloaded, Long timestamp,
                               int progress, String localPath, String fileName,
                               String filePath, String lyrics, String mediaSource,
                               String streamLow, int trackNumber, String genre,
                               String composer, String albumArt,String userId,String playlistArtwork,Boolean favorite,String playlistTitle,String playlistId)
    {
        // Every field is assigned here, including the playlist fields declared further down.
        // favorite may receive null because it is a Boolean.
        this.id = id;
        this.songId = songId;
        this.albumId = albumId;
        this.songTitle = songTitle;
        this.songArtist = songArtist;
        this.albumName = albumName;
        this.downloadUrl = downloadUrl;
        this.artwork = artwork;
        this.downloaded = downloaded;
        this.timestamp = timestamp;
        this.progress = progress;
        this.localPath = localPath;
        this.fileName = fileName;
        this.filePath = filePath;
        this.lyrics = lyrics;
        this.mediaSource = mediaSource;
        this.streamLow = streamLow;
        this.trackNumber = trackNumber;
        this.genre = genre;
        this.composer = composer;
        this.albumArt = albumArt;
        this.userId = userId;
        this.playlistArtwork = playlistArtwork;
        this.favorite = favorite;
        this.playlistTitle = playlistTitle;
        this.playlistId = playlistId;

    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Leaves every object field null, numbers at 0 and downloaded false, so setters must fill
     * whatever a caller needs before use.
     */
    public DownloadIndexEntity() {
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtwork() {
        return artwork;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUserId() {
        return userId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public int getSongId() {
        return songId;
    }

    public String getStreamLow() {
        return streamLow;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the boxed value, so unboxing it into a boolean when favorite was never set throws
     * NullPointerException.
     */
    public Boolean getFavorite() {
        return favorite;
    }

    /**
     * Declared after the getters but assigned in the full constructor like the rest. A
     * default-constructed entity has null here.
     */
    private String playlistArtwork;
    private Boolean favorite;

    private String playlistTitle;
    private String playlistId;

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public String getPlaylistArtwork() {
        return playlistArtwork;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getComposer() {
        return composer;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public String getGenre() {
        return genre;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setSongId(int songId) { this.songId = songId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public void setSongArtist(String songArtist) { this.songArtist = songArtist; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void setArtwork(String artwork) { this.artwork = artwork; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public void setLyrics(String lyrics) { this.lyrics = lyrics; }
    public void setMediaSource(String mediaSource) { this.mediaSource = mediaSource; }
    public void setStreamLow(String streamLow) { this.streamLow = streamLow; }
    public void setTrackNumber(int trackNumber) { this.trackNumber = trackNumber; }
    public void setGenre(String genre) { this.genre = genre; }
    public void setComposer(String composer) { this.composer = composer; }
    public void setAlbumArt(String albumArt) { this.albumArt = albumArt; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setPlaylistArtwork(String playlistArtwork) { this.playlistArtwork = playlistArtwork; }
    public void setFavorite(Boolean favorite) { this.favorite = favorite; }
    public void setPlaylistTitle(String playlistTitle) { this.playlistTitle = playlistTitle; }
    public void setPlaylistId(String playlistId) { this.playlistId = playlistId; }

    // The DAO binds by column name; each column holds the field at the same constructor position.
    public int getContentId() { return songId; }
    /**
     * Each alias getter returns a field already exposed above, and the alias name does not match
     * the field it reads; for example, getTitle returns downloadUrl and getPath returns albumName.
     * Renaming or retyping one of these fields changes both the named getter and its alias.
     */
    public int getDownloadId() { return albumId; }
    public String getDownloading() { return songTitle; }
    public String getType() { return songArtist; }
    public String getPath() { return albumName; }
    public String getTitle() { return downloadUrl; }
    public String getArtist() { return artwork; }
    public boolean getEncrypted() { return downloaded; }
    public Long getDownloadTimestamp() { return timestamp; }
    public String getStreamReg() { return fileName; }
    public String getStreamHd() { return filePath; }
    public String getDownloadReg() { return mediaSource; }
    public String getDownloadHd() { return streamLow; }
    /**
     * getPlaylitsTitle and getPlaylistArtWork return genre and composer. The playlistTitle and
     * playlistArtwork fields are reached through getPlaylistTitle and getPlaylistArtwork.
     */
    public String getPlaylitsTitle() { return genre; }
    public String getPlaylistArtWork() { return composer; }
    public String getArtworkl() { return albumArt; }
    public String getArtworkS() { return userId; }
    /**
     * Same Boolean as getFavorite, so it can also be null.
     */
    public Boolean getIsFav() { return favorite; }
}
