/*
 * Holds a JSON response envelope that Gson maps by the keys in @SerializedName: a numeric code, an
 * untyped message, a status string and one HomeModel.Result payload. Every getter and setter
 * stores or returns the value unchanged, with no checks and no copying. Three inner classes
 * describe further shapes: item entries with ids, artwork, link and name; a record holding one
 * self link; and pagination settings. The envelope itself has no field of any of these three
 * types. Both the class and its methods are final, so nothing here can be overridden.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ContentDetailSectionModel {

    /**
     * Boxed Integer, so a missing or JSON-null "code" stays null instead of 0. Callers that unbox
     * it into an int must check for null first.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON carries: a String for
     * text, a Double for a number, a Boolean, a List for an array or a Map for an object. Test the
     * runtime type before casting.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * A single object, not a list, although the key is plural. Gson rejects a JSON array under
     * "results" for this field, and an absent key leaves it null.
     */
    @SerializedName("results")
    @Expose
    private HomeModel.Result results;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Returns the stored Integer as is. The result may be null, so use equals or a null check
     * rather than unboxing it straight into a comparison.
     */
    public final Integer getCode() {
        return code;
    }

    public final Object getMessage() {
        return message;
    }

    /**
     * Returns the same HomeModel.Result instance that was deserialized or set, not a copy, so
     * changes made through it are visible to every holder of this model.
     */
    public final HomeModel.Result getResults() {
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


    public final void setResults(HomeModel.Result result) {
        this.results = result;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * One item entry. It carries numeric ids for advertisement, album, artist, genre, language and
     * playlist, plus text code, link and name. Any id whose key is missing from the JSON stays
     * null.
     */
    public final class Datum {

        @SerializedName("advertisement_id")
        @Expose
        private Integer advertisementId;
        @SerializedName("album_id")
        @Expose
        private Integer albumId;
        @SerializedName("artist_id")
        @Expose
        private Integer artistId;
        /**
         * The three artwork fields are untyped Object. Their runtime class follows the JSON value,
         * so text arrives as a String and null stays null; cast only after checking.
         */
        @SerializedName("artwork")
        @Expose
        private Object artwork;
        @SerializedName("artwork_large")
        @Expose
        private Object artworkLarge;
        @SerializedName("artwork_web")
        @Expose
        private Object artworkWeb;
        /**
         * A String here, unlike the envelope's Integer field mapped from the same "code" key. The
         * two are independent fields on separate classes.
         */
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("genre_id")
        @Expose
        private Integer genreId;
        @SerializedName("language_id")
        @Expose
        private Integer languageId;
        @SerializedName("link")
        @Expose
        private String link;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("playlist_id")
        @Expose
        private Integer playlistId;

        public final Integer getAdvertisementId() {
            return advertisementId;
        }

        public final Integer getAlbumId() {
            return albumId;
        }

        public final Integer getArtistId() {
            return artistId;
        }

        public final Object getArtwork() {
            return artwork;
        }

        public final Object getArtworkLarge() {
            return artworkLarge;
        }

        public final Object getArtworkWeb() {
            return artworkWeb;
        }

        public final String getCode() {
            return code;
        }

        public final Integer getGenreId() {
            return genreId;
        }

        public final Integer getLanguageId() {
            return languageId;
        }

        public final String getLink() {
            return link;
        }

        public final String getName() {
            return name;
        }

        public final Integer getPlaylistId() {
            return playlistId;
        }

        public final void setAdvertisementId(Integer advertisementId) {
            this.advertisementId = advertisementId;
        }

        public final void setAlbumId(Integer albumId) {
            this.albumId = albumId;
        }

        public final void setArtistId(Integer artistId) {
            this.artistId = artistId;
        }

        public final void setArtwork(Object artwork) {
            this.artwork = artwork;
        }

        public final void setArtworkLarge(Object artworkLarge) {
            this.artworkLarge = artworkLarge;
        }

        public final void setArtworkWeb(Object artworkWeb) {
            this.artworkWeb = artworkWeb;
        }

        public final void setCode(String code) {
            this.code = code;
        }

        public final void setGenreId(Integer genreId) {
            this.genreId = genreId;
        }

        public final void setLanguageId(Integer languageId) {
            this.languageId = languageId;
        }

        public final void setLink(String link) {
            this.link = link;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setPlaylistId(Integer playlistId) {
            this.playlistId = playlistId;
        }
    }

    /**
     * Wraps a single "self" string, which stays null when the key is absent.
     */
    public final class Links {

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

    /**
     * Pagination settings read from camelCase JSON keys, unlike the snake_case keys used by the
     * item entries above.
     */
    public final class Pagination {

        @SerializedName("defaultPageSize")
        @Expose
        private Integer defaultPageSize;
        /**
         * Boxed Boolean: an absent key gives null. A test like if (getForcePageParam()) would then
         * throw NullPointerException when it unboxes, so compare with Boolean.TRUE.equals instead.
         */
        @SerializedName("forcePageParam")
        @Expose
        private Boolean forcePageParam;
        @SerializedName("pageParam")
        @Expose
        private String pageParam;
        /**
         * A JSON array such as [1, 50] becomes a two-element List<Integer>. The getter hands out
         * that same list, so callers that edit it change this model.
         */
        @SerializedName("pageSizeLimit")
        @Expose
        private List<Integer> pageSizeLimit;
        @SerializedName("pageSizeParam")
        @Expose
        private String pageSizeParam;
        /**
         * The fields params, route and urlManager are all untyped Object. Their runtime class
         * depends on the JSON shape, such as a Map for a nested object.
         */
        @SerializedName("params")
        @Expose
        private Object params;
        @SerializedName("route")
        @Expose
        private Object route;
        /**
         * Held as text, so parse it before any arithmetic. Integer.parseInt("25") gives 25, while
         * null or non-numeric text throws NumberFormatException.
         */
        @SerializedName("totalCount")
        @Expose
        private String totalCount;
        @SerializedName("urlManager")
        @Expose
        private Object urlManager;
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

        /**
         * Stores the caller's list reference directly, so later changes to that list show through
         * getPageSizeLimit.
         */
        public final void setPageSizeLimit(List<Integer> list) {
            this.pageSizeLimit = list;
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
}
