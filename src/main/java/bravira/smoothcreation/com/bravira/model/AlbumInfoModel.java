/*
 * Holds one response parsed by Gson: a status envelope of code, message and status around a single
 * Results object, which carries artwork links, counts and three lists of people. Each field is
 * bound to its JSON key by @SerializedName, so the Java names can change without touching the wire
 * format. Nothing here validates data; any key absent from the JSON leaves its field null.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AlbumInfoModel {
    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * Typed Object so any JSON value is accepted; Gson then yields a String, Double, list or map
     * depending on what arrives, and callers must check the type before using it.
     */
    @Expose
    @SerializedName("message")
    private Object message;
    /**
     * A single object, not a list; null when the response has no results key.
     */
    @Expose
    @SerializedName("results")
    private Results results;
    @Expose
    @SerializedName("status")
    private String status;

    public final Integer getCode() {
        return this.code;
    }

    public final Object getMessage() {
        return this.message;
    }

    public final Results getResults() {
        return this.results;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final void setMessage(Object message) {
        this.message = message;
    }

    public final void setResults(Results results) {
        this.results = results;
    }

    public final void setStatus(String status) {
        this.status = status;
    }


    /**
     * Gson fills these fields by reflection, so the setters serve only code that builds the object
     * itself.
     */
    public final class Results {
        @Expose
        @SerializedName("artists")
        private List<Artist> artists;
        @Expose
        @SerializedName("artwork")
        private String artwork;
        @Expose
        @SerializedName("artwork_large")
        private String artworkLarge;
        @Expose
        @SerializedName("artwork_web")
        private String artworkWeb;
        /**
         * Composers, lyricists and artists use three separate classes with the same name and photo
         * shape, so one cannot be passed where another is expected.
         */
        @Expose
        @SerializedName("composers")
        private List<Composer> composers;
        /**
         * createdOn is kept as the raw string; no date parsing happens in this model.
         */
        @Expose
        @SerializedName("created_on")
        private String createdOn;
        @Expose
        @SerializedName("lyricists")
        private List<Lyricist> lyricists;
        /**
         * noTracks and playlistId arrive as strings, so callers must parse them before doing
         * arithmetic; a non-numeric value makes such parsing throw.
         */
        @Expose
        @SerializedName("no_tracks")
        private String noTracks;
        @Expose
        @SerializedName("playlist_id")
        private String playlistId;
        @Expose
        @SerializedName("playlist_title")
        private String playlistTitle;

        public final List<Artist> getArtists() {
            return this.artists;
        }

        public final String getArtwork() {
            return this.artwork;
        }

        public final String getArtworkLarge() {
            return this.artworkLarge;
        }

        public final String getArtworkWeb() {
            return this.artworkWeb;
        }

        public final List<Composer> getComposers() {
            return this.composers;
        }

        public final String getCreatedOn() {
            return this.createdOn;
        }

        public final List<Lyricist> getLyricists() {
            return this.lyricists;
        }

        public final String getNoTracks() {
            return this.noTracks;
        }

        public final String getPlaylistId() {
            return this.playlistId;
        }

        public final String getPlaylistTitle() {
            return this.playlistTitle;
        }

        public final void setArtists(List<Artist> artists) {
            this.artists = artists;
        }

        public final void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public final void setArtworkLarge(String artworkLarge) {
            this.artworkLarge = artworkLarge;
        }

        public final void setArtworkWeb(String artworkWeb) {
            this.artworkWeb = artworkWeb;
        }

        public final void setComposers(List<Composer> composers) {
            this.composers = composers;
        }

        public final void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public final void setLyricists(List<Lyricist> lyricists) {
            this.lyricists = lyricists;
        }

        public final void setNoTracks(String noTracks) {
            this.noTracks = noTracks;
        }

        public final void setPlaylistId(String playlistId) {
            this.playlistId = playlistId;
        }

        public final void setPlaylistTitle(String playlistTitle) {
            this.playlistTitle = playlistTitle;
        }
    }

    /**
     * Name and photo of one composer, each kept as the string the server sends.
     */
    public final class Composer {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("photo")
        private String photo;

        public final String getName() {
            return this.name;
        }

        public final String getPhoto() {
            return this.photo;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Same name and photo pair as Composer, but a distinct type for lyricists.
     */
    public final class Lyricist {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("photo")
        private String photo;

        public final String getName() {
            return this.name;
        }

        public final String getPhoto() {
            return this.photo;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Same name and photo pair again, as a distinct type for artists.
     */
    public final class Artist {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("photo")
        private String photo;

        public final String getName() {
            return this.name;
        }

        public final String getPhoto() {
            return this.photo;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
