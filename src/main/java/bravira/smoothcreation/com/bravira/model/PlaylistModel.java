/*
 * Holds a paged list of playlists from one reply: the same code, message and status envelope
 * around a Results object that bundles a self link, pagination settings and a list of Playlist
 * entries, each carrying its own songs. Gson maps JSON keys onto fields through @SerializedName,
 * so playlist_id keeps its wire spelling while "id" and "title" land in playlistId and
 * playlistTitle. Every field is a boxed or reference type, so any key missing from the JSON reads
 * back as null rather than as 0 or false. The nested types are final, non-static inner classes,
 * and all of them are Serializable.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The class and its nested types are final, so none of these models can be subclassed.
 */
public final class PlaylistModel implements Serializable {

    /**
     * Boxed; null if "code" is absent, so callers must check before unboxing.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    /**
     * Typed as Object, so the runtime type follows the JSON: a String, a Double for a number, a
     * map, a list or null.
     */
    @SerializedName("message")
    @Expose
    private Object message;

    /**
     * The page payload; null when "results" is missing or is JSON null.
     */
    @SerializedName("results")
    @Expose
    private Results results;

    @SerializedName("status")
    @Expose
    private String status;

    public final Integer getCode() {
        return code;
    }

    public final Object getMessage() {
        return message;
    }

    public final Results getResults() {
        return results;
    }

