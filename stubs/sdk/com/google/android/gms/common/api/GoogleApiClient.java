// Stand-in for Play services' GoogleApiClient (play-services-base), which needs Google Play services: holds the
// added APIs and connects to nothing.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    private final Map<Api<?>, Object> apis;

    private GoogleApiClient(Map<Api<?>, Object> apis) { this.apis = apis; }

    public static final class Builder {
        private final Map<Api<?>, Object> apis = new HashMap<>();

        public Builder(Context context) {}

        public <O> Builder addApi(Api<O> api, O options) { apis.put(api, options); return this; }

        public GoogleApiClient build() { return new GoogleApiClient(apis); }
    }
}
