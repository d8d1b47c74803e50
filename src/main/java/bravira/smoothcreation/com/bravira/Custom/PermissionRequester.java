package bravira.smoothcreation.com.bravira.Custom;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdsManager;

import bravira.smoothcreation.com.bravira.FavouriteCallbacks;

/**
 * Loads the native ads shown in the lists of users without a subscription (callers check the gate
 * first) and keeps the loaded manager for the adapters. count is the number of ads requested.
 */
public class PermissionRequester {
    private static NativeAdsManager nativeAdsManager;
    private final Context context;
    private final int count;

    public PermissionRequester(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    /** placementId is one of PermissionType's; the listener gets the manager once its ads are loaded. */
    public void request(final FavouriteCallbacks listener, String placementId) {
        AudienceNetworkAds.initialize(context);
        final NativeAdsManager manager = new NativeAdsManager(context, placementId, count);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                nativeAdsManager = manager;
                if (listener != null) listener.onAdsLoaded(manager);
            }

            @Override
            public void onAdError(AdError error) {
            }
        });
        manager.loadAds();
    }

    public void requestPermission(FavouriteCallbacks listener, String placementId) {
        request(listener, placementId);
    }

    public static NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    /** Ad placements, and the last loaded manager. */
    public static final class PermissionType {
        public static String audio() {
            return "YOUR_NATIVE_AD_PLACEMENT_ID";
        }

        public static String storagePermissions() {
            return "YOUR_FAVOURITES_NATIVE_AD_PLACEMENT_ID";
        }

        public static NativeAdsManager getNativeAdsManager() {
            return nativeAdsManager;
        }

        public static NativeAdsManager getAdsManager() {
            return nativeAdsManager;
        }
    }
}
