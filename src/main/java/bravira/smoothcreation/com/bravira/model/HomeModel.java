/*
 * Maps a JSON response, through Gson's @SerializedName keys, into a tree of plain holders. The top
 * level carries status, code, message, a list of Result sections and an ExtraInfo block. Each
 * Result groups a list of Datum items with Links and Pagination; Pagination nests Params, and
 * ExtraInfo nests Config and RoadBlockAd. Gson reads and writes the annotated fields directly, so
 * accessor names play no part in the keys. A second constructor rebuilds only status, code and
 * message from an android Parcel. The nested types are inner, non-static classes, so Java code can
 * create one only through an enclosing HomeModel instance.
 */
package bravira.smoothcreation.com.bravira.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The no-argument constructor leaves every field null, so values arrive only from Gson, the
 * setters or the Parcel constructor. Serializable lets the whole tree go through Java
 * serialization, which needs every nested type to be Serializable, as each one declared below is.
 * An inner-class instance also writes the enclosing HomeModel it refers to.
 */
public final class HomeModel implements Serializable {
    /**
     * Kept as raw text from the response; nothing here compares it against fixed values.
     */
    @SerializedName(value = "status")
    @Expose
    private String status;

    /**
     * A boxed Integer, so a response without a code leaves null rather than 0; callers must check
     * for null before unboxing.
     */
    @SerializedName(value = "code")
    @Expose
    private Integer code;

    /**
     * Free text from the response, null when the key is absent.
     */
    @SerializedName(value = "message")
    @Expose
    private String message;

    /**
     * One entry per section, in response order; null rather than an empty list when the key is
     * absent.
     */
    @SerializedName(value = "results")
    @Expose
    private List<Result> results;

    /**
     * Sets nothing, so every field stays null; the Parcel constructor chains to it first.
     */
    public HomeModel() {
    }

    /**
     * Parcel reads are positional, so the three values must come in the order they were written:
     * status, then code, then message. Reordering either side would shift every later value.
     * Results and extraInfo are not read and stay null.
     */
    public HomeModel(Parcel parcel) {
        this();
        this.status = parcel.readString();
        // readValue needs a class loader to rebuild the stored object; the Integer one is enough
        // for a boxed number, and the result stays typed Object until checked.
        Object readValue = parcel.readValue(Integer.class.getClassLoader());
        // Anything other than an Integer becomes null, including a written null or, for example, a
        // Long 5L. This means the cast below cannot throw ClassCastException.
        if (!(readValue instanceof Integer)) {
            readValue = null;
        }
        this.code = (Integer) readValue;
        // Must stay the third read, after the code value; moving it earlier would return the wrong
        // parcel entry.
        this.message = parcel.readString();
    }

    /**
     * Filled from its JSON key like the other fields, though it is declared after the
     * constructors; the Parcel constructor leaves it null.
     */
    @SerializedName(value = "extraInfo")
    @Expose
    private ExtraInfo extraInfo;

    public final Integer getCode() {
        return this.code;
    }

