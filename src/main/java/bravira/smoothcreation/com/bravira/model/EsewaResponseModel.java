package bravira.smoothcreation.com.bravira.model;

import c.g.c.x.a_2;
import c.g.c.x.c_2;

/**
 * All fields stay null until set and getters apply no defaults, so each nested object needs a null
 * check before its own getters are called.
 */
public class EsewaResponseModel {

    @c_2("code")
    @a_2
    private String code;
    @c_2("merchantName")
    @a_2
    private String merchantName;
    @c_2("message")
    @a_2
    private Message message;
    @c_2("productId")
    @a_2
    private String productId;
    @c_2("productName")
    @a_2
    private String productName;
    /**
     * totalAmount is text, so parse it (for instance new BigDecimal("100.50")) before arithmetic
     * or comparison; compared as strings, "9" sorts after "10".
     */
    @c_2("totalAmount")
    @a_2
    private String totalAmount;
    @c_2("transactionDetails")
    @a_2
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
     * TransactionDetails and Message are non-static inner classes, each instance tied to an
     * enclosing EsewaResponseModel.
     */
    public class TransactionDetails {

        /**
         * The date is kept as raw text; nothing here parses or validates it.
         */
        @c_2("date")
        @a_2
        private String date;
        @c_2("referenceId")
        @a_2
        private String referenceId;
        @c_2("status")
        @a_2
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

    public class Message {

        @c_2("successMessage")
        @a_2
        private String successMessage;
        @c_2("technicalSuccessMessage")
        @a_2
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
