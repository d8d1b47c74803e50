/*
 * Maps a paged JSON response of related items. An envelope (code, message, status) holds a results
 * object, which bundles a self link, a Pagination block of paging settings with a total count, and
 * a list of Related entries carrying track and album fields. Gson walks from RelatedContentModel
 * to Results, then to Links, Pagination and each Related, filling fields from their SerializedName
 * keys. The getters hand back those values unchanged. Unlike RadioModel, none of these classes
 * implement Serializable, so Java serialization of this tree throws NotSerializableException.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has no extraInfo field, so Gson skips that key if the server sends it, just as it skips any
 * other unknown key.
 */
public class RelatedContentModel {


    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * Object-typed like the other envelopes: a JSON string arrives as a String, an object as a
     * map, so check the type before casting.
     */
    @Expose
    @SerializedName("message")
    private Object message;
    /**
     * A single object here, not a list as in RadioModel and SongInfoModel. A JSON array under
     * results makes Gson fail with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("results")
    private Results results;
    @Expose
    @SerializedName("status")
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
     * Holds only the self link; any other key under links is dropped during parsing.
     */
    public class Links {

        @Expose
        @SerializedName("self")
        private String self;

        public String getSelf() {
            return self;
        }

        public void setSelf(String self) {
            this.self = self;
        }

    }


    /**
     * Mirrors the paging settings the server reports; no code here computes pages from them. The
     * Boolean and Integer fields stay null when their keys are absent, so unbox them only after a
     * null check.
     */
    public class Pagination {

        @Expose
        @SerializedName("defaultPageSize")
        private Integer defaultPageSize;
        @Expose
        @SerializedName("forcePageParam")
        private Boolean forcePageParam;
        @Expose
        @SerializedName("pageParam")
        private String pageParam;
        @Expose
        @SerializedName("pageSizeParam")
        private String pageSizeParam;
        /**
         * params, route and urlManager are left as Object, so Gson builds them generically. A JSON
         * object becomes a map keyed by String, and numbers inside it become Double, so a page
         * value of 2 reads back as 2.0.
         */
        @Expose
        @SerializedName("params")
        private Object params;
        @Expose
        @SerializedName("route")
        private Object route;
        /**
         * Nothing here ties totalCount to the length of the related list. Any page arithmetic
         * belongs to the caller, which must also handle null.
         */
        @Expose
        @SerializedName("totalCount")
        private Integer totalCount;
        @Expose
        @SerializedName("urlManager")
        private Object urlManager;
        @Expose
        @SerializedName("validatePage")
        private Boolean validatePage;
        /**
         * Each element must be a JSON number or a numeric string such as 20 for Gson to fill this
         * Integer list. A non-integral value such as 1.5 makes parsing fail, and the list stays
         * null when the key is absent.
         */
        @Expose
        @SerializedName("pageSizeLimit")
        private List<Integer> pageSizeLimit = null;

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
     * One related track. It mixes primitive and boxed numbers, which changes what a missing key
     * looks like: albumId, isExclusive and noTracks read 0 and is_fav reads false, while genreId,
     * languageId, noFav and songId read null.
     */
    public class Related {

        @Expose
        @SerializedName("album_id")
        private int albumId;
        @Expose
        @SerializedName("artist")
        private String artist;
        @Expose
        @SerializedName("artwork")
        private String artwork;
        @Expose
        @SerializedName("artwork_large")
        private String artworkLarge;
        @Expose
        @SerializedName("artwork_web")
        private String artworkWeb;
        @Expose
        @SerializedName("download_hd")
        private String downloadHd;
        /**
         * The Java field name and the JSON key differ here, so renaming the field is harmless only
         * while the SerializedName value stays as it is.
         */
        @Expose
        @SerializedName("download_regular")
        private String downloadReg;
        @Expose
        @SerializedName("file_name")
        private String fileName;
        @Expose
        @SerializedName("genre")
        private String genre;
        @Expose
        @SerializedName("genre_id")
        private Integer genreId;
        /**
         * An int flag, not a boolean. Gson reads it from a JSON number, so a JSON true or false
         * here fails parsing with a JsonSyntaxException.
         */
        @Expose
        @SerializedName("is_exclusive")
        private int isExclusive;
        /**
         * A primitive boolean fed from a JSON boolean. A missing key leaves false, which looks the
         * same as a false that was actually sent.
         */
        @Expose
        @SerializedName("is_fav")
        private boolean is_fav;
        @Expose
        @SerializedName("language")
        private String language;
        @Expose
        @SerializedName("language_id")
        private Integer languageId;
        @Expose
        @SerializedName("lyrics")
        private String lyrics;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("no_fav")
        private Integer noFav;
        @Expose
        @SerializedName("no_tracks")
        private int noTracks;
        @Expose
        @SerializedName("song_id")
        private Integer songId;
        /**
         * The three stream strings for hd, low and regular sit side by side; this class neither
         * chooses between them nor falls back when one is null.
         */
        @Expose
        @SerializedName("stream_hd")
        private String streamHd;
        @Expose
        @SerializedName("stream_low")
        private String streamLow;
        @Expose
        @SerializedName("stream_regular")
        private String streamRegular;


        public int getAlbumId() {
            return albumId;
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

        public String getDownloadHd() {
            return downloadHd;
        }

        public String getDownloadReg() {
            return downloadReg;
        }

        public String getFileName() {
            return fileName;
        }

        public String getGenre() {
            return genre;
        }

        public Integer getGenreId() {
            return genreId;
        }

        public int getIsExclusive() {
            return isExclusive;
        }

        public String getLanguage() {
            return language;
        }

        public Integer getLanguageId() {
            return languageId;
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

        public int getNoTracks() {
            return noTracks;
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

        /**
         * Follows the is-prefix form for boolean getters applied to the field name, which gives
         * isIs_fav() rather than a getter.
         */
        public boolean isIs_fav() {
            return is_fav;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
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

        public void setDownloadHd(String downloadHd) {
            this.downloadHd = downloadHd;
        }

        public void setDownloadReg(String downloadReg) {
            this.downloadReg = downloadReg;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public void setGenreId(Integer genreId) {
            this.genreId = genreId;
        }

        public void setIsExclusive(int isExclusive) {
            this.isExclusive = isExclusive;
        }

        public void setIs_fav(boolean is_fav) {
            this.is_fav = is_fav;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLanguageId(Integer languageId) {
            this.languageId = languageId;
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

        public void setNoTracks(int noTracks) {
            this.noTracks = noTracks;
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

    }


    /**
     * links, pagination and related may each be null when their keys are absent. A chained call
     * like getResults().getPagination().getTotalCount() can therefore throw NullPointerException
     * at any step.
     */
    public class Results {

        @Expose
        @SerializedName("links")
        private Links links;
        @Expose
        @SerializedName("pagination")
        private Pagination pagination;
        @Expose
        @SerializedName("related")
        private List<Related> related = null;

        public Links getLinks() {
            return links;
        }

        public Pagination getPagination() {
            return pagination;
        }

        public List<Related> getRelated() {
            return related;
        }

        public void setLinks(Links links) {
            this.links = links;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public void setRelated(List<Related> related) {
            this.related = related;
        }

    }
}
