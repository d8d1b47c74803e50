/*
 * Holds the parsed reply for one playlist: a status envelope (code, message, status) around a
 * Results object whose songs and karaokes lists carry each track's stream, download, artwork and
 * lyrics fields. Gson fills the fields from the JSON keys named in @SerializedName, so the wire
 * names can differ from the Java names; for example, the "t" key lands in title and "name" in
 * playlistTitle. Every field carries @Expose, so each one takes part whether or not Gson is set to
 * skip unexposed fields. The nested classes are non-static inner classes, and all the classes are
 * Serializable.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level envelope. Each getter returns exactly what Gson stored, so a field whose key is absent
 * from the JSON reads back as null.
 */
public class PlaylistInfoModel implements Serializable {

    /**
     * Boxed Integer, so a missing "code" key stays null rather than 0; callers that unbox it to
     * int must check for null first.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON: a string gives String, a
     * number gives Double (5 becomes 5.0), an object gives a map, an array gives a list, and JSON
     * null stays null.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * The single nested object that holds the playlist details; it is null when "results" is
     * missing or is JSON null.
     */
    @SerializedName("results")
    @Expose
    private Results results;
    /**
     * Kept as the raw "status" text; nothing in this class interprets its value.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public Results getResults() {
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

    public void setResults(Results results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Playlist details for the reply. As a non-static inner class, each instance holds a reference
     * to an enclosing PlaylistInfoModel, and Java serialization writes that reference along with
     * the instance.
     */
    public class Results implements Serializable {

        /**
         * Primitive int, so a missing "album_id" leaves 0 rather than null, and a 0 cannot be told
         * apart from an absent key.
         */
        @SerializedName("album_id")
        @Expose
        private int albumId;
        @SerializedName("artwork")
        @Expose
        private String artwork;
        @SerializedName("artwork_web")
        @Expose
        private String artworkWeb;
        @SerializedName("artwork_large")
        @Expose
        private String artworklarge;
        /**
         * Primitive boolean read from "is_fav"; a missing key leaves it false. Its accessor pair
         * is getIsFavourite and setIsFavourite.
         */
        @SerializedName("is_fav")
        @Expose
        private boolean isFavourite;
        /**
         * Stored as a String, not a number: a JSON number under "no_fav" is kept as its text, so
         * callers must parse it before doing arithmetic. Song.favCount reads the same key into an
         * Integer instead.
         */
        @SerializedName("no_fav")
        @Expose
        private String noFav;
        /**
         * Text as well, so a JSON 12 under "no_tracks" arrives as "12" and needs parsing before
         * any counting.
         */
        @SerializedName("no_tracks")
        @Expose
        private String noTracks;
        /**
         * The JSON "name" key maps here, so the playlist title arrives under name, not under a
         * title key.
         */
        @SerializedName("name")
        @Expose
        private String playlistTitle;
        /**
         * Starts null and stays null if "songs" is absent, so callers must null-check before
         * iterating; an empty JSON array gives an empty list instead.
         */
        @SerializedName("songs")
        @Expose
        private List<Song> songs = null;
        /**
         * Read through getKaroake(); like songs, it stays null when "karaokes" is absent from the
         * JSON.
         */
        @SerializedName("karaokes")
        @Expose
        private List<Karaoke> karaokes = null;

        public int getAlbumId() {
            return albumId;
        }

        public String getArtwork() {
            return artwork;
        }

        public String getArtworkWeb() {
            return artworkWeb;
        }

        public String getArtworklarge() {
            return artworklarge;
        }

        public boolean getIsFavourite() {
            return isFavourite;
        }

        /**
         * Returns the karaokes field itself, so changes made to the returned list show in this
         * Results.
         */
        public List<PlaylistInfoModel.Karaoke> getKaroake() {
            return karaokes;
        }

        public String getNoFav() {
            return noFav;
        }

        public String getNoTracks() {
            return noTracks;
        }

        public String getPlaylistTitle() {
            return playlistTitle;
        }

        /**
         * Returns the stored list reference directly; the result may be null.
         */
        public List<Song> getSongs() {
            return songs;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public void setArtworkWeb(String artworkWeb) {
            this.artworkWeb = artworkWeb;
        }

        public void setArtworklarge(String artworklarge) {
            this.artworklarge = artworklarge;
        }

        public void setIsFavourite(boolean isFavourite) {
            this.isFavourite = isFavourite;
        }

        public void setNoFav(String noFav) {
            this.noFav = noFav;
        }

        public void setNoTracks(String noTracks) {
            this.noTracks = noTracks;
        }

        public void setPlaylistTitle(String playlistTitle) {
            this.playlistTitle = playlistTitle;
        }

        /**
         * Stores the caller's list reference as is, so later changes to that list show through
         * getSongs().
         */
        public void setSongs(List<Song> songs) {
            this.songs = songs;
        }

    }

