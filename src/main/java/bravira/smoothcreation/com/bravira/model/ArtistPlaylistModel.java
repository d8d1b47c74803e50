/*
 * Describes an artist detail response: a code, message and status envelope around one Results
 * object. That object bundles the artist's own fields with three paged blocks for top songs, top
 * albums and top playlists. Each block pairs its item list with a Pagination record and a Links
 * record, so the same paging shapes are reused across all three. Every class implements
 * Serializable. Because the nested classes are non-static, each one carries a hidden reference to
 * its enclosing instance, and Java serialization writes that instance along with it when the
 * reference is set.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class ArtistPlaylistModel implements Serializable {

    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives as a String, Double, list or map.
     */
    @Expose
    @SerializedName("message")
    private Object message;

    @Expose
    @SerializedName("status")
    private String status;


    /**
     * The only link to the artist data; it stays null when the results key is absent.
     */
    @Expose
    @SerializedName("results")
    private Results results;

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
     * Paged block of PlaylistModel.Playlist items. getPlaylist and getPlaylists read the same
     * field but behave differently when it is null.
     */
    public final class TopPlaylist implements Serializable {
        @Expose
        @SerializedName("playlists")
        private List<PlaylistModel.Playlist> playlists;

        @Expose
        @SerializedName("pagination")
        private Pagination pagination;

        @Expose
        @SerializedName("links")
        private Links links;

        // Non-null access to the playlists; throws when they are missing.
        public final List<PlaylistModel.Playlist> getPlaylist() {
            // Reads the field once into a local, so the null check and the return use the same
            // reference.
            List<PlaylistModel.Playlist> list = playlists;
            if (list == null) {
                throw new NullPointerException();
            }
            return list;
        }


        /**
         * Returns the list as it is, null included, for callers that handle a missing list
         * themselves.
         */
        public final List<PlaylistModel.Playlist> getPlaylists() {
            return this.playlists;
        }

        public final Pagination getPagination() {
            return this.pagination;
        }

        public final Links getLinks() {
            return this.links;
        }

        public final void setPlaylists(List<PlaylistModel.Playlist> playlists) {
            this.playlists = playlists;
        }

        public final void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public final void setLinks(Links links) {
            this.links = links;
        }
    }

    /**
     * Paged block of songs, with the same Pagination and Links shapes as the album and playlist
     * blocks.
     */
    public final class TopSongs implements Serializable {
        @Expose
        @SerializedName("songs")
        private List<? extends PlaylistInfoModel.Song> songs;
        @Expose
        @SerializedName("pagination")
        private Pagination pagination;
        @Expose
        @SerializedName("links")
        private Links links;

        /**
         * The unchecked cast returns the same list object under a plain element type; reading from
         * it is unaffected, and the warning is silenced here rather than at each caller.
         */
        @SuppressWarnings("unchecked")
        public final List<PlaylistInfoModel.Song> getSongs() {
            return (List<PlaylistInfoModel.Song>) this.songs;
        }

        public final Pagination getPagination() {
            return this.pagination;
        }

        public final Links getLinks() {
            return this.links;
        }

        public final void setSongs(List<? extends PlaylistInfoModel.Song> songs) {
            this.songs = songs;
        }

        public final void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public final void setLinks(Links links) {
            this.links = links;
        }
    }

    /**
     * Paging metadata from the server. totalCount is a string while defaultPageSize is an Integer,
     * so callers must parse the count before comparing it with page sizes.
     */
    public final class Pagination implements Serializable {
        @Expose
        @SerializedName("totalCount")
        private String totalCount;
        @Expose
        @SerializedName("defaultPageSize")
        private Integer defaultPageSize;
        /**
         * These are Boolean wrappers rather than boolean, so an absent key reads as null, and
         * unboxing that value directly would throw.
         */
        @Expose
        @SerializedName("forcePageParam")
        private Boolean forcePageParam;
        @Expose
        @SerializedName("pageSizeParam")
        private String pageSizeParam;
        @Expose
        @SerializedName("pageParam")
        private String pageParam;
        @Expose
        @SerializedName("validatePage")
        private Boolean validatePage;
        /**
         * urlManager, params and route are typed Object, so whatever JSON shape arrives is kept
         * without a fixed structure.
         */
        @Expose
        @SerializedName("urlManager")
        private Object urlManager;
        /**
         * A list of integers; null when the key is absent.
         */
        @Expose
        @SerializedName("pageSizeLimit")
        private List<Integer> pageSizeLimit;
        @Expose
        @SerializedName("params")
        private Object params;
        @Expose
        @SerializedName("route")
        private Object route;

        public final String getTotalCount() {
            return this.totalCount;
        }

        public final Integer getDefaultPageSize() {
            return this.defaultPageSize;
        }

        public final Boolean getForcePageParam() {
            return this.forcePageParam;
        }

        public final String getPageSizeParam() {
            return this.pageSizeParam;
        }

        public final String getPageParam() {
            return this.pageParam;
        }

        public final Boolean getValidatePage() {
            return this.validatePage;
        }

        public final Object getUrlManager() {
            return this.urlManager;
        }

        public final List<Integer> getPageSizeLimit() {
            return this.pageSizeLimit;
        }

        public final Object getParams() {
            return this.params;
        }

        public final Object getRoute() {
            return this.route;
        }

        public final void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public final void setDefaultPageSize(Integer defaultPageSize) {
            this.defaultPageSize = defaultPageSize;
        }

        public final void setForcePageParam(Boolean forcePageParam) {
            this.forcePageParam = forcePageParam;
        }

        public final void setPageSizeParam(String pageSizeParam) {
            this.pageSizeParam = pageSizeParam;
        }

        public final void setPageParam(String pageParam) {
            this.pageParam = pageParam;
        }

        public final void setValidatePage(Boolean validatePage) {
            this.validatePage = validatePage;
        }

        public final void setUrlManager(Object urlManager) {
            this.urlManager = urlManager;
        }

        public final void setPageSizeLimit(List<Integer> pageSizeLimit) {
            this.pageSizeLimit = pageSizeLimit;
        }

        public final void setParams(Object params) {
            this.params = params;
        }

        public final void setRoute(Object route) {
            this.route = route;
        }
    }

    /**
     * self and next are plain strings; next is null when the JSON omits it or sends null.
     */
    public final class Links implements Serializable {
        @Expose
        @SerializedName("self")
        private String self;
        @Expose
        @SerializedName("next")
        private String next;

        public final String getSelf() {
            return this.self;
        }

        public final String getNext() {
            return this.next;
        }

        public final void setSelf(String self) {
            this.self = self;
        }

        public final void setNext(String next) {
            this.next = next;
        }
    }

    /**
     * Paged block of Album entries; its fields are declared in a different order from the other
     * blocks, which does not matter to Gson.
     */
    public final class TopAlbums implements Serializable {
        @Expose
        @SerializedName("pagination")
        private Pagination pagination;
        @Expose
        @SerializedName("links")
        private Links links;
        @Expose
        @SerializedName("albums")
        private List<ArtistPlaylistModel.Album> albums;

        public final List<ArtistPlaylistModel.Album> getAlbums() {
            return this.albums;
        }

        public final Pagination getPagination() {
            return this.pagination;
        }

        public final Links getLinks() {
            return this.links;
        }

        public final void setAlbums(List<ArtistPlaylistModel.Album> albums) {
            this.albums = albums;
        }

        public final void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public final void setLinks(Links links) {
            this.links = links;
        }
    }

    public final class Album implements Serializable {
        /**
         * The JSON key is album_id; the field and accessor name album_Id exists only on the Java
         * side, so renaming it leaves parsing unchanged.
         */
        @Expose
        @SerializedName("album_id")
        private Integer album_Id;
        @Expose
        @SerializedName("album_name")
        private String albumName;
        /**
         * The singular key artist maps to the field artists, which holds one string rather than a
         * list.
         */
        @Expose
        @SerializedName("artist")
        private String artists;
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
         * released_on is kept as the raw string, with no date parsing.
         */
        @Expose
        @SerializedName("released_on")
        private String releaseDate;

        public final Integer getAlbum_Id() {
            return this.album_Id;
        }

        public final String getAlbumName() {
            return this.albumName;
        }

        public final String getArtists() {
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

        public final String getReleaseDate() {
            return this.releaseDate;
        }

        public final void setAlbum_Id(Integer album_Id) {
            this.album_Id = album_Id;
        }

        public final void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public final void setArtists(String artists) {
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

        public final void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }
    }

    /**
     * Holds the artist details plus the three paged blocks. A block is null when its key is
     * missing, so callers must check each one before reading its list.
     */
    public final class Results implements Serializable {
        @Expose
        @SerializedName("artist_id")
        private Integer artistId;
        @Expose
        @SerializedName("artist_name")
        private String artistName;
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
         * noTracks and noAlbums are strings while noOfPlaylists is an Integer, so the count types
         * differ within the same record.
         */
        @Expose
        @SerializedName("no_tracks")
        private String noTracks;
        @Expose
        @SerializedName("no_albums")
        private String noAlbums;
        @Expose
        @SerializedName("no_playlists")
        private Integer noOfPlaylists;
        @Expose
        @SerializedName("top_songs")
        private ArtistPlaylistModel.TopSongs topSongs;
        @Expose
        @SerializedName("top_albums")
        private ArtistPlaylistModel.TopAlbums topAlbums;
        @Expose
        @SerializedName("top_playlists")
        private TopPlaylist topPlaylists;

        /**
         * Primitive fields: a missing is_fav reads as false and a missing no_fav as 0, never null.
         */
        @Expose
        @SerializedName("is_fav")
        private boolean isFav;

        @Expose
        @SerializedName("no_fav")
        private int favCount;

        public final int getFavCount() {
            return favCount;
        }

        public final void setFavCount(int favCount) {
            this.favCount = favCount;
        }

        /**
         * The accessors follow bean naming (isFav and setFav); Gson ignores accessors and binds
         * the isFav field through its key.
         */
        public final boolean isFav() {
            return isFav;
        }

        public final void setFav(boolean fav) {
            isFav = fav;
        }

        public final Integer getArtistId() {
            return this.artistId;
        }

        public final String getArtistName() {
            return this.artistName;
        }

        public final String getArtwork() {
            return this.artwork;
        }

        public final String getNoTracks() {
            return this.noTracks;
        }

        public final String getNoAlbums() {
            return this.noAlbums;
        }

        public final Integer getNoOfPlaylists() {
            return this.noOfPlaylists;
        }

        public final ArtistPlaylistModel.TopSongs getTopSongs() {
            return this.topSongs;
        }

        public final ArtistPlaylistModel.TopAlbums getTopAlbums() {
            return this.topAlbums;
        }

        public final TopPlaylist getTopPlaylists() {
            return this.topPlaylists;
        }

        public final void setArtistId(Integer artistId) {
            this.artistId = artistId;
        }

        public final void setArtistName(String artistName) {
            this.artistName = artistName;
        }

        public final void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public final String getArtworkLarge() {
            return artworkLarge;
        }

        public final void setArtworkLarge(String artworkLarge) {
            this.artworkLarge = artworkLarge;
        }

        public final String getArtworkWeb() {
            return artworkWeb;
        }

        public final void setArtworkWeb(String artworkWeb) {
            this.artworkWeb = artworkWeb;
        }

        public final void setNoTracks(String noTracks) {
            this.noTracks = noTracks;
        }

        public final void setNoAlbums(String noAlbums) {
            this.noAlbums = noAlbums;
        }

        public final void setNoOfPlaylists(Integer noOfPlaylists) {
            this.noOfPlaylists = noOfPlaylists;
        }

        public final void setTopSongs(ArtistPlaylistModel.TopSongs topSongs) {
            this.topSongs = topSongs;
        }

        public final void setTopAlbums(ArtistPlaylistModel.TopAlbums topAlbums) {
            this.topAlbums = topAlbums;
        }
    }
}
