/*
 * Holds a movie search response parsed by Gson: a numeric code, a message and a status string at
 * the top level, and a nested Result carrying the list of items plus links and pagination. Result
 * reuses the Datum, Links and Pagination types from HomeModel, so search items share their shape
 * with that model; the accessors only read and write fields, with no validation or transformation.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MovieSearchModel {
    /**
     * Boxed Integer rather than int, so a response without a "code" key leaves this null instead
     * of 0; callers must null-check before unboxing.
     */
    @Expose
    @SerializedName("code")
    private java.lang.Integer code;
    @Expose
    @SerializedName("results")
    private bravira.smoothcreation.com.bravira.model.MovieSearchModel.Result results;
    @Expose
    @SerializedName("message")
    private java.lang.String message;
    @Expose
    @SerializedName("status")
    private java.lang.String status;

    public final java.lang.Integer getCode() {
        return this.code;
    }

    public final java.lang.String getMessage() {
        return this.message;
    }

    public final bravira.smoothcreation.com.bravira.model.MovieSearchModel.Result getResults() {
        return this.results;
    }

    public final java.lang.String getStatus() {
        return this.status;
    }

    public final void setCode(java.lang.Integer code) {
        this.code = code;
    }

    public final void setMessage(java.lang.String message) {
        this.message = message;
    }

    public final void setResults(bravira.smoothcreation.com.bravira.model.MovieSearchModel.Result dataResult) {
        this.results = dataResult;
    }

    public final void setStatus(java.lang.String status) {
        this.status = status;
    }

    public MovieSearchModel() {
    }


    /**
     * Non-static inner class, so building one by hand needs an enclosing MovieSearchModel instance
     * (outer.new Result()).
     */
    public final class Result implements java.io.Serializable {
        @SerializedName("links")
        @Expose
        private HomeModel.Links links;
        @SerializedName("pagination")
        @Expose
        private HomeModel.Pagination pagination;
        /**
         * Null when the response omits "data"; an empty JSON array gives an empty list instead.
         */
        @Expose
        @SerializedName("data")
        private List<HomeModel.Datum> data;

        public Result() {
        }


        public final List<HomeModel.Datum> getData() {
            return this.data;
        }

        public final HomeModel.Links getLinks() {
            return this.links;
        }

        public final bravira.smoothcreation.com.bravira.model.HomeModel.Pagination getPagination() {
            return this.pagination;
        }

        public final void setData(List<HomeModel.Datum> data) {
            this.data = data;
        }

        public final void setLinks(HomeModel.Links links) {
            this.links = links;
        }

        public final void setPagination(HomeModel.Pagination pagination) {
            this.pagination = pagination;
        }


    }
}
