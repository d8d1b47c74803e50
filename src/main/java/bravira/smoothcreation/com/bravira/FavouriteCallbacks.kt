package bravira.smoothcreation.com.bravira

import com.facebook.ads.NativeAdsManager

/** Screens that show native ads in their lists; PermissionRequester reports the loaded ads manager. */
interface FavouriteCallbacks {
    fun onAdsLoaded(manager: NativeAdsManager)

    fun onRefresh() {}

    fun onFavouriteChanged() {}
}
