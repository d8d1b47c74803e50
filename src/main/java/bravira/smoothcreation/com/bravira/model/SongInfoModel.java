/*
 * Maps a JSON response describing songs: an envelope of code, message and status, plus a results
 * list of Result sections. Each section has a section name, a view type and a list of Data
 * records. Gson builds the tree from the SerializedName keys, and callers walk getResults(), then
 * getData() on each Result. Here message is a String rather than Object, so a JSON object or array
 * under message stops parsing with a JsonSyntaxException instead of yielding a map.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongInfoModel {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Null, not empty, when results is missing, so check before iterating.
     */
    @Expose
    @SerializedName("results")
    private List<Result> results = null;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One song's details. Every field is a String except id, a primitive int, and languageId, a
     * boxed Integer, so text values arrive exactly as sent.
     */
    public class Data {

        @Expose
        @SerializedName("artwork")
        private String artwork;
        /**
         * The JSON key artwork_large maps to the shorter field artworkL. The getter and setter
         * follow the field name, and the key must stay as written to keep matching.
         */
        @Expose
        @SerializedName("artwork_large")
        private String artworkL;
        @Expose
        @SerializedName("artwork_web")
        private String artworkWeb;
        /**
         * The SerializedName key must match the JSON spelling exactly; renaming only the Java
         * field leaves parsing unchanged.
         */
        @Expose
        @SerializedName("distributer")
        private String distributer;
        /**
         * Stored as text; no code here converts it to a number or a time unit.
         */
        @Expose
        @SerializedName("duration")
        private String duration;
        @Expose
        @SerializedName("genre")
        private String genre;
        /**
         * Unlike every other field in this file, id carries SerializedName without Expose, so aligning it with
         * its neighbours changes how it is marked. It is a primitive int, so it reads 0 when never
         * set.
         */
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("language")
        private String language;
        /**
         * Boxed, so unlike id it reads null rather than 0 when the key is absent.
         */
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
        @SerializedName("producer")
        private String producer;
        /**
         * Kept as the raw date text; ordering or comparing releases needs parsing first.
         */
        @Expose
        @SerializedName("released_on")
        private String releasedOn;

        public String getArtwork() {
            return artwork;
        }

        public String getArtworkL() {
            return artworkL;
        }

        public String getArtworkWeb() {
            return artworkWeb;
        }

        public String getDistributer() {
            return distributer;
        }

        public String getDuration() {
            return duration;
        }

        public String getGenre() {
            return genre;
        }

        public int getId() {
            return id;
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

        public String getProducer() {
            return producer;
        }

        public String getReleasedOn() {
            return releasedOn;
        }

        public void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public void setArtworkL(String artworkL) {
            this.artworkL = artworkL;
        }

        public void setArtworkWeb(String artworkWeb) {
            this.artworkWeb = artworkWeb;
        }

        public void setDistributer(String distributer) {
            this.distributer = distributer;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setProducer(String producer) {
            this.producer = producer;
        }

        public void setReleasedOn(String releasedOn) {
            this.releasedOn = releasedOn;
        }

    }

    /**
     * A section of song data. It is an inner class, so creating one with new needs an enclosing
     * SongInfoModel.
     */
    public class Result {

        /**
         * Has no explicit null initializer, unlike the other lists in these files, yet behaves the
         * same: a missing key leaves null.
         */
        @Expose
        @SerializedName("data")
        private List<Data> data;
        @Expose
        @SerializedName("section_name")
        private String sectionName;
        @Expose
        @SerializedName("view_type")
        private String viewType;

        public List<Data> getData() {
            return data;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getViewType() {
            return viewType;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }

    }
}
