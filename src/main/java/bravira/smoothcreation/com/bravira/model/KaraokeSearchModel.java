/*
 * Gson envelope for a response with the same status, code and message keys as HomeModel. Here,
 * however, results holds Datum items directly as a flat list rather than inside sections. Unlike
 * HomeModel, it is not Serializable.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class KaraokeSearchModel {
    @SerializedName(value = "status")
    @Expose
    private String status;

    @SerializedName(value = "code")
    @Expose
    private Integer code;

    @SerializedName(value = "message")
    @Expose
    private String message;

    /**
     * Null, not empty, when the response has no results key; order follows the JSON array.
     */
    @SerializedName(value = "results")
    @Expose
    private List<HomeModel.Datum> results;

    public final Integer getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final List<HomeModel.Datum> getResults() {
        return this.results;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setCode(Integer num) {
        this.code = num;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setResults(List<HomeModel.Datum> list) {
        this.results = list;
    }

    public final void setStatus(String str) {
        this.status = str;
    }
}
