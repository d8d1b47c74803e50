/*
 * Maps a JSON response listing subscription statements. An envelope of code, status, message and
 * extra info holds a results object, which carries a self link, paging settings and a list of
 * Statement records. Gson fills the tree from the SerializedName keys, and the getters return the
 * stored values without converting or checking anything. Links and Pagination repeat the shapes of
 * the same-named classes in RelatedContentModel but are separate inner types, so an instance of
 * one cannot be passed where the other is expected.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportModel {

    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * Left as Object, so its runtime type depends on the JSON: a String for a string, a map for an
     * object, a Double for a number.
     */
    @Expose
    @SerializedName("extraInfo")
    private Object extraInfo;
    @Expose
    @SerializedName("message")
    private Object message;
    /**
     * A single object rather than a list, so a JSON array under results stops parsing with a
     * JsonSyntaxException.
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

    public Object getExtraInfo() {
        return extraInfo;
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

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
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
     * Keeps only the self link; Gson drops any other key under links.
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
     * A change to the paging keys must be made here and in RelatedContentModel.Pagination
     * separately, since the two classes share nothing.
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
         * Typed as Object, so a JSON object here becomes a String-keyed map whose numbers are
         * Double values.
         */
        @Expose
        @SerializedName("params")
        private Object params;
        @Expose
        @SerializedName("route")
        private Object route;
        /**
         * Boxed and null when the key is absent, so unbox it only after a null check.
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

    public class Results {

        @Expose
        @SerializedName("links")
        private Links links;
        @Expose
        @SerializedName("pagination")
        private Pagination pagination;
        /**
         * Null rather than empty when the statements key is missing or null, so loops over
         * getStatements() need a guard.
         */
        @Expose
        @SerializedName("statements")
        private List<Statement> statements = null;

        public Links getLinks() {
            return links;
        }

        public Pagination getPagination() {
            return pagination;
        }

        public List<Statement> getStatements() {
            return statements;
        }

        public void setLinks(Links links) {
            this.links = links;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public void setStatements(List<Statement> statements) {
            this.statements = statements;
        }

    }

    /**
     * Every value except subscriptionId is a String, so amount and both dates come through exactly
     * as the JSON text, and any arithmetic or date comparison needs parsing by the caller. A JSON
     * number in amount is still accepted, since Gson reads it in its string form, so 9.5 becomes
     * the text 9.5.
     */
    public class Statement {

        /**
         * The leading underscore exists because package is a Java keyword. SerializedName binds
         * the field to the JSON key package, and the accessors drop the underscore as getPackage
         * and setPackage.
         */
        @Expose
        @SerializedName("package")
        private String _package;
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("expired_date")
        private String expiredDate;
        @Expose
        @SerializedName("package_type")
        private String packageType;
        @Expose
        @SerializedName("payment_method")
        private String paymentMethod;
        @Expose
        @SerializedName("remarks")
        private String remarks;
        /**
         * A per-statement status, separate from the envelope's top-level status field of the same
         * JSON name.
         */
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("subscribed_date")
        private String subscribedDate;
        /**
         * Boxed, so a statement without a subscription_id key yields null rather than 0.
         */
        @Expose
        @SerializedName("subscription_id")
        private Integer subscriptionId;

        public String getAmount() {
            return amount;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public String getPackage() {
            return _package;
        }

        public String getPackageType() {
            return packageType;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStatus() {
            return status;
        }

        public String getSubscribedDate() {
            return subscribedDate;
        }

        public Integer getSubscriptionId() {
            return subscriptionId;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        public void setPackage(String _package) {
            this._package = _package;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubscribedDate(String subscribedDate) {
            this.subscribedDate = subscribedDate;
        }

        public void setSubscriptionId(Integer subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

    }
}
