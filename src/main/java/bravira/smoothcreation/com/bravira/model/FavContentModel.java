package bravira.smoothcreation.com.bravira.model;

import c.g.c.x.a_2;
import c.g.c.x.c_2;

import java.util.List;

public class FavContentModel {

    @c_2("code")
    @a_2
    private Integer code;
    @c_2("message")
    @a_2
    private Object message;
    @c_2("status")
    @a_2
    private String status;
    /**
     * The explicit null matches the default: getResults returns null, not an empty list, until
     * set, so check before iterating.
     */
    @c_2("results")
    @a_2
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
     * Stores the given list reference as is; changes the caller makes afterwards are visible
     * through getResults.
     */
    public void setResults(List<Result> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Result is a non-static inner class, so each instance needs an enclosing FavContentModel and
     * holds a reference to it.
     */
    public class Result {

        @c_2("album_id")
        @a_2
        private Integer albumId;
        @c_2("album_name")
        @a_2
        private String albumName;
        @c_2("artist")
        @a_2
        private String artist;
        @c_2("artist_id")
        @a_2
        private Integer artistId;
        @c_2("artwork")
        @a_2
        private String artwork;
        @c_2("artwork_large")
        @a_2
        private String artworkLarge;
        @c_2("artwork_web")
        @a_2
        private String artworkWeb;
        /**
         * Each download and stream field is independent and may be null on its own, so choose a
         * fallback order explicitly rather than assuming any one is present.
         */
        @c_2("download_hd")
        @a_2
        private String downloadHd;
        @c_2("download_regular")
        @a_2
        private String downloadReg;
        /**
         * Primitive boolean, so an unset value reads as false rather than null, unlike the boxed
         * Integer fields around it.
         */
        @c_2("is_fav")
        @a_2
        private boolean isFav;
        @c_2("lyrics")
        @a_2
        private String lyrics;
        @c_2("name")
        @a_2
        private String name;
        @c_2("no_fav")
        @a_2
        private Integer noFav;
        /**
         * noTracks is a String while noFav is an Integer; parse noTracks before any numeric use
         * and expect NumberFormatException on non-digit text.
         */
        @c_2("no_tracks")
        @a_2
        private String noTracks;
        @c_2("playlist_id")
        @a_2
        private Integer playlistId;
        @c_2("song_id")
        @a_2
        private Integer songId;
        @c_2("stream_hd")
        @a_2
        private String streamHd;
        @c_2("stream_low")
        @a_2
        private String streamLow;
        @c_2("stream_regular")
        @a_2
        private String streamReg;

        /**
         * Getter isFav() and setter setFav(...) follow the bean convention for a boolean property
         * named "fav"; renaming either breaks that pairing.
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
