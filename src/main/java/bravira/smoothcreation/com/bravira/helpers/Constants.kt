/*
 * Maps the app's payment, URL and favourite-screen names onto values from AppConstants, reachable
 * from Java as static calls. Each getter reads through on every call and stores nothing. URL
 * getters join AppConstants.baseUrl() with a fixed path.
 */
package bravira.smoothcreation.com.bravira.helpers

/** Payment names, package URLs and the favourite screen's keys; values shared with AppConstants. */
object Constants {
    /**
     * Private alias for AppConstants.IntentKeys, so callers go through the named getters.
     */
    private val K = AppConstants.IntentKeys

    /**
     * These constants carry no values, so their ordinal order follows this declaration.
     */
    enum class FavouriteMode { Song, Album, Artist, Playlist, Karaoke, KaraokeArtist }
    enum class ContentType { Song, Karaoke }

    @JvmStatic fun paymentKhalti() = K.khaltiType
    @JvmStatic fun paymentEsewa() = K.esewaType
    @JvmStatic fun paymentImePay() = K.imePayType
    @JvmStatic fun paymentNcell() = K.ncellType
    /**
     * Plain concatenation with no separator, so the URL is well formed only if baseUrl() ends with
     * a slash.
     */
    @JvmStatic fun esewaCallbackUrl() = AppConstants.baseUrl() + "payment/esewa/callback"
    @JvmStatic fun termsUrl() = K.getTermsUrl()
    /**
     * The two package lists differ only in the type query value, local or international.
     */
    @JvmStatic fun localPackagesUrl() = AppConstants.baseUrl() + "package/list?type=local"
    @JvmStatic fun internationalPackagesUrl() = AppConstants.baseUrl() + "package/list?type=international"
    @JvmStatic fun extraWebUrl() = K.getTitleExtraKey()
    @JvmStatic fun extraPaymentType() = K.getCarrierKey()

    /**
     * Each getter pairs a short name with one AppConstants.IntentKeys value or a favourites URL.
     */
    object IntentKeys {
        @JvmStatic fun getFavouriteModeKey() = K.contentTypeKey()
        @JvmStatic fun getFavouriteSongsUrl() = AppConstants.baseUrl() + "favourite/songs"
        // The Tab variants return the karaoke lists: favourite/karaoke here, and
        // favourite/karaoke-artists two lines down.
        @JvmStatic fun getFavouriteSongsTabUrl() = AppConstants.baseUrl() + "favourite/karaoke"
        @JvmStatic fun getFavouriteArtistsUrl() = AppConstants.baseUrl() + "favourite/artists"
        @JvmStatic fun getFavouriteArtistsTabUrl() = AppConstants.baseUrl() + "favourite/karaoke-artists"
        @JvmStatic fun getFavouriteAlbumsUrl() = AppConstants.baseUrl() + "favourite/albums"
        @JvmStatic fun getFavouritePlaylistsUrl() = AppConstants.baseUrl() + "favourite/playlists"
        @JvmStatic fun getContentIdKey() = K.idKey()
        @JvmStatic fun getContentTypeKey() = K.typeKey()
        @JvmStatic fun getContentNameKey() = K.titleKey()
        @JvmStatic fun getArtistIdKey() = K.artistIdKey()
        @JvmStatic fun getArtistNameKey() = K.keyArtistName()
        @JvmStatic fun getFromPlayerKey() = K.keyFromPlayer
        @JvmStatic fun getSongIdsKey() = K.keySongIds
        @JvmStatic fun getSourceType() = K.songSource()
        @JvmStatic fun getDownloadPath() = K.songType
        @JvmStatic fun getPlaySongAction() = K.playAction()
        @JvmStatic fun getFavouriteAction() = K.favouriteAction()
        @JvmStatic fun getAddToPlaylistAction() = K.addToPlaylistMethod()
        @JvmStatic fun getSimilarAction() = K.similarSongsAction()
        @JvmStatic fun getAlbumAction() = K.similarAlbumsAction()
        @JvmStatic fun getArtistAction() = K.songDetailAction()
        @JvmStatic fun getArtistDetailAction() = K.singerAction()
    }

    /**
     * This is a plain nested object named Companion, not a companion object, so Kotlin callers
     * must write Constants.Companion.getBaseUrl() in full.
     */
    object Companion {
        @JvmStatic fun getBaseUrl() = AppConstants.baseUrl()
    }
}
