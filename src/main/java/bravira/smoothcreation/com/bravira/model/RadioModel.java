/*
 * Holds the parsed form of a JSON response that Gson fills by matching each SerializedName key to
 * a field. The response has a top-level envelope of code, status, message and extra info, plus a
 * results list of Result sections, each holding a list of Datum entries. Data flows one way: from
 * the JSON into RadioModel, then through getResults() to each Result and getData() to each Datum.
 * The setters let callers build or change the same tree by hand. No method holds logic, so each
 * getter returns exactly what was parsed or last set, including null for keys the JSON omitted.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so the whole tree can go through Java serialization. That works only
 * because Result and Datum implement it too: the results list and each data list are written
 * element by element, and a non-serializable element would raise NotSerializableException.
 */
public class RadioModel implements Serializable {

    /**
     * Boxed Integer rather than int, so a response without a code key leaves null here instead of
     * 0. Check for null before comparing, because unboxing null throws NullPointerException.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * Typed as Object because the JSON value's shape is not fixed. Gson turns a JSON string into a
     * String, an object into a map, an array into a list, and any number into a Double, so a value
     * of 3 reads back as 3.0.
     */
    @Expose
    @SerializedName("extraInfo")
    private Object extraInfo;
    /**
     * Follows the same Object rule as extraInfo. Cast only after an instanceof check, since a
     * message sent as a JSON object arrives as a map, not a String.
     */
    @Expose
    @SerializedName("message")
    private Object message;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * The explicit null initializer has the same effect as the default. If the JSON has no results
     * key or sends null, getResults() returns null rather than an empty list, so iterate only
     * after a null check.
     */
    @Expose
    @SerializedName("results")
    private List<Result> results = null;

    public Integer getCode() {
        return code;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public Object getMessage() {
        return message;
    }

    public List<Result> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Non-static inner class, so creating a Datum with new needs an enclosing RadioModel instance,
     * as in outer.new Datum(...). Java serialization of a Datum also writes that enclosing
     * instance along with it.
     */
    public class Datum implements Serializable{

        @Expose
        @SerializedName("idfm")
        private Integer fmId;
        @Expose
        @SerializedName("advertisement_id")
        private Integer advertisementId;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("link")
        private String link;
        @Expose
        @SerializedName("artwork")
        private String artwork;
        @Expose
        @SerializedName("station")
        private String station;
        /**
         * Kept as the raw string from the JSON; no code here parses or checks it before a caller
         * uses it.
         */
        @Expose
        @SerializedName("stream_url")
        private String streamUrl;
        /**
         * Integer rather than boolean, so callers compare the number themselves to decide which
         * values count. Null means the key was missing or sent as null.
         */
        @Expose
        @SerializedName("is_default")
        private Integer isDefault;

        /**
         * The only constructor takes all eight values in field order, fmId first and isDefault
         * last, and stores them without checks, so null is accepted for every argument.
         */
        public Datum(Integer fmId, Integer advertisementId, String name, String link, String artwork, String station, String streamUrl, Integer isDefault) {
            this.fmId = fmId;
            this.advertisementId = advertisementId;
            this.name = name;
            this.link = link;
            this.artwork = artwork;
            this.station = station;
            this.streamUrl = streamUrl;
            this.isDefault = isDefault;
        }

        public Integer getAdvertisementId() {
            return advertisementId;
        }

        public String getArtwork() {
            return artwork;
        }

        public Integer getFmId() {
            return fmId;
        }

        public Integer getIsDefault() {
            return isDefault;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getStation() {
            return station;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public void setAdvertisementId(Integer advertisementId) {
            this.advertisementId = advertisementId;
        }

        public void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public void setFmId(Integer fmId) {
            this.fmId = fmId;
        }

        public void setIsDefault(Integer isDefault) {
            this.isDefault = isDefault;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public void setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
        }

    }

    /**
     * One section of the response: its section metadata plus the Datum entries listed under it.
     * Like Datum, it is an inner class and Serializable, so it needs an enclosing RadioModel when
     * built with new.
     */
    public class Result implements Serializable{

        @Expose
        @SerializedName("section")
        private String section;
        @Expose
        @SerializedName("section_id")
        private Integer sectionId;
        @Expose
        @SerializedName("section_type")
        private String sectionType;
        @Expose
        @SerializedName("view_type")
        private String viewType;
        /**
         * Null, not empty, when the data key is absent, so callers of getData() need a null check
         * before looping.
         */
        @Expose
        @SerializedName("data")
        private List<Datum> data = null;

        public List<Datum> getData() {
            return data;
        }

        public String getSection() {
            return section;
        }

        public Integer getSectionId() {
            return sectionId;
        }

        public String getSectionType() {
            return sectionType;
        }

        public String getViewType() {
            return viewType;
        }

        public void setData(List<Datum> data) {
            this.data = data;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public void setSectionId(Integer sectionId) {
            this.sectionId = sectionId;
        }

        public void setSectionType(String sectionType) {
            this.sectionType = sectionType;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }

    }
}
