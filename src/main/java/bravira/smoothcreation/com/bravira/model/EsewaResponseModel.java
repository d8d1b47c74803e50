/*
 * Maps a payment response through Gson into top-level values: a code, merchant and product names,
 * a product id and a total amount. It also has two nested objects, one holding a message pair and
 * one holding transaction details with date, reference id and status. Every value, including the
 * amount and the date, is kept as text, so callers parse what they need. Getters and setters store
 * and return values unchanged.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EsewaResponseModel {

    /**
     * A String here, not a number, so check it with equals on the exact text. A missing key leaves
     * null.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("merchantName")
    @Expose
    private String merchantName;
    @SerializedName("message")
    @Expose
    private Message message;
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productName")
    @Expose
    private String productName;
    /**
     * Kept as text; parse it before arithmetic. For example, new BigDecimal("100.50") keeps the
     * decimal places exactly, and a missing key leaves null, which the parse rejects.
     */
    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;
    /**
     * Filled from the nested "transactionDetails" object. It stays null when that key is missing,
     * so check it before reading its status or reference id.
     */
    @SerializedName("transactionDetails")
    @Expose
    private TransactionDetails transactionDetails;

    public String getCode() {
        return code;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public Message getMessage() {
        return message;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public TransactionDetails getTransactionDetails() {
        return transactionDetails;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionDetails(TransactionDetails transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    /**
     * The date, reference id and status are all plain Strings. The date is not converted into a
     * date type, so any comparison or formatting needs explicit parsing.
     */
    public class TransactionDetails {

        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("referenceId")
        @Expose
        private String referenceId;
        @SerializedName("status")
        @Expose
        private String status;

        public String getDate() {
            return date;
        }

        public String getReferenceId() {
            return referenceId;
        }

        public String getStatus() {
            return status;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setReferenceId(String referenceId) {
            this.referenceId = referenceId;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Two text fields read from the nested "message" object. Either one may be null when its key
     * is absent.
     */
    public class Message {

        @SerializedName("successMessage")
        @Expose
        private String successMessage;
        @SerializedName("technicalSuccessMessage")
        @Expose
        private String technicalSuccessMessage;

        public String getSuccessMessage() {
            return successMessage;
        }

        public String getTechnicalSuccessMessage() {
            return technicalSuccessMessage;
        }

        public void setSuccessMessage(String successMessage) {
            this.successMessage = successMessage;
        }

        public void setTechnicalSuccessMessage(String technicalSuccessMessage) {
            this.technicalSuccessMessage = technicalSuccessMessage;
        }

    }
}
