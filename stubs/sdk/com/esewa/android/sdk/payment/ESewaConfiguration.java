// Stand-in for the eSewa Android SDK, a vendor AAR that is not served and needs eSewa's servers: the merchant
// configuration passed to ESewaPaymentActivity.
package com.esewa.android.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class ESewaConfiguration implements Parcelable {
    private String clientId, secretKey, environment;

    public ESewaConfiguration() {}

    public ESewaConfiguration clientId(String clientId) { this.clientId = clientId; return this; }

    public ESewaConfiguration secretKey(String secretKey) { this.secretKey = secretKey; return this; }

    public ESewaConfiguration environment(String environment) { this.environment = environment; return this; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(clientId);
        out.writeString(secretKey);
        out.writeString(environment);
    }

    public static final Creator<ESewaConfiguration> CREATOR = new Creator<ESewaConfiguration>() {
        @Override
        public ESewaConfiguration createFromParcel(Parcel in) {
            return new ESewaConfiguration().clientId(in.readString()).secretKey(in.readString()).environment(in.readString());
        }

        @Override
        public ESewaConfiguration[] newArray(int size) { return new ESewaConfiguration[size]; }
    };
}
