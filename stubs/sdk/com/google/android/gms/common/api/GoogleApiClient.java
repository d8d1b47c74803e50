// Stand-in for Play services' GoogleApiClient (play-services-base), which needs Google Play services: connects to
// nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private GoogleApiClient() {}

    public static final class Builder {
        public Builder(Context context) {}

        public <O> Builder addApi(Api<O> api, O options) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(); }
    }
}
