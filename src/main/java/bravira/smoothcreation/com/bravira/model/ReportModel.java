package bravira.smoothcreation.com.bravira.model;

import c.g.c.x.a_2;
import c.g.c.x.c_2;

import java.util.List;

/**
 * Same outer layout as RelatedContentModel plus extraInfo, and likewise no Serializable marker.
 * Its nested Links, Pagination and Statement are distinct types from the same-named classes in
 * other models.
 */
public class ReportModel {

    @a_2
    @c_2("code")
    private Integer code;
    @a_2
    @c_2("extraInfo")
    private Object extraInfo;
    @a_2
    @c_2("message")
    private Object message;
    /**
     * A single Results, not a list, so check it and then its statements for null before walking
     * them.
     */
    @a_2
    @c_2("results")
    private Results results;
    @a_2
    @c_2("status")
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
     * Links is inner and non-static, so creating one outside this class needs an existing
     * ReportModel, as in report.new Links().
     */
    public class Links {

        @a_2
        @c_2("self")
        private String self;

        public String getSelf() {
            return self;
        }

        public void setSelf(String self) {
            this.self = self;
        }
    }

    /**
     * Boxed Boolean and Integer fields stay null until set, so unboxing them directly throws
     * NullPointerException.
     */
    public class Pagination {

        @a_2
        @c_2("defaultPageSize")
        private Integer defaultPageSize;
        @a_2
        @c_2("forcePageParam")
        private Boolean forcePageParam;
        @a_2
        @c_2("pageParam")
        private String pageParam;
        @a_2
        @c_2("pageSizeParam")
        private String pageSizeParam;
        @a_2
        @c_2("params")
        private Object params;
        @a_2
        @c_2("route")
        private Object route;
        @a_2
        @c_2("totalCount")
        private Integer totalCount;
        @a_2
        @c_2("urlManager")
        private Object urlManager;
        @a_2
        @c_2("validatePage")
        private Boolean validatePage;
        @a_2
        @c_2("pageSizeLimit")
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

        @a_2
        @c_2("links")
        private Links links;
        @a_2
        @c_2("pagination")
        private Pagination pagination;
        /**
         * Starts as null, so a Results whose statements were never set yields null from
         * getStatements.
         */
        @a_2
        @c_2("statements")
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

        /**
         * Keeps the given list reference as it is, without making a copy.
         */
        public void setStatements(List<Statement> statements) {
            this.statements = statements;
        }

    }

    /**
     * Every value except subscriptionId is a String, amounts and dates included. Nothing here
     * parses or checks their format, so converting them to numbers or dates, and handling any
     * failure, falls to the reader.
     */
    public class Statement {

        /**
         * Named _package because package is a reserved word in Java. The accessors drop the
         * underscore and are called getPackage and setPackage.
         */
        @a_2
        @c_2("package")
        private String _package;
        @a_2
        @c_2("amount")
        private String amount;
        @a_2
        @c_2("expired_date")
        private String expiredDate;
        @a_2
        @c_2("package_type")
        private String packageType;
        @a_2
        @c_2("payment_method")
        private String paymentMethod;
        @a_2
        @c_2("remarks")
        private String remarks;
        /**
         * This status belongs to one statement and is separate from ReportModel.status on the
         * outer object.
         */
        @a_2
        @c_2("status")
        private String status;
        @a_2
        @c_2("subscribed_date")
        private String subscribedDate;
        /**
         * Integer, so null when unset. It is the only non-String field in Statement.
         */
        @a_2
        @c_2("subscription_id")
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
