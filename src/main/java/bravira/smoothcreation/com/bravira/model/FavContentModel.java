/*
 * Maps a Gson response whose "results" key holds a list of entries. Each Result combines album,
 * artist, playlist and song ids with names, artist and lyrics text, artwork links, download links
 * at two qualities and stream links at three. Each entry also has a favourite flag and a favourite
 * count. The envelope follows the same pattern as the other response models, with a boxed code, an
 * untyped message and a status string. Getters and setters pass values through without copying or
 * validation.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavContentModel {

    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Untyped, so Gson gives a String, Double, Boolean, List or Map depending on the JSON. Check
     * the type before casting.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Starts null and stays null when "results" is absent, while an empty JSON array yields an
     * empty list. Callers must handle both cases before iterating.
     */
    @SerializedName("results")
    @Expose
    private List<Result> results = null;

    public Integer getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public List<Result> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * Stores the given list reference itself, so later edits to that list are seen through
     * getResults.
     */
    public void setResults(List<Result> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One list entry. Its fields map snake_case JSON keys to camelCase names; for example
     * "download_regular" maps to downloadReg and "stream_regular" maps to streamReg.
     */
    public class Result {

        @SerializedName("album_id")
        @Expose
        private Integer albumId;
        @SerializedName("album_name")
        @Expose
        private String albumName;
        @SerializedName("artist")
        @Expose
        private String artist;
        @SerializedName("artist_id")
        @Expose
        private Integer artistId;
        @SerializedName("artwork")
        @Expose
        private String artwork;
        @SerializedName("artwork_large")
        @Expose
        private String artworkLarge;
        @SerializedName("artwork_web")
        @Expose
        private String artworkWeb;
        @SerializedName("download_hd")
        @Expose
        private String downloadHd;
        @SerializedName("download_regular")
        @Expose
        private String downloadReg;
        /**
         * Primitive boolean, so an absent "is_fav" leaves false. A missing value cannot be told
         * apart from an explicit false.
         */
        @SerializedName("is_fav")
        @Expose
        private boolean isFav;
        @SerializedName("lyrics")
        @Expose
        private String lyrics;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Boxed Integer that stays null when the key is missing. Unboxing it for display or
         * arithmetic needs a null check.
         */
        @SerializedName("no_fav")
        @Expose
        private Integer noFav;
        /**
         * Held as text, unlike the Integer noFav, so parse it before comparing numerically.
         * Integer.parseInt("12") gives 12, while null throws.
         */
        @SerializedName("no_tracks")
        @Expose
        private String noTracks;
        @SerializedName("playlist_id")
        @Expose
        private Integer playlistId;
        @SerializedName("song_id")
        @Expose
        private Integer songId;
        /**
         * Each of the three stream qualities is a separate String, and any of them may be null.
         * Code that picks a quality should fall back when the chosen one is missing.
         */
        @SerializedName("stream_hd")
        @Expose
        private String streamHd;
        @SerializedName("stream_low")
        @Expose
        private String streamLow;
        @SerializedName("stream_regular")
        @Expose
        private String streamReg;

        /**
         * Uses the boolean bean form isFav/setFav while the field is itself named isFav. Gson
         * reads and writes the field directly, so these method names do not affect the "is_fav"
         * key.
         */
        public boolean isFav() {
            return isFav;
        }

        public Integer getAlbumId() {
            return albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getArtist() {
            return artist;
        }

        public Integer getArtistId() {
            return artistId;
        }

        public String getArtwork() {
            return artwork;
        }

        public String getArtworkLarge() {
            return artworkLarge;
        }

        public String getArtworkWeb() {
            return artworkWeb;
        }

        public String getDownloadHd() {
            return downloadHd;
        }

        public String getDownloadReg() {
            return downloadReg;
        }

        public String getLyrics() {
            return lyrics;
        }

        public String getName() {
            return name;
        }

        public Integer getNoFav() {
            return noFav;
        }

        public String getNoTracks() {
            return noTracks;
        }

        public Integer getPlaylistId() {
            return playlistId;
        }

        public Integer getSongId() {
            return songId;
        }

        public String getStreamHd() {
            return streamHd;
        }

        public String getStreamLow() {
            return streamLow;
        }

        public String getStreamReg() {
            return streamReg;
        }

        public void setAlbumId(Integer albumId) {
            this.albumId = albumId;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public void setArtistId(Integer artistId) {
            this.artistId = artistId;
        }

        public void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public void setArtworkLarge(String artworkLarge) {
            this.artworkLarge = artworkLarge;
        }

        public void setArtworkWeb(String artworkWeb) {
            this.artworkWeb = artworkWeb;
        }

        public void setDownloadHd(String downloadHd) {
            this.downloadHd = downloadHd;
        }

        public void setDownloadReg(String downloadReg) {
            this.downloadReg = downloadReg;
        }

        /**
         * Assigns the isFav field without a this qualifier, which works because the parameter is
         * named fav and does not shadow it.
         */
        public void setFav(boolean fav) {
            isFav = fav;
        }

        public void setLyrics(String lyrics) {
            this.lyrics = lyrics;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNoFav(Integer noFav) {
            this.noFav = noFav;
        }

        public void setNoTracks(String noTracks) {
            this.noTracks = noTracks;
        }

        public void setPlaylistId(Integer playlistId) {
            this.playlistId = playlistId;
        }

        public void setSongId(Integer songId) {
            this.songId = songId;
        }

        public void setStreamHd(String streamHd) {
            this.streamHd = streamHd;
        }

        public void setStreamLow(String streamLow) {
            this.streamLow = streamLow;
        }

        public void setStreamReg(String streamReg) {
            this.streamReg = streamReg;
        }
    }
}