    public final String getStatus() {
        return status;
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
     * The container for one page: its links, its paging settings and the playlists on it.
     */
    public final class Results implements Serializable {

        @SerializedName("links")
        @Expose
        private Links links;

        @SerializedName("pagination")
        @Expose
        private Pagination pagination;

        /**
         * Null when "playlists" is absent and empty for an empty JSON array, so callers must check
         * for both cases.
         */
        @SerializedName("playlists")
        @Expose
        private List<Playlist> playlists;

        public final Links getLinks() {
            return links;
        }

        public final Pagination getPagination() {
            return pagination;
        }

        /**
         * Returns the stored list itself, so edits to the returned list change this Results.
         */
        public final List<Playlist> getPlaylists() {
            return playlists;
        }

        public final void setLinks(Links links) {
            this.links = links;
        }

        public final void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public final void setPlaylists(List<Playlist> playlists) {
            this.playlists = playlists;
        }
    }

    /**
     * Mirrors the server's paging settings. This class only stores them and computes no page
     * numbers or offsets from them.
     */
    public final class Pagination implements Serializable {

        /**
         * Boxed Integer; null when "defaultPageSize" is absent.
         */
        @SerializedName("defaultPageSize")
        @Expose
        private Integer defaultPageSize;

        /**
         * Boxed Boolean, so using it directly in a condition throws NullPointerException when the
         * key was missing.
         */
        @SerializedName("forcePageParam")
        @Expose
        private Boolean forcePageParam;

        @SerializedName("pageParam")
        @Expose
        private String pageParam;

        /**
         * Filled from the "pageSizeLimit" array as given; nothing here reads its entries.
         */
        @SerializedName("pageSizeLimit")
        @Expose
        private List<Integer> pageSizeLimit;

        @SerializedName("pageSizeParam")
        @Expose
        private String pageSizeParam;

        /**
         * Object-typed, like route and urlManager: Gson returns maps, lists, strings, Doubles or
         * booleans depending on the JSON, so callers must cast by runtime type.
         */
        @SerializedName("params")
        @Expose
        private Object params;

        @SerializedName("route")
        @Expose
        private Object route;

        /**
         * Text, not a number: a JSON 42 is kept as "42", so Integer.parseInt is needed before
         * counting, and it throws NumberFormatException on non-numeric text or null.
         */
        @SerializedName("totalCount")
        @Expose
        private String totalCount;

        @SerializedName("urlManager")
        @Expose
        private Object urlManager;

        /**
         * Boxed like forcePageParam; null when the key is absent.
         */
        @SerializedName("validatePage")
        @Expose
        private Boolean validatePage;

        public final Integer getDefaultPageSize() {
            return defaultPageSize;
        }

        public final Boolean getForcePageParam() {
            return forcePageParam;
        }

        public final String getPageParam() {
            return pageParam;
        }

        public final List<Integer> getPageSizeLimit() {
            return pageSizeLimit;
        }

        public final String getPageSizeParam() {
            return pageSizeParam;
        }

        public final Object getParams() {
            return params;
        }

        public final Object getRoute() {
            return route;
        }

        public final String getTotalCount() {
            return totalCount;
        }

        public final Object getUrlManager() {
            return urlManager;
        }

        public final Boolean getValidatePage() {
            return validatePage;
        }

        public final void setDefaultPageSize(Integer defaultPageSize) {
            this.defaultPageSize = defaultPageSize;
        }

        public final void setForcePageParam(Boolean forcePageParam) {
            this.forcePageParam = forcePageParam;
        }

        public final void setPageParam(String pageParam) {
            this.pageParam = pageParam;
        }

        public final void setPageSizeLimit(List<Integer> pageSizeLimit) {
            this.pageSizeLimit = pageSizeLimit;
        }

        public final void setPageSizeParam(String pageSizeParam) {
            this.pageSizeParam = pageSizeParam;
        }

        public final void setParams(Object params) {
            this.params = params;
        }

        public final void setRoute(Object route) {
            this.route = route;
        }

        public final void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public final void setUrlManager(Object urlManager) {
            this.urlManager = urlManager;
        }

        public final void setValidatePage(Boolean validatePage) {
            this.validatePage = validatePage;
        }
    }

    /**
     * One playlist entry. It carries two id and name pairs read from different keys ("id" and
     * "title", "playlist_id" and "playlist_name"); each pair is filled only when its keys appear
     * in the JSON, so the other pair may be null.
     */
    public final class Playlist implements Serializable {

        @SerializedName("artwork")
        @Expose
        private String artwork;

        @SerializedName("artwork_large")
        @Expose
        private String artworkLarge;

        @SerializedName("artwork_web")
        @Expose
        private String artworkWeb;

        /**
         * An Integer here, whereas PlaylistInfoModel.Results keeps "no_tracks" as a String.
         */
        @SerializedName("no_tracks")
        @Expose
        private Integer noTracks;

        @SerializedName("id")
        @Expose
        private Integer playlistId;

        @SerializedName("title")
        @Expose
        private String playlistTitle;

        @SerializedName("playlist_id")
        @Expose
        private Integer playlist_id;

        @SerializedName("playlist_name")
        @Expose
        private String playlist_name;

        /**
         * Songs nested directly in the playlist entry; null when the key is absent.
         */
        @SerializedName("songs")
        @Expose
        private List<Song> songs;

        public final String getArtwork() {
            return artwork;
        }

        public final String getArtworkLarge() {
            return artworkLarge;
        }

        public final String getArtworkWeb() {
            return artworkWeb;
        }

        public final Integer getNoTracks() {
            return noTracks;
        }

        /**
         * The value of "id"; getPlaylist_id instead reads "playlist_id".
         */
        public final Integer getPlaylistId() {
            return playlistId;
        }

        public final String getPlaylistTitle() {
            return playlistTitle;
        }

        public final Integer getPlaylist_id() {
            return playlist_id;
        }

        public final String getPlaylist_name() {
            return playlist_name;
        }

        /**
         * Returns the stored list reference; the result may be null.
         */
        public final List<Song> getSongs() {
            return songs;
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

        public final void setNoTracks(Integer noTracks) {
            this.noTracks = noTracks;
        }

        public final void setPlaylistId(Integer playlistId) {
            this.playlistId = playlistId;
        }

        public final void setPlaylistTitle(String playlistTitle) {
            this.playlistTitle = playlistTitle;
        }

        public final void setPlaylist_id(Integer playlist_id) {
            this.playlist_id = playlist_id;
        }

        public final void setPlaylist_name(String playlist_name) {
            this.playlist_name = playlist_name;
        }

        public final void setSongs(List<Song> songs) {
            this.songs = songs;
        }
    }

    /**
     * The track record for this listing. It differs from PlaylistInfoModel.Song: the title key is
     * "title" rather than "t", it adds genre, language and file name, and it has no explicit
     * constructor, lyrics or id field.
     */
    public final class Song implements Serializable {

        @SerializedName("album_id")
        @Expose
        private Integer albumId;

        @SerializedName("album_name")
        @Expose
        private String albumName;

        @SerializedName("artist")
        @Expose
        private String artist;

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
        private String downloadRegular;

        /**
         * Filled from "file_name", a key that PlaylistInfoModel.Song does not read.
         */
        @SerializedName("file_name")
        @Expose
        private String fileName;

        @SerializedName("genre")
        @Expose
        private String genre;

        /**
         * Boxed ids, so genreId and languageId are null when their keys are missing, even if the
         * genre and language names are present.
         */
        @SerializedName("genre_id")
        @Expose
        private Integer genreId;

        /**
         * Boxed Boolean, unlike the primitive in PlaylistInfoModel.Song, so an absent key gives
         * null rather than false.
         */
        @SerializedName("is_fav")
        @Expose
        private Boolean isFav;

        @SerializedName("language")
        @Expose
        private String language;

        @SerializedName("language_id")
        @Expose
        private Integer languageId;

        /**
         * An Integer count read from "no_fav"; null when the key is absent.
         */
        @SerializedName("no_fav")
        @Expose
        private Integer noFav;

        @SerializedName("song_id")
        @Expose
        private Integer songId;

        @SerializedName("stream_hd")
        @Expose
        private String streamHd;

        @SerializedName("stream_low")
        @Expose
        private String streamLow;

        @SerializedName("stream_regular")
        @Expose
        private String streamRegular;

        @SerializedName("title")
        @Expose
        private String title;

        public final Integer getAlbumId() {
            return albumId;
        }

        public final String getAlbumName() {
            return albumName;
        }

        public final String getArtist() {
            return artist;
        }

        public final String getArtwork() {
            return artwork;
        }

        public final String getArtworkLarge() {
            return artworkLarge;
        }

        public final String getArtworkWeb() {
            return artworkWeb;
        }

        public final String getDownloadHd() {
            return downloadHd;
        }

        public final String getDownloadRegular() {
            return downloadRegular;
        }

        public final String getFileName() {
            return fileName;
        }

        public final String getGenre() {
            return genre;
        }

        public final Integer getGenreId() {
            return genreId;
        }

        public final String getLanguage() {
            return language;
        }

        public final Integer getLanguageId() {
            return languageId;
        }

        public final Integer getNoFav() {
            return noFav;
        }

        public final Integer getSongId() {
            return songId;
        }

        public final String getStreamHd() {
            return streamHd;
        }

        public final String getStreamLow() {
            return streamLow;
        }

        public final String getStreamRegular() {
            return streamRegular;
        }

        public final String getTitle() {
            return title;
        }

        /**
         * Returns the boxed value as is; using it directly in an if statement unboxes it and
         * throws NullPointerException when it is null.
         */
        public final Boolean isFav() {
            return isFav;
        }

        public final void setAlbumId(Integer albumId) {
            this.albumId = albumId;
        }

        public final void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public final void setArtist(String artist) {
            this.artist = artist;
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

        public final void setDownloadHd(String downloadHd) {
            this.downloadHd = downloadHd;
        }

        public final void setDownloadRegular(String downloadRegular) {
            this.downloadRegular = downloadRegular;
        }

        /**
         * The parameter isFav shadows the field, so the assignment needs this.isFav.
         */
        public final void setFav(Boolean isFav) {
            this.isFav = isFav;
        }

        public final void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public final void setGenre(String genre) {
            this.genre = genre;
        }

        public final void setGenreId(Integer genreId) {
            this.genreId = genreId;
        }

        public final void setLanguage(String language) {
            this.language = language;
        }

        public final void setLanguageId(Integer languageId) {
            this.languageId = languageId;
        }

        public final void setNoFav(Integer noFav) {
            this.noFav = noFav;
        }

        public final void setSongId(Integer songId) {
            this.songId = songId;
        }

        public final void setStreamHd(String streamHd) {
            this.streamHd = streamHd;
        }

        public final void setStreamLow(String streamLow) {
            this.streamLow = streamLow;
        }

        public final void setStreamRegular(String streamRegular) {
            this.streamRegular = streamRegular;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Wraps the single "self" entry of the links object.
     */
    public final class Links implements Serializable {

        /**
         * Kept as the raw string from the JSON; no URL parsing or checking happens here.
         */
        @SerializedName("self")
        @Expose
        private String self;

        public final String getSelf() {
            return self;
        }

        public final void setSelf(String self) {
            this.self = self;
        }
    }

}
