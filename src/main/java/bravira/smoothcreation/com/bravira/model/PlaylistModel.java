package bravira.smoothcreation.com.bravira.model;

import c.g.c.x.a_2;
import c.g.c.x.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * The class is final, so it cannot be subclassed, and the final on each method adds no further
 * restriction. It wraps a paged list of playlists in a code, message, status and results.
 */
public final class PlaylistModel implements Serializable {

    @c_2("code")
    @a_2
    private Integer code;

    /**
     * message is typed Object here too, so check its runtime type before casting.
     */
    @c_2("message")
    @a_2
    private Object message;

    @c_2("results")
    @a_2
    private Results results;

    @c_2("status")
    @a_2
    private String status;

    /**
     * Returns an Integer that stays null until set. Unboxing it then throws NullPointerException.
     */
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
     * Results, Pagination, Playlist, Song and Links are all inner non-static classes. Each
     * instance holds a reference to its enclosing PlaylistModel and must be created through an
     * outer instance. Serializing any of them writes the outer object as well.
     */
    public final class Results implements Serializable {

        @c_2("links")
        @a_2
        private Links links;

        @c_2("pagination")
        @a_2
        private Pagination pagination;

        /**
         * The list may be null or empty. It is returned and stored as is, so changes through it
         * are shared with the caller.
         */
        @c_2("playlists")
        @a_2
        private List<Playlist> playlists;

        public final Links getLinks() {
            return links;
        }

        public final Pagination getPagination() {
            return pagination;
        }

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

    public final class Pagination implements Serializable {

        @c_2("defaultPageSize")
        @a_2
        private Integer defaultPageSize;

        /**
         * forcePageParam and validatePage are boxed Booleans. They may be null, and unboxing them
         * in a condition then throws NullPointerException.
         */
        @c_2("forcePageParam")
        @a_2
        private Boolean forcePageParam;

        @c_2("pageParam")
        @a_2
        private String pageParam;

        /**
         * pageSizeLimit is a list, not a single number. It may be null or of any length.
         */
        @c_2("pageSizeLimit")
        @a_2
        private List<Integer> pageSizeLimit;

        @c_2("pageSizeParam")
        @a_2
        private String pageSizeParam;

        /**
         * params, route and urlManager are untyped Objects, whose runtime class is whatever was
         * stored.
         */
        @c_2("params")
        @a_2
        private Object params;

        @c_2("route")
        @a_2
        private Object route;

        /**
         * totalCount is a String, while defaultPageSize is an Integer. Arithmetic needs parsing
         * plus handling of null or non-numeric text, e.g. "25" gives 25.
         */
        @c_2("totalCount")
        @a_2
        private String totalCount;

        @c_2("urlManager")
        @a_2
        private Object urlManager;

        @c_2("validatePage")
        @a_2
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

    public final class Playlist implements Serializable {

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
         * noTracks is an Integer here but a String in PlaylistInfoModel.Results. Moving a value
         * between the two needs a conversion.
         */
        @c_2("no_tracks")
        @a_2
        private Integer noTracks;

        /**
         * There are two id/name pairs: playlistId under key "id" and playlist_id under
         * "playlist_id", and playlistTitle under "title" and playlist_name under "playlist_name".
         * These are independent fields, and either may be null while the other is set.
         */
        @c_2("id")
        @a_2
        private Integer playlistId;

        @c_2("title")
        @a_2
        private String playlistTitle;

        @c_2("playlist_id")
        @a_2
        private Integer playlist_id;

        @c_2("playlist_name")
        @a_2
        private String playlist_name;

        @c_2("songs")
        @a_2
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
     * This Song is not PlaylistInfoModel.Song. Its title uses the key "title" rather than "t", it
     * adds file, genre and language fields, and it has no explicit constructor, so the implicit
     * no-argument one exists.
     */
    public final class Song implements Serializable {

        @c_2("album_id")
        @a_2
        private Integer albumId;

        @c_2("album_name")
        @a_2
        private String albumName;

        @c_2("artist")
        @a_2
        private String artist;

        @c_2("artwork")
        @a_2
        private String artwork;

        @c_2("artwork_large")
        @a_2
        private String artworkLarge;

        @c_2("artwork_web")
        @a_2
        private String artworkWeb;

        @c_2("download_hd")
        @a_2
        private String downloadHd;

        @c_2("download_regular")
        @a_2
        private String downloadRegular;

        @c_2("file_name")
        @a_2
        private String fileName;

        @c_2("genre")
        @a_2
        private String genre;

        @c_2("genre_id")
        @a_2
        private Integer genreId;

        /**
         * isFav is a boxed Boolean, so isFav() may return null. Using it directly in an if or with
         * ! then throws NullPointerException, which Boolean.TRUE.equals(isFav()) avoids.
         */
        @c_2("is_fav")
        @a_2
        private Boolean isFav;

        @c_2("language")
        @a_2
        private String language;

        @c_2("language_id")
        @a_2
        private Integer languageId;

        /**
         * noFav is an Integer here, while PlaylistInfoModel.Song stores the same key in favCount.
         */
        @c_2("no_fav")
        @a_2
        private Integer noFav;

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
        private String streamRegular;

        @c_2("title")
        @a_2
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
         * This is the setter for isFav under the name setFav. It accepts null, which later reads
         * back through isFav().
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
     * Links holds a single self string, which is null until set.
     */
    public final class Links implements Serializable {

        @c_2("self")
        @a_2
        private String self;

        public final String getSelf() {
            return self;
        }

        public final void setSelf(String self) {
            this.self = self;
        }
    }

}
