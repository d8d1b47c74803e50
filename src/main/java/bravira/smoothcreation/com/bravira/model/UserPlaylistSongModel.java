/*
 * Holds the parsed JSON reply for a user playlist's contents. The outer class carries code,
 * message, status and results, and Results combines links, pagination data, the playlist header
 * and two lists of entries. Gson fills each nested type from the matching JSON object. The song
 * and karaoke lists reuse element types nested in PlaylistInfoModel, so changes to those types
 * change how entries here parse. Accessors store and return references as they are, with no
 * copying or checks.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPlaylistSongModel {

    @SerializedName("code")
    @Expose
    private Integer code;

    /**
     * Typed as Object, so by default Gson yields a String for a text message, a map for an object,
     * or null. Callers must check the type before casting.
     */
    @SerializedName("message")
    @Expose
    private Object message;

    @SerializedName("results")
    @Expose
    private Results results;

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
     * Holds only the self key of the links object; any other link keys in the reply are dropped.
     */
    public class Links {

        @SerializedName("self")
        @Expose
        private String self;

        public String getSelf() {
            return self;
        }

        public void setSelf(String self) {
            this.self = self;
        }

    }

    /**
     * Mirrors the pagination object exactly as sent; nothing here computes pages from these
     * values.
     */
    public class Pagination {

        @SerializedName("defaultPageSize")
        @Expose
        private Integer defaultPageSize;
        @SerializedName("forcePageParam")
        @Expose
        private Boolean forcePageParam;
        @SerializedName("pageParam")
        @Expose
        private String pageParam;
        /**
         * Stays null unless the reply has pageSizeLimit. Each element must be an integral JSON
         * number, or parsing of the whole reply fails.
         */
        @SerializedName("pageSizeLimit")
        @Expose
        private List<Integer> pageSizeLimit = null;
        @SerializedName("pageSizeParam")
        @Expose
        private String pageSizeParam;
        /**
         * Object-typed, like route and urlManager, so any JSON shape is accepted and arrives as
         * maps, lists, strings, Doubles or booleans.
         */
        @SerializedName("params")
        @Expose
        private Object params;
        @SerializedName("route")
        @Expose
        private Object route;
        /**
         * Boxed, so it is null when absent; check it before unboxing it for arithmetic.
         */
        @SerializedName("totalCount")
        @Expose
        private Integer totalCount;
        @SerializedName("urlManager")
        @Expose
        private Object urlManager;
        @SerializedName("validatePage")
        @Expose
        private Boolean validatePage;

        public Integer getDefaultPageSize() {
            return defaultPageSize;
        }

        public Boolean getForcePageParam() {
            return forcePageParam;
        }

        public String getPageParam() {
            return pageParam;
        }

        public List<Integer> getPageSizeLimit() {
            return pageSizeLimit;
        }

        public String getPageSizeParam() {
            return pageSizeParam;
        }

        public Object getParams() {
            return params;
        }

        public Object getRoute() {
            return route;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public Object getUrlManager() {
            return urlManager;
        }

        public Boolean getValidatePage() {
            return validatePage;
        }

        public void setDefaultPageSize(Integer defaultPageSize) {
            this.defaultPageSize = defaultPageSize;
        }

        public void setForcePageParam(Boolean forcePageParam) {
            this.forcePageParam = forcePageParam;
        }

        public void setPageParam(String pageParam) {
            this.pageParam = pageParam;
        }

        public void setPageSizeLimit(List<Integer> pageSizeLimit) {
            this.pageSizeLimit = pageSizeLimit;
        }

        public void setPageSizeParam(String pageSizeParam) {
            this.pageSizeParam = pageSizeParam;
        }

        public void setParams(Object params) {
            this.params = params;
        }

        public void setRoute(Object route) {
            this.route = route;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public void setUrlManager(Object urlManager) {
            this.urlManager = urlManager;
        }

        public void setValidatePage(Boolean validatePage) {
            this.validatePage = validatePage;
        }

    }

    /**
     * Header data for the playlist itself, kept separate from its entries in Results.
     */
    public class Playlist {

        @SerializedName("artwork")
        @Expose
        private String artwork;
        @SerializedName("artwork_large")
        @Expose
        private String artworkLarge;
        @SerializedName("artwork_web")
        @Expose
        private String artworkWeb;
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Taken from no_tracks as sent and not derived from the lists in Results, so nothing keeps
         * it equal to their sizes.
         */
        @SerializedName("no_tracks")
        @Expose
        private Integer noTracks;
        @SerializedName("title")
        @Expose
        private String title;

        public String getArtwork() {
            return artwork;
        }

        public String getArtworkLarge() {
            return artworkLarge;
        }

        public String getArtworkWeb() {
            return artworkWeb;
        }

        public Integer getId() {
            return id;
        }

        public Integer getNoTracks() {
            return noTracks;
        }

        public String getTitle() {
            return title;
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

        public void setId(Integer id) {
            this.id = id;
        }

        public void setNoTracks(Integer noTracks) {
            this.noTracks = noTracks;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Each of the five parts is read independently, so any one can be null while the others are
     * filled.
     */
    public class Results {

        @SerializedName("links")
        @Expose
        private Links links;
        @SerializedName("pagination")
        @Expose
        private Pagination pagination;
        @SerializedName("playlist")
        @Expose
        private Playlist playlist;
        /**
         * Null rather than an empty list when the reply has no songs key, so iterate only after a
         * null check.
         */
        @SerializedName("songs")
        @Expose
        private List<PlaylistInfoModel.Song> songs = null;

        /**
         * Follows the same null rule as songs. Gson sets it directly through the field, so it is
         * filled even though only a getter exists for it.
         */
        @SerializedName("karaokes")
        @Expose
        private List<PlaylistInfoModel.Karaoke> karaokes = null;

        /**
         * Returns the stored list itself, so changes a caller makes to it alter this model.
         */
        public List<PlaylistInfoModel.Karaoke> getKaraokes() {
            return karaokes;
        }

        public Links getLinks() {
            return links;
        }

        public Pagination getPagination() {
            return pagination;
        }

        public Playlist getPlaylist() {
            return playlist;
        }

        /**
         * Returns the stored list itself; setSongs below replaces the reference without copying
         * the argument.
         */
        public List<PlaylistInfoModel.Song> getSongs() {
            return songs;
        }

        public void setLinks(Links links) {
            this.links = links;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public void setPlaylist(Playlist playlist) {
            this.playlist = playlist;
        }

        public void setSongs(List<PlaylistInfoModel.Song> songs) {
            this.songs = songs;
        }

    }
}
