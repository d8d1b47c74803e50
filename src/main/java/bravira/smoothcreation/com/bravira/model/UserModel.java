/*
 * Holds the parsed JSON reply describing a user. The outer class carries code, message, status and
 * a results object, and Results carries account data plus a packages object that splits into a
 * song subscription and a karaoke subscription. Gson reads each field through its @SerializedName
 * key and builds the nested Results, Packages, Song and Karaoke objects from the matching nested
 * JSON objects. Any key missing from the reply leaves its field null, and each getter returns the
 * stored reference unchanged.
 */
package bravira.smoothcreation.com.bravira.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Declared final, so it can't be subclassed to add fields; every member is a plain field accessor.
 */
public final  class UserModel {

    /**
     * This code is an Integer, while the code inside Results is a String, so the two cannot be
     * compared without converting one of them.
     */
    @SerializedName("code")
    @Expose
    private  Integer code;

    @SerializedName("message")
    @Expose
    private  String message;

    /**
     * Null when the reply carries no results object, so callers must check it before reaching any
     * nested package.
     */
    @SerializedName("results")
    @Expose
    private  Results results;

    @SerializedName("status")
    @Expose
    private  String status;

    public final  Integer getCode() {
        return code;
    }

    public final  String getMessage() {
        return message;
    }

    public final  Results getResults() {
        return results;
    }

    public final  String getStatus() {
        return status;
    }

    public final  void setCode( Integer code) {
        this.code = code;
    }

    public final  void setMessage( String message) {
        this.message = message;
    }

    public final  void setResults( Results results) {
        this.results = results;
    }

    public final  void setStatus( String status) {
        this.status = status;
    }


    /**
     * A non-static inner class, and Packages, Song and Karaoke are inner to it in turn. Creating
     * one in code therefore needs an enclosing instance, as in results.new Packages().
     */
    public final class Results {

        @SerializedName("access_token")
        @Expose
        private  String accessToken;
        /**
         * Boxed Boolean, so it has three states: true, false, and null when the key is absent.
         * Unboxing null in an if test throws NullPointerException.
         */
        @SerializedName("app_force_update")
        @Expose
        private Boolean appForceUpdate;
        /**
         * Typed as Object, so Gson picks the Java type from the JSON. By default a string stays a
         * String, a number becomes a Double (3 arrives as 3.0), and an object becomes a map, so
         * callers must check the runtime type.
         */
        @SerializedName("app_version")
        @Expose
        private Object appVersion;
        @SerializedName("avatar")
        @Expose
        private  String avatar;
        @SerializedName("code")
        @Expose
        private  String code;
        @SerializedName("created_at")
        @Expose
        private  String createdAt;
        @SerializedName("email")
        @Expose
        private  String email;
        /**
         * The field's spelling has no effect on parsing, since the key read is mobile_ntc; the
         * accessor names keep the same spelling.
         */
        @SerializedName("mobile_ntc")
        @Expose
        private  String mobie_ntc;
        @SerializedName("mobile")
        @Expose
        private  String mobile;
        /**
         * The karaoke and song entries are read independently, so either one can be null while the
         * other is filled.
         */
        @SerializedName("packages")
        @Expose
        private  Packages packages;
        @SerializedName("role_id")
        @Expose
        private  String roleId;
        @SerializedName("role_text")
        @Expose
        private  String roleText;
        /**
         * Read from the key token, separately from access_token above. Both are stored as given,
         * and nothing here relates them.
         */
        @SerializedName("token")
        @Expose
        private  String token;
        @SerializedName("user_id")
        @Expose
        private  Integer userId;
        /**
         * Starts as an empty string when created through the constructor. A message key in the
         * reply overwrites it, including with null.
         */
        @SerializedName("message")
        @Expose
        private  String message = "";

        public final  String getAccessToken() {
            return accessToken;
        }

        public final Boolean getAppForceUpdate() {
            return appForceUpdate;
        }

        public final Object getAppVersion() {
            return appVersion;
        }

        public final  String getAvatar() {
            return avatar;
        }

        public final  String getCode() {
            return code;
        }

        public final  String getCreatedAt() {
            return createdAt;
        }

        public final  String getEmail() {
            return email;
        }

        public final  String getMessage() {
            return message;
        }

        public final  String getMobie_ntc() {
            return mobie_ntc;
        }

        public final  String getMobile() {
            return mobile;
        }

        public final  Packages getPackages() {
            return packages;
        }

        public final  String getRoleId() {
            return roleId;
        }

        public final  String getRoleText() {
            return roleText;
        }

        public final  String getToken() {
            return token;
        }

        public final  Integer getUserId() {
            return userId;
        }

        public final  void setAccessToken( String accessToken) {
            this.accessToken = accessToken;
        }

        public final  void setAppForceUpdate( Boolean appForceUpdate) {
            this.appForceUpdate = appForceUpdate;
        }

        public final  void setAppVersion( Object appVersion) {
            this.appVersion = appVersion;
        }

        public final  void setAvatar( String avatar) {
            this.avatar = avatar;
        }

        public final  void setCode( String code) {
            this.code = code;
        }

        public final  void setCreatedAt( String createdAt) {
            this.createdAt = createdAt;
        }

