/*
 * Maps a package-listing response parsed by Gson: top-level code, message and status, and a
 * Results object holding two lists of Package entries, a per-provider PaymentDiscountPercentage
 * and the list of payment option names. Package, PaymentDiscountPercentage and Results are
 * non-static inner classes, so creating any of them by hand needs a PackageDetailModel instance.
 * Amounts and discount values stay as strings, so any arithmetic needs parsing by the caller; the
 * classes themselves only store and return what was parsed.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageDetailModel {
    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds: a String for text, a
     * Double for a number, a map for an object, a list for an array, or null.
     */
    @Expose

    @SerializedName("message")
    private Object message;
    /**
     * Null when the response has no "results" key; calls into Results then need a guard at the
     * call site.
     */
    @Expose
    @SerializedName("results")
    private Results results;
    @Expose

    @SerializedName("status")
    private String status;


    public Integer getCode() {
        return this.code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getMessage() {
        return this.message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public Results getResults() {
        return this.results;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public class Package {
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("artwork")
        private String artwork;
        @Expose
        @SerializedName("country_id")
        private Integer countryId;
        /**
         * createdAt is an Integer while updatedAt is an Object, so the two fields come back in
         * different forms; updatedAt may be a Double, String, map or null depending on the JSON.
         */
        @Expose
        @SerializedName("created_at")
        private Integer createdAt;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * ncell_amount and ntc_amount sit beside amount as separate strings; they are filled only
         * from JSON or their setters, because the constructor below does not take them.
         */
        @Expose
        @SerializedName("ncell_amount")
        private String ncell_amount;
        @Expose
        @SerializedName("no_days")
        private Integer noDays;
        @Expose
        @SerializedName("ntc_amount")
        private String ntc_amount;
        @Expose
        @SerializedName("package_id")
        private Integer packageId;
        @Expose
        @SerializedName("package_type")
        private String packageType;
        @Expose
        @SerializedName("status")
        private Integer status;
        @Expose
        @SerializedName("updated_at")
        private Object updatedAt;

        /**
         * Takes ten of the twelve fields; ncell_amount and ntc_amount stay null on objects built
         * this way. Example: outer.new Package(1, "Basic", "monthly", "100", 30, 1, 1, 0, null,
         * "") leaves getNtc_amount() returning null.
         */
        public Package(Integer packageId, String name, String packageType, String amount, Integer noDays, Integer countryId, Integer status, Integer createdAt, Object updatedAt, String artwork) {
            this.packageId = packageId;
            this.name = name;
            this.packageType = packageType;
            this.amount = amount;
            this.noDays = noDays;
            this.countryId = countryId;
            this.status = status;
            this.createdAt = createdAt;
            this.updatedAt = updatedAt;
            this.artwork = artwork;
        }


        public String getAmount() {
            return this.amount;
        }

        public String getArtwork() {
            return this.artwork;
        }

        public Integer getCountryId() {
            return this.countryId;
        }

        public Integer getCreatedAt() {
            return this.createdAt;
        }

        public String getName() {
            return this.name;
        }

        public String getNcell_amount() {
            return this.ncell_amount;
        }

        public Integer getNoDays() {
            return this.noDays;
        }

        public String getNtc_amount() {
            return this.ntc_amount;
        }

        public Integer getPackageId() {
            return this.packageId;
        }

        public String getPackageType() {
            return this.packageType;
        }

        public Integer getStatus() {
            return this.status;
        }

        public Object getUpdatedAt() {
            return this.updatedAt;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setArtwork(String artwork) {
            this.artwork = artwork;
        }

        public void setCountryId(Integer countryId) {
            this.countryId = countryId;
        }

        public void setCreatedAt(Integer createdAt) {
            this.createdAt = createdAt;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNcell_amount(String ncell_amount) {
            this.ncell_amount = ncell_amount;
        }

        public void setNoDays(Integer noDays) {
            this.noDays = noDays;
        }

        public void setNtc_amount(String ntc_amount) {
            this.ntc_amount = ntc_amount;
        }

        public void setPackageId(Integer packageId) {
            this.packageId = packageId;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setUpdatedAt(Object updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Discount values keyed by payment provider, one String per JSON key, e.g. "ESEWA" lands in
     * eSEWA and "ESEWA_CASHBACK" in ESEWA_CASHBACK; a provider missing from the JSON leaves its
     * field null.
     */
    public class PaymentDiscountPercentage {
        @SerializedName("ESEWA")
        @Expose
        private String eSEWA;
        @SerializedName("ESEWA_CASHBACK")
        @Expose
        private String ESEWA_CASHBACK;
        @SerializedName("IME_Pay")
        @Expose
        private String ImePay;
        @SerializedName("IME_Pay_CASHBACK")
        @Expose
        private String ImePayCashback;
        @SerializedName("KHALTI")
        @Expose
        private String kHALTI;
        @SerializedName("KHALTI_CASHBACK")
        @Expose
        private String KHALTI_CASHBACK;
        /**
         * NCELL and NTC have no cashback counterpart, unlike ESEWA, IME_Pay and KHALTI above.
         */
        @SerializedName("NCELL")
        @Expose
        private String nCELL;
        @SerializedName("NTC")
        @Expose
        private String nTC;

        public String getESEWA() {
            return this.eSEWA;
        }

        public String getESEWA_CASHBACK() {
            return this.ESEWA_CASHBACK;
        }

        public String getImePay() {
            return this.ImePay;
        }

        public String getImePayCashback() {
            return this.ImePayCashback;
        }

        public String getKHALTI() {
            return this.kHALTI;
        }

        public String getKHALTI_CASHBACK() {
            return this.KHALTI_CASHBACK;
        }

        public String getNCELL() {
            return this.nCELL;
        }

        public String getNTC() {
            return this.nTC;
        }

        public void setESEWA(String eSEWA) {
            this.eSEWA = eSEWA;
        }

        public void setESEWA_CASHBACK(String esewaCashback) {
            this.ESEWA_CASHBACK = esewaCashback;
        }

        public void setImePay(String imePay) {
            this.ImePay = imePay;
        }

        public void setImePayCashback(String imePayCashback) {
            this.ImePayCashback = imePayCashback;
        }

        public void setKHALTI(String kHALTI) {
            this.kHALTI = kHALTI;
        }

        public void setKHALTI_CASHBACK(String khaltiCashback) {
            this.KHALTI_CASHBACK = khaltiCashback;
        }

        public void setNCELL(String nCELL) {
            this.nCELL = nCELL;
        }

        public void setNTC(String nTC) {
            this.nTC = nTC;
        }
    }

    /**
     * Container for the lists; each list is null, not empty, when its key is absent from the
     * response.
     */
    public class Results {
        @Expose
        @SerializedName("packages")
        private List<Package> packages = null;
        /**
         * Filled from "esewa_packages" and read through geteSewaPackages; there is no setter, so
         * outside deserialization it stays null.
         */
        @Expose
        @SerializedName("esewa_packages")
        private List<Package> eSewaPackages = null;
        @Expose

        @SerializedName("payment_discount_percentage")
        private PaymentDiscountPercentage paymentDiscountPercentage;
        /**
         * Plain names of payment options as strings; their relation to the keys in
         * PaymentDiscountPercentage is not enforced here.
         */
        @Expose
        @SerializedName("payment_options")
        private List<String> paymentOptions = null;

        public List<Package> getPackages() {
            return this.packages;
        }

        public PaymentDiscountPercentage getPaymentDiscountPercentage() {
            return this.paymentDiscountPercentage;
        }

        public List<String> getPaymentOptions() {
            return this.paymentOptions;
        }

        public List<Package> geteSewaPackages() {
            return eSewaPackages;
        }

        public void setPackages(List<Package> packages) {
            this.packages = packages;
        }

        public void setPaymentDiscountPercentage(PaymentDiscountPercentage paymentDiscountPercentage) {
            this.paymentDiscountPercentage = paymentDiscountPercentage;
        }

        public void setPaymentOptions(List<String> paymentOptions) {
            this.paymentOptions = paymentOptions;
        }
    }
}
