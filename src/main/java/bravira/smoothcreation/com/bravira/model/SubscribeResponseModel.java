/*
 * Holds the parsed JSON reply of a subscription request. Gson maps the top-level keys code,
 * message, status and results onto the outer class, and maps the results object onto the nested
 * Results class. Each @SerializedName sets the JSON key, so a Java field can be renamed without
 * changing parsing, but changing the annotation string changes which key is read. Getters and
 * setters only read and write fields, with no checks or copying.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscribeResponseModel {

    /**
     * Boxed Integer, so a reply without a code key leaves it null. Unboxing it into an int then
     * throws NullPointerException, and comparing two Integer values with == checks identity rather
     * than value.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply has no results object or sends it as JSON null, so callers must check it
     * before reading any subscription detail.
     */
    @SerializedName("results")
    @Expose
    private Results results;

    @SerializedName("status")
    @Expose
    private String status;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public class Results {

        @SerializedName("amount")
        @Expose
        private String amount;
        /**
         * Parsed as a JSON integer. A fractional or out-of-int-range value makes Gson fail the
         * whole reply, not just this field.
         */
        @SerializedName("expiry_datetime")
        @Expose
        private Integer expiryDatetime;
        /**
         * The JSON key read is token; the field's own name plays no part in parsing.
         */
        @SerializedName("token")
        @Expose
        private String GpayToken;
        @SerializedName("has_recurring")
        private int hasRecurring;

        @SerializedName("mobile")
        @Expose
        private String mobile;
        /**
         * Stores the raw string from mobile_ntc separately from mobile; nothing here relates or
         * validates the two.
         */
        @SerializedName("mobile_ntc")
        @Expose
        private String mobile_ntc;
        @SerializedName("package_id")
        @Expose
        private Integer packageId;
        @SerializedName("package_type")
        @Expose
        private String packageType;
        @SerializedName("payment_method")
        @Expose
        private String paymentMethod;
        @SerializedName("remarks")
        @Expose
        private String remarks;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("subscribed_date")
        @Expose
        private String subscribedDate;
        @SerializedName("subscribed_datetime")
        @Expose
        private Integer subscribedDatetime;
        @SerializedName("subscription_id")
        @Expose
        private Integer subscriptionId;
        @SerializedName("user_id")
        @Expose
        private Integer userId;

        public String getAmount() {
            return amount;
        }

        public Integer getExpiryDatetime() {
            return expiryDatetime;
        }

        public String getGpayToken() {
            return GpayToken;
        }

        /**
         * Returns 0 both for an explicit 0 in the JSON and for a missing key, so callers cannot
         * tell those two cases apart.
         */
        public int getHasRecurring() {
            return hasRecurring;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobile_ntc() {
            return mobile_ntc;
        }

        public Integer getPackageId() {
            return packageId;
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

        public Integer getSubscribedDatetime() {
            return subscribedDatetime;
        }

        public Integer getSubscriptionId() {
            return subscriptionId;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setExpiryDatetime(Integer expiryDatetime) {
            this.expiryDatetime = expiryDatetime;
        }

        /**
         * Assigns without this because the field name starts with an upper-case G, so it already
         * differs from the parameter.
         */
        public void setGpayToken(String gpayToken) {
            GpayToken = gpayToken;
        }

        public void setHasRecurring(int hasRecurring) {
            this.hasRecurring = hasRecurring;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMobile_ntc(String mobile_ntc) {
            this.mobile_ntc = mobile_ntc;
        }

        public void setPackageId(Integer packageId) {
            this.packageId = packageId;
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

        public void setSubscribedDatetime(Integer subscribedDatetime) {
            this.subscribedDatetime = subscribedDatetime;
        }

        public void setSubscriptionId(Integer subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }
}
