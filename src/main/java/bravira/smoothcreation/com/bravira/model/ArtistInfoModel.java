/*
 * Maps an artist listing response into nested sections. The envelope carries code, message and
 * status plus a list of Result sections; each section names its view type and section name and
 * holds a list of Datum rows. Each Datum is one entry with artwork links, a bio and several
 * counters. Gson fills all of it from JSON through the @SerializedName keys.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtistInfoModel {

    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * message is a String here, unlike the Object used by the other response models, so it expects
     * a JSON string or primitive.
     */
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("status")
    private String status;


    /**
     * The explicit null matches the default: the list stays null, not empty, when the response
     * omits results.
     */
    @Expose
    @SerializedName("results")
    private List<Result> results = null;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The counters here are Integer and become null when absent. The exception is noOfKaraoke, a
     * primitive int that reads 0 instead, so for karaoke a missing count and a real zero look the
     * same.
     */
    public class Datum {

        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("name")
        private String name;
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
        @SerializedName("no_tracks")
        private Integer noTracks;
        @Expose
        @SerializedName("no_fav")
        private Integer noFav;

        @Expose
        @SerializedName("no_albums")
        private Integer noAlbums;

        @Expose
        @SerializedName("no_karaoke")
        private int noOfKaraoke;

        public Integer getId() {
            return id;
        }

        public int getNoOfKaraoke() {
            return noOfKaraoke;
        }

        public void setNoOfKaraoke(int noOfKaraoke) {
            this.noOfKaraoke = noOfKaraoke;
        }

        /**
         * This field is declared among the methods, but Gson maps fields regardless of their
         * position in the class.
         */
        @Expose
        @SerializedName("bio")
        private String bio;


        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getArtwork() {
            return artwork;
        }

        public void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public Integer getNoTracks() {
            return noTracks;
        }

        public void setNoTracks(Integer noTracks) {
            this.noTracks = noTracks;
        }

        public Integer getNoFav() {
            return noFav;
        }

        public void setNoFav(Integer noFav) {
            this.noFav = noFav;
        }

        public Integer getNoAlbums() {
            return noAlbums;
        }

        public void setNoAlbums(Integer noAlbums) {
            this.noAlbums = noAlbums;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }


        public String getArtworkLarge() {
            return artworkLarge;
        }

        public void setArtworkLarge(String artworkLarge) {
            this.artworkLarge = artworkLarge;
        }

        public String getArtworkWeb() {
            return artworkWeb;
        }

        public void setArtworkWeb(String artworkWeb) {
            this.artworkWeb = artworkWeb;
        }


    }

    /**
     * viewType and sectionName are free strings from the server; nothing here restricts their
     * values.
     */
    public class Result {

        @Expose
        @SerializedName("view_type")
        private String viewType;

        @Expose
        @SerializedName("section_name")
        private String sectionName;

        /**
         * Null when a section has no data key, so callers must check it before iterating.
         */
        @Expose
        @SerializedName("data")
        private List<Datum> data = null;


        public List<Datum> getData() {
            return data;
        }

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public void setData(List<Datum> data) {
            this.data = data;
        }

        public String getViewType() {
            return viewType;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }

    }
}