    /**
     * One entry of the "songs" array. Gson fills it field by field from the JSON, while the
     * constructor lets code build one by hand with every field set.
     */
    public class Song implements Serializable {

        /**
         * "song_id" and "id" are separate keys stored side by side, and either can be null on its
         * own.
         */
        @SerializedName("song_id")
        @Expose
        private Integer songId;
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * The short JSON key "t" holds the title; "name" below is a different key with its own
         * field.
         */
        @SerializedName("t")
        @Expose
        private String title;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("artist")
        @Expose
        private String artist;
        @SerializedName("album_id")
        @Expose
        private Integer albumId;
        @SerializedName("album_name")
        @Expose
        private String albumName;
        /**
         * The three stream and two download fields are each filled from their own key, and this
         * class never chooses between them.
         */
        @SerializedName("stream_regular")
        @Expose
        private String streamRegular;
        @SerializedName("stream_hd")
        @Expose
        private String streamHd;
        @SerializedName("stream_low")
        @Expose
        private String streamLow;
        @SerializedName("artwork")
        @Expose
        private String artwork;
        @SerializedName("artwork_web")
        @Expose
        private String artworkWeb;
        @SerializedName("artwork_large")
        @Expose
        private String artworkLarge;
        /**
         * Primitive, so a missing "is_fav" reads as false.
         */
        @SerializedName("is_fav")
        @Expose
        private boolean isFav;
        /**
         * Integer read from "no_fav". The constructor boxes its int parameter into this field, so
         * a hand-built song never has a null count, while a parsed one can.
         */
        @SerializedName("no_fav")
        @Expose
        private Integer favCount;
        /**
         * Package-private, like download_hd and lyrics below, so other classes in this package can
         * read these fields without the getters.
         */
        @SerializedName("download_regular")
        @Expose
        String download_reg;
        @SerializedName("download_hd")
        @Expose
        String download_hd;
        @SerializedName("lyrics")
        @Expose
        String lyrics;

