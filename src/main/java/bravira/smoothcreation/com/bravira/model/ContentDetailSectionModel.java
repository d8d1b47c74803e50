package bravira.smoothcreation.com.bravira.model;

import c.g.c.x.a_2;
import c.g.c.x.c_2;

import java.util.List;

/**
 * Every field starts null and each getter returns the stored value unchanged, so callers
 * null-check before use.
 */
public final class ContentDetailSectionModel {

    @c_2("code")
    @a_2
    private Integer code;
    @c_2("message")
    @a_2
    private Object message;
    @c_2("results")
    @a_2
    private HomeModel.Result results;
    @c_2("status")
    @a_2
    private String status;

    /**
     * May be null. Outside the small cached Integer range, == compares references, so use equals
     * or unbox after a null check.
     */
    public final Integer getCode() {
        return code;
    }

    /**
     * message is typed Object, so its runtime type is not fixed here; check with instanceof before
     * casting.
     */
    public final Object getMessage() {
        return message;
    }

    /**
     * results is a single HomeModel.Result, not a list.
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
     * Datum is a non-static inner class, so each instance needs an enclosing
     * ContentDetailSectionModel (outer.new Datum()) and keeps a reference to it.
     */
    public final class Datum {

        @c_2("advertisement_id")
        @a_2
        private Integer advertisementId;
        @c_2("album_id")
        @a_2
        private Integer albumId;
        @c_2("artist_id")
        @a_2
        private Integer artistId;
        /**
         * The three artwork fields are Object rather than String, so a caller cannot assume text
         * without checking the type.
         */
        @c_2("artwork")
        @a_2
        private Object artwork;
        @c_2("artwork_large")
        @a_2
        private Object artworkLarge;
        @c_2("artwork_web")
        @a_2
        private Object artworkWeb;
        @c_2("code")
        @a_2
        private String code;
        @c_2("genre_id")
        @a_2
        private Integer genreId;
        @c_2("language_id")
        @a_2
        private Integer languageId;
        @c_2("link")
        @a_2
        private String link;
        @c_2("name")
        @a_2
        private String name;
        @c_2("playlist_id")
        @a_2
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
     * Links follows the same inner-class rule as Datum and needs an outer instance.
     */
    public final class Links {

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

    /**
     * Pagination is also a non-static inner class tied to an enclosing instance.
     */
    public final class Pagination {

        @c_2("defaultPageSize")
        @a_2
        private Integer defaultPageSize;
        @c_2("forcePageParam")
        @a_2
        private Boolean forcePageParam;
        @c_2("pageParam")
        @a_2
        private String pageParam;
        @c_2("pageSizeLimit")
        @a_2
        private List<Integer> pageSizeLimit;
        @c_2("pageSizeParam")
        @a_2
        private String pageSizeParam;
        @c_2("params")
        @a_2
        private Object params;
        @c_2("route")
        @a_2
        private Object route;
        /**
         * totalCount is a String although it holds a count, so parse it before numeric use:
         * Integer.parseInt("42") gives 42, while null or non-digit text throws
         * NumberFormatException.
         */
        @c_2("totalCount")
        @a_2
        private String totalCount;
        @c_2("urlManager")
        @a_2
        private Object urlManager;
        /**
         * Boolean wrapper that stays null until set; using it directly in a condition unboxes it
         * and throws NullPointerException when unset.
         */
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

        /**
         * Stores the caller's list reference without copying, so later changes to that list show
         * through getPageSizeLimit, and the getter exposes the same list to modification.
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