        public final  void setEmail( String email) {
            this.email = email;
        }

        public final  void setMessage( String message) {
            this.message = message;
        }

        public final  void setMobie_ntc( String mobie_ntc) {
            this.mobie_ntc = mobie_ntc;
        }

        public final  void setMobile( String mobile) {
            this.mobile = mobile;
        }

        public final  void setPackages( Packages packages) {
            this.packages = packages;
        }

        public final  void setRoleId( String roleId) {
            this.roleId = roleId;
        }

        public final  void setRoleText( String roleText) {
            this.roleText = roleText;
        }

        public final  void setToken( String token) {
            this.token = token;
        }

        public final  void setUserId( Integer userId) {
            this.userId = userId;
        }


        /**
         * Groups the two package kinds; it holds only references to Song and Karaoke and adds no
         * logic.
         */
        public final class Packages {

            @SerializedName("karaoke")
            @Expose
            private  Karaoke karaoke;
            @SerializedName("song")
            @Expose
            private  Song song;

            public final  Karaoke getKaraoke() {
                return karaoke;
            }

            public final  Song getSong() {
                return song;
            }

            public final  void setKaraoke( Karaoke karaoke) {
                this.karaoke = karaoke;
            }

            public final  void setSong( Song song) {
                this.song = song;
            }

        }

        /**
         * Describes the song package. Unlike Karaoke, it also carries a payment method, a payment
         * token and the recurring flag.
         */
        public final class Song {

            /**
             * Kept as the raw String from the reply, whereas SubscribeResponseModel types the same
             * key as Integer. The two expiry values must be converted before they can be compared.
             */
            @SerializedName("expiry_datetime")
            @Expose
            private  String expiryDatetime;
            @SerializedName("name")
            @Expose
            private  String name;
            @SerializedName("package_id")
            @Expose
            private  Integer packageId;
            @SerializedName("payment_method")
            @Expose
            private  String paymentMethod;
            /**
             * Reads the token key inside the song object, not the token of Results; only the Java
             * field name tells them apart.
             */
            @SerializedName("token")
            @Expose
            private  String paymentToken;
            @SerializedName("status")
            @Expose
            private  String status;
            @SerializedName("subscribed_date")
            @Expose
            private  String subscribedDate;
            /**
             * Boxed Integer read from has_recurring, so it is null when the key is absent. The int
             * field for the same key in SubscribeResponseModel reads 0 in that case instead.
             */
            @SerializedName("has_recurring")
            @Expose
            private Integer isrecurring;

            public final  String getExpiryDatetime() {
                return expiryDatetime;
            }

            /**
             * Can return null, so unboxing needs a null check first, and comparing values needs
             * equals rather than ==.
             */
            public final  Integer getIsrecurring() {
                return isrecurring;
            }

            public final  String getName() {
                return name;
            }

            public final  Integer getPackageId() {
                return packageId;
            }

            public final  String getPaymentMethod() {
                return paymentMethod;
            }

            public final  String getPaymentToken() {
                return paymentToken;
            }

            public final  String getStatus() {
                return status;
            }

            public final  String getSubscribedDate() {
                return subscribedDate;
            }

            public final  void setExpiryDatetime( String expiryDatetime) {
                this.expiryDatetime = expiryDatetime;
            }

            public final  void setIsrecurring( Integer isrecurring) {
                this.isrecurring = isrecurring;
            }

            public final  void setName( String name) {
                this.name = name;
            }

            public final  void setPackageId( Integer packageId) {
                this.packageId = packageId;
            }

            public final  void setPaymentMethod( String paymentMethod) {
                this.paymentMethod = paymentMethod;
            }

            public final  void setPaymentToken( String paymentToken) {
                this.paymentToken = paymentToken;
            }

            public final  void setStatus( String status) {
                this.status = status;
            }

            public final  void setSubscribedDate( String subscribedDate) {
                this.subscribedDate = subscribedDate;
            }
        }


        /**
         * Holds the karaoke package with only a name, package id, status and the two date strings.
         * It has no payment or recurring fields, so those keys are ignored if the reply includes
         * them.
         */
        public final class Karaoke {

            @SerializedName("expiry_datetime")
            @Expose
            private  String expiryDatetime;
            @SerializedName("name")
            @Expose
            private  String name;
            @SerializedName("package_id")
            @Expose
            private  Integer packageId;
            @SerializedName("status")
            @Expose
            private  String status;
            @SerializedName("subscribed_date")
            @Expose
            private  String subscribedDate;

            public final  String getExpiryDatetime() {
                return expiryDatetime;
            }

            public final  String getName() {
                return name;
            }

            public final  Integer getPackageId() {
                return packageId;
            }

            public final  String getStatus() {
                return status;
            }

            public final  String getSubscribedDate() {
                return subscribedDate;
            }
            public final  void setExpiryDatetime( String expiryDatetime) {
                this.expiryDatetime = expiryDatetime;
            }
            public final  void setName( String name) {
                this.name = name;
            }

            public final  void setPackageId( Integer packageId) {
                this.packageId = packageId;
            }

            public final  void setStatus( String status) {
                this.status = status;
            }

            public final  void setSubscribedDate( String subscribedDate) {
                this.subscribedDate = subscribedDate;
            }
        }

    }
}