    public final ExtraInfo getExtraInfo() {
        return this.extraInfo;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller adding or removing entries changes
     * this model.
     */
    public final List<Result> getResults() {
        return this.results;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setCode(Integer num) {
        this.code = num;
    }

    public final void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setResults(List<Result> list) {
        this.results = list;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    /**
     * App-level settings sent alongside the sections. Unlike most nested types, several fields
     * here have initial values, which hold for an instance created with new until Gson or a setter
     * replaces them.
     */
    public final class ExtraInfo implements Serializable {
        @SerializedName(value = "app_version")
        @Expose
        private Integer appVersion;

        @SerializedName(value = "config")
        @Expose
        private Config config;

        @SerializedName(value = "roadblockad")
        @Expose
        private RoadBlockAd roadBlockAd;
        /**
         * Starts false, so an instance created with new reports no forced update until a value is
         * set.
         */
        @SerializedName(value = "app_force_update")
        @Expose
        private Boolean forceUpdate = Boolean.valueOf(false);

        /**
         * Initialised by copying forceUpdate's starting value, so it also starts false. This
         * relies on field initializers running in declaration order, and the line must stay below
         * forceUpdate, since a simple-name forward reference would not compile.
         */
        @SerializedName(value = "app_force_sync")
        @Expose
        private Boolean forceSyncSubscription = forceUpdate;

        /**
         * Starts as an empty list rather than null. The raw ArrayList is accepted where
         * List<String> is declared, with only an unchecked warning.
         */
        @SerializedName(value = "payment_methods")
        @Expose
        private List<String> paymentMethods = new ArrayList();

        /**
         * Starts as an empty string rather than null.
         */
        @SerializedName(value = "package_id")
        @Expose
        private String packageId = "";

        public final Integer getAppVersion() {
            return this.appVersion;
        }

        public final Config getConfig() {
            return this.config;
        }

        public final Boolean getForceSyncSubscription() {
            return this.forceSyncSubscription;
        }

        public final Boolean getForceUpdate() {
            return this.forceUpdate;
        }

        public final String getPackageId() {
            return this.packageId;
        }

        public final List<String> getPaymentMethods() {
            // Returns the live list, so adding to it changes this object.
            return this.paymentMethods;
        }

        public final RoadBlockAd getRoadBlockAd() {
            return this.roadBlockAd;
        }

        public final void setAppVersion(Integer num) {
            this.appVersion = num;
        }

        public final void setConfig(Config config) {
            this.config = config;
        }

        public final void setForceSyncSubscription(Boolean bool) {
            this.forceSyncSubscription = bool;
        }

        public final void setForceUpdate(Boolean bool) {
            this.forceUpdate = bool;
        }

        public final void setPackageId(String str) {
            this.packageId = str;
        }

        public final void setPaymentMethods(List<String> list) {
            // Accepts null, which replaces the empty starting list.
            this.paymentMethods = list;
        }

        public final void setRoadBlockAd(RoadBlockAd roadBlockAd) {
            this.roadBlockAd = roadBlockAd;
        }
    }

    /**
     * Paging metadata for one Result section. Every field stays null unless set, and nothing here
     * derives pages or offsets from them.
     */
    public final class Pagination implements Serializable {
        @SerializedName(value = "defaultPageSize")
        @Expose
        private Integer defaultPageSize;

        @SerializedName(value = "forcePageParam")
        @Expose
        private Boolean forcePageParam;

        @SerializedName(value = "pageParam")
        @Expose
        private String pageParam;

        /**
         * Holds whatever integers the JSON array contains, in order; an absent key leaves null.
         */
        @SerializedName(value = "pageSizeLimit")
        @Expose
        private List<Integer> pageSizeLimit;

        @SerializedName(value = "pageSizeParam")
        @Expose
        private String pageSizeParam;

        /**
         * Nested object whose only value is a section id; see Params.
         */
        @SerializedName(value = "params")
        @Expose
        private Params params;

        /**
         * Typed Object, so Gson fills it with its generic form of the JSON value: a map for an
         * object, a list for an array, a Double for a number, or a String. Callers must check the
         * runtime type before casting.
         */
        @SerializedName(value = "route")
        @Expose
        private Object route;

        /**
         * Kept as text, so numeric use needs parsing. For example, Integer.parseInt("42") gives
         * 42, while a null or non-numeric value throws NumberFormatException.
         */
        @SerializedName(value = "totalCount")
        @Expose
        private String totalCount;

        /**
         * Same generic Object mapping as route: the runtime type depends on the JSON value's
         * shape.
         */
        @SerializedName(value = "urlManager")
        @Expose
        private Object urlManager;

        /**
         * A boxed Boolean, so an absent key gives null, not false.
         */
        @SerializedName(value = "validatePage")
        @Expose
        private Boolean validatePage;


        public final Integer getDefaultPageSize() {
            return this.defaultPageSize;
        }

        public final Boolean getForcePageParam() {
            return this.forcePageParam;
        }

        public final String getPageParam() {
            return this.pageParam;
        }

        public final List<Integer> getPageSizeLimit() {
            return this.pageSizeLimit;
        }

        public final String getPageSizeParam() {
            return this.pageSizeParam;
        }

        public final Params getParams() {
            return this.params;
        }

        public final Object getRoute() {
            return this.route;
        }

        public final String getTotalCount() {
            return this.totalCount;
        }

        public final Object getUrlManager() {
            return this.urlManager;
        }

        public final Boolean getValidatePage() {
            return this.validatePage;
        }

        public final void setDefaultPageSize(Integer num) {
            this.defaultPageSize = num;
        }

        public final void setForcePageParam(Boolean bool) {
            this.forcePageParam = bool;
        }

        public final void setPageParam(String str) {
            this.pageParam = str;
        }

        public final void setPageSizeLimit(List<Integer> list) {
            this.pageSizeLimit = list;
        }

        public final void setPageSizeParam(String str) {
            this.pageSizeParam = str;
        }

        public final void setParams(Params params) {
            this.params = params;
        }

        public final void setRoute(Object obj) {
            this.route = obj;
        }

        public final void setTotalCount(String str) {
            this.totalCount = str;
        }

        public final void setUrlManager(Object obj) {
            this.urlManager = obj;
        }

        public final void setValidatePage(Boolean bool) {
            this.validatePage = bool;
        }


    }

    /**
     * Three link strings for a section's pages, each null when the key is absent; they are stored
     * as given and not parsed.
     */
    public final class Links implements Serializable {
        @SerializedName(value = "last")
        @Expose
        private String last;

        @SerializedName(value = "next")
        @Expose
        private String next;

        @SerializedName(value = "self")
        @Expose
        private String self;

        public final String getLast() {
            return this.last;
        }

        public final String getNext() {
            return this.next;
        }

        public final String getSelf() {
            return this.self;
        }

        public final void setLast(String str) {
            this.last = str;
        }

        public final void setNext(String str) {
            this.next = str;
        }

        public final void setSelf(String str) {
            this.self = str;
        }


    }

    /**
     * One section of the response: its items in data, plus the section's name, id, type, display
     * type, links and pagination.
     */
    public final class Result implements Serializable {
        @SerializedName(value = "data")
        @Expose
        private List<Datum> data;

        @SerializedName(value = "links")
        @Expose
        private Links links;

        @SerializedName(value = "pagination")
        @Expose
        private Pagination pagination;

        @SerializedName(value = "section")
        @Expose
        private String section;

        /**
         * Boxed, so an absent section_id gives null; unboxing it without a check throws.
         */
        @SerializedName(value = "section_id")
        @Expose
        private Integer sectionId;

        @SerializedName(value = "section_type")
        @Expose
        private String sectionType;

        /**
         * Raw string from view_type; nothing here restricts its values.
         */
        @SerializedName(value = "view_type")
        @Expose
        private String viewType;

        public final List<Datum> getData() {
            return this.data;
        }

        public final Links getLinks() {
            return this.links;
        }

        public final Pagination getPagination() {
            return this.pagination;
        }

        public final String getSection() {
            return this.section;
        }

        public final Integer getSectionId() {
            return this.sectionId;
        }

        public final String getSectionType() {
            return this.sectionType;
        }

        public final String getViewType() {
            return this.viewType;
        }

        public final void setData(List<Datum> list) {
            this.data = list;
        }

        public final void setLinks(Links links) {
            this.links = links;
        }

        public final void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public final void setSection(String str) {
            this.section = str;
        }

        public final void setSectionId(Integer num) {
            this.sectionId = num;
        }

        public final void setSectionType(String str) {
            this.sectionType = str;
        }

        public final void setViewType(String str) {
            this.viewType = str;
        }


    }

    /**
     * Holds only a section_id nested under Pagination.params. It is a separate field from
     * Result.sectionId, and nothing here keeps the two equal.
     */
    public final class Params implements Serializable {
        @SerializedName(value = "section_id")
        @Expose
        private Integer sectionId;

        public final Integer getSectionId() {
            return this.sectionId;
        }

        public final void setSectionId(Integer num) {
            this.sectionId = num;
        }
    }

    /**
     * One item inside a section, with fields for many content kinds, of which any one item may
     * fill only some. Gson works on the fields, so accessor names such as getDownload_reg,
     * getKFavCount or isExclusive do not change the JSON keys.
     */
    public final class Datum implements Serializable {
        @SerializedName(value = "stream_regular")
        @Expose
        private String streamReg;

        @SerializedName(value = "stream_low")
        @Expose
        private String streamLow;

        @SerializedName(value = "stream_hd")
        @Expose
        private String streamHd;

        @SerializedName(value = "download_regular")
        @Expose
        private String download_reg;

        @SerializedName(value = "download_hd")
        @Expose
        private String download_hd;

        @SerializedName(value = "artwork_web")
        @Expose
        private String artworkWeb;

        @SerializedName(value = "artist")
        @Expose
        private String artist;

        @SerializedName(value = "album_name")
        @Expose
        private String albumName;

        @SerializedName(value = "album_id")
        @Expose
        private Integer albumId;

        @SerializedName(value = "artwork")
        @Expose
        private String artwork;

        @SerializedName(value = "name")
        @Expose
        private String name;

        @SerializedName(value = "lyrics")
        @Expose
        private String lyrics;

        @SerializedName(value = "language_id")
        @Expose
        private Integer languageId;

        @SerializedName(value = "link")
        @Expose
        private String link;

        @SerializedName(value = "karaoke_id")
        @Expose
        private Integer karaokeId;

        @SerializedName(value = "artist_id")
        @Expose
        private Integer artistId;

        /**
         * A String here, unlike HomeModel's Integer code; the two map the same key name at
         * different levels.
         */
        @SerializedName(value = "code")
        @Expose
        private String code;

        @SerializedName(value = "price")
        @Expose
        private String price;

        @SerializedName(value = "advertisement_id")
        @Expose
        private Integer advertisementId;
        @SerializedName(value = "playlist_id")
        @Expose
        private Integer playlistId;

        @SerializedName(value = "genre_id")
        @Expose
        private Integer genreId;

        @SerializedName(value = "title")
        @Expose
        private String title;

        @SerializedName(value = "song_id")
        @Expose
        private Integer songId;

        @SerializedName(value = "artwork_large")
        @Expose
        private String artWorkLarge;

        /**
         * Filled from the upper-case JSON key ID. The constructor starts it at -1 rather than
         * null.
         */
        @SerializedName(value = "ID")
        @Expose
        private Integer movieId;

        @SerializedName(value = "hall_name")
        @Expose
        private String hallName;

        @SerializedName(value = "intro")
        @Expose
        private String intro;

        @SerializedName(value = "duration")
        @Expose
        private String duration;

        @SerializedName(value = "validity")
        @Expose
        private String validity;

        @SerializedName(value = "is_fav")
        @Expose
        private Boolean isFav;

        /**
         * An Integer rather than a Boolean, so its accessors isExclusive and setExclusive pass
         * numbers. The constructor starts it at -1.
         */
        @SerializedName(value = "is_exclusive")
        @Expose
        private Integer isExclusive;

        /**
         * Filled from no_fav; like the other counts it starts at 0 for an instance created with
         * new.
         */
        @SerializedName(value = "no_fav")
        @Expose
        private Integer favCount;

        @SerializedName(value = "no_views")
        @Expose
        private Integer viewsCount;

        /**
         * Declared as Number so the setter accepts any numeric type. Read it through longValue()
         * or doubleValue() rather than casting to Integer, since the stored object may be another
         * Number subtype.
         */
        @SerializedName(value = "purchase_time")
        @Expose
        private Number purchaseTime;

        @SerializedName(value = "expiry_time")
        @Expose
        private Number expiryTime;

        @SerializedName(value = "playing_time")
        @Expose
        private Number playingTime;

        @SerializedName(value = "no_karaoke")
        @Expose
        private Integer karaokeCount;

        @SerializedName(value = "no_fav_k")
        @Expose
        private Integer kFavCount;


        /**
         * Sets starting values for an instance created with new. movieId and isExclusive become
         * -1; hallName, intro, duration and validity become empty strings; isFav becomes false;
         * and the four counts and three times become 0. All other fields stay null.
         */
        public Datum() {
            this.movieId = -1;
            this.hallName = "";
            this.intro = "";
            this.duration = "";
            this.validity = "";
            // One boxed zero is shared by several fields. Integer is immutable, so replacing one
            // field later never changes the others.
            Integer zero = 0;
            this.isFav = false;
            this.isExclusive = -1;
            this.favCount = zero;
            this.viewsCount = zero;
            // An Integer zero stored in a Number field, so getPurchaseTime() returns an Integer
            // until something else is set.
            this.purchaseTime = zero;
            this.expiryTime = zero;
            this.playingTime = zero;
            this.karaokeCount = zero;
            this.kFavCount = zero;
        }

        public final Integer getAdvertisementId() {
            return this.advertisementId;
        }

        public final Integer getAlbumId() {
            return this.albumId;
        }

        public final String getAlbumName() {
            return this.albumName;
        }

        public final String getArtWorkLarge() {
            return this.artWorkLarge;
        }

        public final String getArtist() {
            return this.artist;
        }

        public final Integer getArtistId() {
            return this.artistId;
        }

        public final String getArtwork() {
            return this.artwork;
        }

        public final String getArtworkWeb() {
            return this.artworkWeb;
        }

        public final String getCode() {
            return this.code;
        }

        public final String getDownload_hd() {
            return this.download_hd;
        }

        public final String getDownload_reg() {
            return this.download_reg;
        }

        public final String getDuration() {
            return this.duration;
        }

        public final Number getExpiryTime() {
            return this.expiryTime;
        }

        public final Integer getFavCount() {
            return this.favCount;
        }

        public final Integer getGenreId() {
            return this.genreId;
        }

        public final String getHallName() {
            return this.hallName;
        }

        public final String getIntro() {
            return this.intro;
        }

        public final Integer getKFavCount() {
            return this.kFavCount;
        }

        public final Integer getKaraokeCount() {
            return this.karaokeCount;
        }

        public final Integer getKaraokeId() {
            return this.karaokeId;
        }

        public final Integer getLanguageId() {
            return this.languageId;
        }

        public final String getLink() {
            return this.link;
        }

        public final String getLyrics() {
            return this.lyrics;
        }

        public final Integer getMovieId() {
            return this.movieId;
        }

        public final String getName() {
            return this.name;
        }

        public final Number getPlayingTime() {
            return this.playingTime;
        }

        public final Integer getPlaylistId() {
            return this.playlistId;
        }

        public final String getPrice() {
            return this.price;
        }

        public final Number getPurchaseTime() {
            return this.purchaseTime;
        }

        public final Integer getSongId() {
            return this.songId;
        }

        public final String getStreamHd() {
            return this.streamHd;
        }

        public final String getStreamLow() {
            return this.streamLow;
        }

        public final String getStreamReg() {
            return this.streamReg;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getValidity() {
            return this.validity;
        }

        public final Integer getViewsCount() {
            return this.viewsCount;
        }

        /**
         * Returns the Integer itself, which may be -1 or null, not a boolean; unboxing a null
         * throws NullPointerException.
         */
        public final Integer isExclusive() {
            return this.isExclusive;
        }

        public final Boolean isFav() {
            return this.isFav;
        }

        public final void setAdvertisementId(Integer num) {
            this.advertisementId = num;
        }

        public final void setAlbumId(Integer num) {
            this.albumId = num;
        }

        public final void setAlbumName(String str) {
            this.albumName = str;
        }

        public final void setArtWorkLarge(String str) {
            this.artWorkLarge = str;
        }

        public final void setArtist(String str) {
            this.artist = str;
        }

        public final void setArtistId(Integer num) {
            this.artistId = num;
        }

        public final void setArtwork(String str) {
            this.artwork = str;
        }

        public final void setArtworkWeb(String str) {
            this.artworkWeb = str;
        }

        public final void setCode(String str) {
            this.code = str;
        }

        public final void setDownload_hd(String str) {
            this.download_hd = str;
        }

        public final void setDownload_reg(String str) {
            this.download_reg = str;
        }

        public final void setDuration(String str) {
            this.duration = str;
        }

        public final void setExclusive(Integer num) {
            this.isExclusive = num;
        }

        public final void setExpiryTime(Number number) {
            this.expiryTime = number;
        }

        public final void setFav(Boolean bool) {
            this.isFav = bool;
        }

        public final void setFavCount(Integer num) {
            this.favCount = num;
        }

        public final void setGenreId(Integer num) {
            this.genreId = num;
        }

        public final void setHallName(String str) {
            this.hallName = str;
        }

        public final void setIntro(String str) {
            this.intro = str;
        }

        public final void setKFavCount(Integer num) {
            this.kFavCount = num;
        }

        public final void setKaraokeCount(Integer num) {
            this.karaokeCount = num;
        }

        public final void setKaraokeId(Integer num) {
            this.karaokeId = num;
        }

        public final void setLanguageId(Integer num) {
            this.languageId = num;
        }

        public final void setLink(String str) {
            this.link = str;
        }

        public final void setLyrics(String str) {
            this.lyrics = str;
        }

        public final void setMovieId(Integer num) {
            this.movieId = num;
        }

        public final void setName(String str) {
            this.name = str;
        }

        public final void setPlayingTime(Number number) {
            this.playingTime = number;
        }

        public final void setPlaylistId(Integer num) {
            this.playlistId = num;
        }

        public final void setPrice(String str) {
            this.price = str;
        }

        public final void setPurchaseTime(Number number) {
            this.purchaseTime = number;
        }

        public final void setSongId(Integer num) {
            this.songId = num;
        }

        public final void setStreamHd(String str) {
            this.streamHd = str;
        }

        public final void setStreamLow(String str) {
            this.streamLow = str;
        }

        public final void setStreamReg(String str) {
            this.streamReg = str;
        }

        public final void setTitle(String str) {
            this.title = str;
        }

        public final void setValidity(String str) {
            this.validity = str;
        }

        public final void setViewsCount(Integer num) {
            this.viewsCount = num;
        }


    }

    /**
     * karaokePreviewDuration starts at 0 for an instance created with new; an absent key in that
     * case keeps 0 rather than null.
     */
    public final class Config implements Serializable {
        @SerializedName(value = "karaoke_preview_duration")
        @Expose
        private Integer karaokePreviewDuration = 0;

        public final Integer getKaraokePreviewDuration() {
            return this.karaokePreviewDuration;
        }

        public final void setKaraokePreviewDuration(Integer num) {
            this.karaokePreviewDuration = num;
        }
    }

    /**
     * Data for one advertisement: its id from the JSON key ID, a display time, a link, three
     * artwork strings, a title and last-update text. All fields stay null until set.
     */
    public final class RoadBlockAd implements Serializable {
        /**
         * An Integer from display_time, null when absent; nothing here fixes its unit.
         */
        @SerializedName(value = "display_time")
        @Expose
        private Integer displayDuration;

        @SerializedName(value = "link")
        @Expose
        private String link;

        @SerializedName(value = "artwork")
        @Expose
        private String artwork;

        @SerializedName(value = "artwork_web")
        @Expose
        private String artwork_web;

        @SerializedName(value = "artwork_large")
        @Expose
        private String artwork_large;

        @SerializedName(value = "title")
        @Expose
        private String roadBlockTitle;

        /**
         * Kept as the raw last_update string; nothing here parses it into a date.
         */
        @SerializedName(value = "last_update")
        @Expose
        private String udpateDate;

        @SerializedName(value = "ID")
        @Expose
        private Integer adId;

        public final Integer getAdId() {
            return this.adId;
        }

        public final String getArtwork() {
            return this.artwork;
        }

        public final String getArtwork_large() {
            return this.artwork_large;
        }

        public final String getArtwork_web() {
            return this.artwork_web;
        }

        public final Integer getDisplayDuration() {
            return this.displayDuration;
        }

        public final String getLink() {
            return this.link;
        }

        public final String getRoadBlockTitle() {
            return this.roadBlockTitle;
        }

        public final String getUdpateDate() {
            return this.udpateDate;
        }

        public final void setAdId(Integer num) {
            this.adId = num;
        }

        public final void setArtwork(String str) {
            this.artwork = str;
        }

        public final void setArtwork_large(String str) {
            this.artwork_large = str;
        }

        public final void setArtwork_web(String str) {
            this.artwork_web = str;
        }

        public final void setDisplayDuration(Integer num) {
            this.displayDuration = num;
        }

        public final void setLink(String str) {
            this.link = str;
        }

        public final void setRoadBlockTitle(String str) {
            this.roadBlockTitle = str;
        }

        public final void setUdpateDate(String str) {
            this.udpateDate = str;
        }


    }
}