        /**
         * The parameter order differs from the field order: favCount comes last, after lyrics, so
         * positional calls must follow this signature; for example, a final argument of 3 becomes
         * favCount 3. Because this is the only constructor and it takes arguments, Gson creates
         * parsed instances without running it, so fields that are missing from the JSON stay null
         * or false rather than taking these values.
         */
        public Song(Integer songId, Integer id, String title, String name, String artist, Integer albumId, String albumName, String streamRegular, String streamHd, String streamLow, String artwork, String artworkWeb, String artworkLarge, boolean isFav, String download_reg, String download_hd, String lyrics, int favCount) {
            this.songId = songId;
            this.id = id;
            this.title = title;
            this.name = name;
            this.artist = artist;
            this.albumId = albumId;
            this.albumName = albumName;
            this.streamRegular = streamRegular;
            this.streamHd = streamHd;
            this.streamLow = streamLow;
            this.artwork = artwork;
            this.artworkWeb = artworkWeb;
            this.artworkLarge = artworkLarge;
            this.isFav = isFav;
            this.download_reg = download_reg;
            this.download_hd = download_hd;
            this.lyrics = lyrics;
            this.favCount = favCount;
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

        public String getArtwork() {
            return artwork;
        }

        public String getArtworkLarge() {
            return artworkLarge;
        }

        public String getArtworkWeb() {
            return artworkWeb;
        }

        public String getDownload_hd() {
            return download_hd;
        }

        public String getDownload_reg() {
            return download_reg;
        }

        /**
         * May return null for a parsed song that lacks "no_fav"; unboxing that null to int throws
         * NullPointerException.
         */
        public Integer getFavCount() {
            return favCount;
        }

        public Integer getId() {
            return id;
        }

        public String getLyrics() {
            return lyrics;
        }

        public String getName() {
            return name;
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

        public String getStreamRegular() {
            return streamRegular;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns the primitive field, so a song parsed without "is_fav" reports false here.
         */
        public boolean isFav() {
            return isFav;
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

        public void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public void setArtworkLarge(String artworkLarge) {
            this.artworkLarge = artworkLarge;
        }

        public void setArtworkWeb(String artworkWeb) {
            this.artworkWeb = artworkWeb;
        }

        public void setDownload_hd(String download_hd) {
            this.download_hd = download_hd;
        }

        public void setDownload_reg(String download_reg) {
            this.download_reg = download_reg;
        }

        public void setFav(boolean fav) {
            isFav = fav;
        }

        public void setFavCount(Integer favCount) {
            this.favCount = favCount;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLyrics(String lyrics) {
            this.lyrics = lyrics;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setStreamRegular(String streamRegular) {
            this.streamRegular = streamRegular;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Same shape as Song, but for entries of the "karaokes" array: it is keyed by "karaoke_id"
     * instead of "song_id" and has no favourite count.
     */
    public class Karaoke implements Serializable {

        /**
         * Read and written through getSongId and setSongId rather than through a karaoke-named
         * pair, so code written against Song's accessors makes the same call here.
         */
        @SerializedName("karaoke_id")
        @Expose
        private Integer karaokeId;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("t")
        @Expose
        private String title;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("artist")
        @Expose
        private String artist;
        @SerializedName("album_id")
        @Expose
        private Integer albumId;
        @SerializedName("album_name")
        @Expose
        private String albumName;
        @SerializedName("stream_regular")
        @Expose
        private String streamRegular;
        @SerializedName("stream_hd")
        @Expose
        private String streamHd;
        @SerializedName("stream_low")
        @Expose
        private String streamLow;
        @SerializedName("artwork")
        @Expose
        private String artwork;
        @SerializedName("artwork_web")
        @Expose
        private String artworkWeb;
        @SerializedName("artwork_large")
        @Expose
        private String artworkLarge;
        /**
         * Primitive, so an absent "is_fav" reads as false.
         */
        @SerializedName("is_fav")
        @Expose
        private boolean isFav;
        @SerializedName("download_regular")
        @Expose
        String download_reg;
        @SerializedName("download_hd")
        @Expose
        String download_hd;
        @SerializedName("lyrics")
        @Expose
        String lyrics;

        /**
         * Same positional order as Song's constructor, minus the trailing favCount. As with Song,
         * Gson builds parsed instances without calling it.
         */
        public Karaoke(Integer karaokeId, Integer id, String title, String name, String artist, Integer albumId, String albumName, String streamRegular, String streamHd, String streamLow, String artwork, String artworkWeb, String artworkLarge, boolean isFav, String download_reg, String download_hd, String lyrics) {
            this.karaokeId = karaokeId;
            this.id = id;
            this.title = title;
            this.name = name;
            this.artist = artist;
            this.albumId = albumId;
            this.albumName = albumName;
            this.streamRegular = streamRegular;
            this.streamHd = streamHd;
            this.streamLow = streamLow;
            this.artwork = artwork;
            this.artworkWeb = artworkWeb;
            this.artworkLarge = artworkLarge;
            this.isFav = isFav;
            this.download_reg = download_reg;
            this.download_hd = download_hd;
            this.lyrics = lyrics;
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

        public String getArtwork() {
            return artwork;
        }

        public String getArtworkLarge() {
            return artworkLarge;
        }

        public String getArtworkWeb() {
            return artworkWeb;
        }

        public String getDownload_hd() {
            return download_hd;
        }

        public String getDownload_reg() {
            return download_reg;
        }

        public Integer getId() {
            return id;
        }

        public String getLyrics() {
            return lyrics;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns karaokeId, the value read from "karaoke_id", not the "id" field.
         */
        public Integer getSongId() {
            return karaokeId;
        }

        public String getStreamHd() {
            return streamHd;
        }

        public String getStreamLow() {
            return streamLow;
        }

        public String getStreamRegular() {
            return streamRegular;
        }

        public String getTitle() {
            return title;
        }

        public boolean isFav() {
            return isFav;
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

        public void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public void setArtworkLarge(String artworkLarge) {
            this.artworkLarge = artworkLarge;
        }

        public void setArtworkWeb(String artworkWeb) {
            this.artworkWeb = artworkWeb;
        }

        public void setDownload_hd(String download_hd) {
            this.download_hd = download_hd;
        }

        public void setDownload_reg(String download_reg) {
            this.download_reg = download_reg;
        }

        public void setFav(boolean fav) {
            isFav = fav;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLyrics(String lyrics) {
            this.lyrics = lyrics;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Writes karaokeId; getSongId above returns the same value.
         */
        public void setSongId(Integer karaokeId) {
            this.karaokeId = karaokeId;
        }

        public void setStreamHd(String streamHd) {
            this.streamHd = streamHd;
        }

        public void setStreamLow(String streamLow) {
            this.streamLow = streamLow;
        }

        public void setStreamRegular(String streamRegular) {
            this.streamRegular = streamRegular;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
