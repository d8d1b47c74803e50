// Stand-in for Firebase Dynamic Links' DynamicLink and its builders (with the getters the ktx DSL needs):
// the "short" link is built locally, as the long-link form of the given parameters on domainUriPrefix.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private DynamicLink() {}

    public static final class Builder {
        private Uri longLink;
        private String domainUriPrefix;
        private final Uri.Builder params = new Uri.Builder();

        Builder() {}

        public Uri getLongLink() { return longLink; }
        public Builder setLongLink(Uri longLink) { this.longLink = longLink; return this; }
        public String getDomainUriPrefix() { return domainUriPrefix; }
        public Builder setDomainUriPrefix(String prefix) { this.domainUriPrefix = prefix; return this; }

        private Builder add(String key, Object value) {
            if (value != null) params.appendQueryParameter(key, String.valueOf(value));
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters p) { return add("st", p.b.title).add("si", p.b.imageUrl); }
        public Builder setNavigationInfoParameters(NavigationInfoParameters p) { return add("efr", p.b.forcedRedirect ? "1" : null); }
        public Builder setAndroidParameters(AndroidParameters p) {
            return add("apn", p.b.packageName).add("amv", p.b.minimumVersion == 0 ? null : p.b.minimumVersion).add("afl", p.b.fallbackUrl);
        }
        public Builder setIosParameters(IosParameters p) {
            return add("ibi", p.b.bundleId).add("ius", p.b.customScheme).add("isi", p.b.appStoreId).add("ifl", p.b.fallbackUrl);
        }

        /**
         * Unlike the library, which sends these parameters to Firebase's servers to get a
         * shortened link, this makes no network call and returns an already-complete task. For
         * example, prefix P, long link L and Android parameters for package p give P?link=E&apn=p,
         * where E is L as encoded by Uri.encode, so its colons and slashes become escapes.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (domainUriPrefix == null || longLink == null) {
                return Tasks.forException(new IllegalArgumentException("domainUriPrefix and longLink are required"));
            }
            String query = params.build().getEncodedQuery();
            final Uri shortLink = Uri.parse(domainUriPrefix).buildUpon()
                    .encodedQuery("link=" + Uri.encode(longLink.toString()) + (query != null ? "&" + query : "")).build();
            return Tasks.forResult(() -> shortLink);
        }
    }

    public static final class SocialMetaTagParameters {
        final Builder b;
        SocialMetaTagParameters(Builder b) { this.b = b; }

        public static final class Builder {
            String title;
            Uri imageUrl;
            public String getTitle() { return title; }
            public Builder setTitle(String title) { this.title = title; return this; }
            public Uri getImageUrl() { return imageUrl; }
            public Builder setImageUrl(Uri imageUrl) { this.imageUrl = imageUrl; return this; }
            public SocialMetaTagParameters build() { return new SocialMetaTagParameters(this); }
        }
    }

    public static final class NavigationInfoParameters {
        final Builder b;
        NavigationInfoParameters(Builder b) { this.b = b; }

        public static final class Builder {
            boolean forcedRedirect;
            public boolean getForcedRedirectEnabled() { return forcedRedirect; }
            public Builder setForcedRedirectEnabled(boolean enabled) { this.forcedRedirect = enabled; return this; }
            public NavigationInfoParameters build() { return new NavigationInfoParameters(this); }
        }
    }

    public static final class AndroidParameters {
        final Builder b;
        AndroidParameters(Builder b) { this.b = b; }

        public static final class Builder {
            final String packageName;
            int minimumVersion;
            Uri fallbackUrl;
            public Builder(String packageName) { this.packageName = packageName; }
            public int getMinimumVersion() { return minimumVersion; }
            public Builder setMinimumVersion(int version) { this.minimumVersion = version; return this; }
            public Uri getFallbackUrl() { return fallbackUrl; }
            public Builder setFallbackUrl(Uri url) { this.fallbackUrl = url; return this; }
            public AndroidParameters build() { return new AndroidParameters(this); }
        }
    }

    public static final class IosParameters {
        final Builder b;
        IosParameters(Builder b) { this.b = b; }

        public static final class Builder {
            final String bundleId;
            String customScheme;
            String appStoreId;
            Uri fallbackUrl;
            public Builder(String bundleId) { this.bundleId = bundleId; }
            public Builder setCustomScheme(String scheme) { this.customScheme = scheme; return this; }
            public String getAppStoreId() { return appStoreId; }
            public Builder setAppStoreId(String id) { this.appStoreId = id; return this; }
            public Uri getFallbackUrl() { return fallbackUrl; }
            public Builder setFallbackUrl(Uri url) { this.fallbackUrl = url; return this; }
            public IosParameters build() { return new IosParameters(this); }
        }
    }
}
