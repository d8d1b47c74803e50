package bravira.smoothcreation.com.bravira.model;

import c.g.c.x.a_2;
import c.g.c.x.c_2;

import java.util.List;

/**
 * Here message is a String, while the other models type it as Object, so code shared across models
 * cannot assume one type for it.
 */
public class SongInfoModel {

    @a_2
    @c_2("code")
    private Integer code;
    @a_2
    @c_2("message")
    private String message;
    @a_2
    @c_2("status")
    private String status;
    /**
     * Starts as null, so callers check it before iterating the sections.
     */
    @a_2
    @c_2("results")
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
     * Data is inner and non-static, so each Data keeps a hidden reference to its SongInfoModel.
     */
    public class Data {

        @a_2
        @c_2("artwork")
        private String artwork;
        /**
         * The field and its accessors use the short name artworkL. The annotation string reads
         * artwork_large, and RelatedContentModel.Related names the matching field artworkLarge.
         */
        @a_2
        @c_2("artwork_large")
        private String artworkL;
        @a_2
        @c_2("artwork_web")
        private String artworkWeb;
        @a_2
        @c_2("distributer")
        private String distributer;
        /**
         * duration and releasedOn are kept as text, and nothing here converts them to numbers or
         * dates.
         */
        @a_2
        @c_2("duration")
        private String duration;
        @a_2
        @c_2("genre")
        private String genre;
        /**
         * Unlike every other field in this file, id carries c_2 without a_2, so aligning it with
         * its neighbours changes how it is marked. It is a primitive int, so it reads 0 when never
         * set.
         */
        @c_2("id")
        private int id;
        @a_2
        @c_2("language")
        private String language;
        @a_2
        @c_2("language_id")
        private Integer languageId;
        @a_2
        @c_2("lyrics")
        private String lyrics;
        @a_2
        @c_2("name")
        private String name;
        @a_2
        @c_2("producer")
        private String producer;
        @a_2
        @c_2("released_on")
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

    public class Result {

        /**
         * No initialiser is written, but as a field it still starts as null.
         */
        @a_2
        @c_2("data")
        private List<Data> data;
        @a_2
        @c_2("section_name")
        private String sectionName;
        @a_2
        @c_2("view_type")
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
