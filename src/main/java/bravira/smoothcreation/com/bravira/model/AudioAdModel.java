/*
 * Parses an audio ad response: an envelope with code, message, extraInfo and status around a list
 * of Result entries. Each entry gives one ad's id, group, stream URL, title and artwork. Gson
 * fills the fields through their @SerializedName keys; message and extraInfo are typed Object and
 * accept any JSON shape.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioAdModel {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("extraInfo")
    @Expose
    private Object extraInfo;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null, not empty, when results is missing, so callers must check it before iterating.
     */
    @SerializedName("results")
    @Expose
    private List<Result> results = null;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

    /**
     * One ad entry. The key artwork is stored in the field artWork and read through getArtWork.
     */
    public class Result {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("ad_group")
        @Expose
        private String adGroup;
        /**
         * streamUrl is kept as the string given; nothing here checks that it is a valid URL.
         */
        @SerializedName("stream_url")
        @Expose
        private String streamUrl;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("artwork")
        @Expose
        private String artWork;


        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getAdGroup() {
            return adGroup;
        }

        public void setAdGroup(String adGroup) {
            this.adGroup = adGroup;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public void setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArtWork() {
            return artWork;
        }
    }
}
