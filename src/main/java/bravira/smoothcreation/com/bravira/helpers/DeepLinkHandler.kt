/*
 * Turns a deep-link string into in-app navigation or playback, and builds shareable short links in
 * the same string form. openDeepLink splits the link into a content type and id, then either
 * builds a detail fragment and shows it on the DashboardActivity after 300 ms, or starts a detail
 * request whose JSON returns through onSuccess or onError. onSuccess picks a model from the
 * response's "extra" field and either opens a movie detail screen or hands the parsed object to
 * dispatchContent, which wraps it for the player or karaoke screen. Movie links first load the
 * home list, then request the movie itself. Every delayed action casts the held activity to
 * DashboardActivity.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.navigationInfoParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.JsonObject
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.ShareLinkCallback
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.fragments.ArtistDetailFragment
import bravira.smoothcreation.com.bravira.fragments.MediaContentDetailFragment
import bravira.smoothcreation.com.bravira.fragments.MovieDetailFragment
import bravira.smoothcreation.com.bravira.fragments.MoviesFragment
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel
import bravira.smoothcreation.com.bravira.model.RadioModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher
import bravira.smoothcreation.com.bravira.webserivces.MovieListRequest
import bravira.smoothcreation.com.bravira.webserivces.ResponseCallback

/**
 * Acts as the ContentCallback for every detail fetcher it creates, so all detail responses return
 * to onSuccess or onError on this object.
 */
class DeepLinkHandler(private val activity: Activity) : ContentDetailFetcher.ContentCallback {

    /**
     * Overwritten by each parseLink call and read by the request methods to build their URLs; a
     * second openDeepLink before the first response arrives replaces them.
     */
    private var contentType = ""
    private var contentId = ""
    /**
     * Holds the most recent fetcher; its results arrive through this object's callback methods.
     */
    private var apiRequest: ContentDetailFetcher? = null
    private var dynamicLink: String = ""
    /**
     * One dialog shared by all requests: shown by requestHome, requestKaraoke, requestRadio and
     * requestSong, and dismissed in dispatchContent, onSuccess, onError and the home-list failure
     * path.
     */
    private val progressDialog: LoadingDialog = LoadingDialog(activity)

    /**
     * dispatchContent reads AppUtils.instance for the section type, so it is initialised with this
     * activity before any link is handled.
     */
    init {
        AppUtils.init(activity)
    }

    /**
     * Wraps one parsed detail model in a single-item player queue: a song sets player type 0, a
     * radio station player type 1, and a HomeModel.Datum goes to the karaoke player and returns
     * early.
     */
    private fun dispatchContent(result: Any) {
        try {

            val musicDataContractor = MusicDataContractor()
            val songsList = ArrayList<MusicDataContractor.SongContractor>()
            // Dismissed before branching so the dialog also closes on the karaoke path, which
            // returns early.
            progressDialog.dismiss()


            // When the track section is Album and albumName is null or empty, the song name fills
            // the album field, and the marker is -2 instead of -1; for example, a null albumName
            // in the Album section yields the song's own name as its album.
            if (result is PlaylistInfoModel.Song) {
                musicDataContractor.setPlayerType(0)
                songsList.add(
                    musicDataContractor.SongContractor(
                        result.name ?: "",
                        result.artist ?: "",
                        if (AppUtils.instance.getSectionType("track")==  AppConstants.SectionType.Album && result.albumName?.isEmpty()?:true) result.name?:"" else result.albumName
                        ?: "",
                        result.songId?.toInt() ?: 0,
                        result.albumId?.toInt() ?: 0,
                        result.streamRegular ?: "",
                        result.streamHd ?: "",
                        result.streamLow ?: "",
                        result.artworkLarge ?: "",
                        result.artwork ?: "",
                        AppConstants.songSource(),
                        result.isFav,
                        result.download_reg?:"",
                        result.download_hd?:"",
                        result.lyrics?:"",
                        if(AppUtils.instance.getSectionType("track")==  AppConstants.SectionType.Album)-2 else -1,
                        "",
                        ""
                    )
                )
            } else if (result is RadioModel.Datum) {
                // A station has one stream URL, so it fills the regular, HD and low slots, its
                // artwork fills both sizes, and both ids are 0.
                musicDataContractor.setPlayerType(1)
                songsList.add(
                    musicDataContractor.SongContractor(
                        result.name ?: "",
                        result.station ?: "",
                        "",
                        0,
                        0,
                        result.streamUrl ?: "",
                        result.streamUrl ?: "",
                        result.streamUrl ?: "",
                        result.artwork ?: "",
                        result.artwork ?: "",
                        AppConstants.songSource(),
                        false,
                        "",
                        "",
                        "",
                        -1, "", ""
                    )
                )

            } else if (result is HomeModel.Datum) {
                // The karaoke list holds only this item, starting at index 0; the return skips the
                // music queue setup below.
                val karaokeDataContractor =
                    KaraokeDataContractor(0, arrayListOf<HomeModel.Datum>(result))
                Handler().postDelayed({
                    (getActivity() as DashboardActivity).playKaraoke(karaokeDataContractor)
                }, 500)
                return
            }

            // The queue starts at its only entry.
            musicDataContractor.setCurrentPosition(0)
            musicDataContractor.setSongContractors(songsList)
            musicDataContractor.setId(0)

            // The no-argument Handler posts to the current thread's looper, and playback starts
            // 500 ms later.
            Handler().postDelayed({
                (getActivity() as DashboardActivity).playSong(
                    AppConstants.playerTag(),
                    musicDataContractor
                )
            }, 500)
        } catch (e: Exception) {
            // Covers only building the queue; exceptions thrown inside the posted lambdas happen
            // later and are not caught here.
            Toast.makeText(
                activity,
                "Could not complete your task at the moment",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * Loads the movie list first, stores its extraInfo on MoviesFragment's shared field, then
     * requests the movie; the dialog shown here stays open through requestMovie, which does not
     * show it again.
     */
    private fun requestHome() {
        progressDialog.show()
        val loadMovies = MovieListRequest(activity, object : ResponseCallback {
            override fun onResult(status: AppConstants.ResultStatus, result: Any?) {
                if (status === AppConstants.ResultStatus.SUCCESS) {
                    if (result is HomeModel) {
                        MoviesFragment.extraInfo = result.extraInfo
                        requestMovie()
                    }
                } else if (status === AppConstants.ResultStatus.FAILURE) {
                    progressDialog.dismiss()
                    Toast.makeText(
                        getActivity(),
                        "Could not complete your task at the moment.Please try again later.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
        loadMovies.loadMovies(true)
    }

    // The link has the form <prefix><type>/<id>
    private fun parseLink() {
        // For example, prefix plus "song/42" splits into ["song", "42"], giving type "song" and id
        // "42"; any other part count, such as "song/42/x", leaves the id empty. replace removes
        // every occurrence of the prefix, not only a leading one.
        val parts = dynamicLink.replace(AppConstants.deepLinkPrefix(), "").split("/")
        contentType = parts[0]
        if (parts.size == 2) {
            contentId = parts[1]
        } else contentId = ""
    }

    private fun requestKaraoke() {
        // Each request method builds baseUrl plus "<kind>/get?id=" plus contentId and passes a
        // kind string as the fetcher's last argument.
        val url = AppConstants.baseUrl() + "karaoke/get?id=" + contentId

        apiRequest = ContentDetailFetcher(activity, url, this, "karaoke")
        progressDialog.show()
    }

    /**
     * Shows no dialog itself, since it is only reached from requestHome, which already opened it.
     */
    private fun requestMovie() {
        val url = AppConstants.baseUrl() + "movie/get?id=" + contentId

        apiRequest = ContentDetailFetcher(activity, url, this, "movie")
    }

    private fun requestRadio() {
        val url = AppConstants.baseUrl() + "radio/get?id=" + contentId

        apiRequest = ContentDetailFetcher(activity, url, this, "radio")
        progressDialog.show()
    }

    private fun requestSong() {
        val url = AppConstants.baseUrl() + "song/get?id=" + contentId

        apiRequest = ContentDetailFetcher(activity, url, this, "Song")
        progressDialog.show()
    }

    /**
     * The lambdas call this and cast the result to DashboardActivity.
     */
    fun getActivity(): Activity {
        return activity
    }

    /**
     * Dismisses the dialog first, then parses "results" into a model chosen by the
     * case-insensitive "extra" value, which is "" when the field or the whole object is missing.
     */
    override fun onSuccess(jsonObject: JsonObject?) {
        progressDialog.dismiss()
        try {
            val type = if (jsonObject?.has("extra") == true) jsonObject["extra"]?.asString else ""
            val json = jsonObject?.getAsJsonObject("results")
            val response: Any
            if (type.equals("song", true)) {
                response = Gson().fromJson(json.toString(), PlaylistInfoModel.Song::class.java)
            } else if (type.equals("radio", true)) {
                response = Gson().fromJson(json.toString(), RadioModel.Datum::class.java)
            } else if (type.equals("movie", true)) {
                // The movie screen opens only when the current screen tag is empty; otherwise the
                // response is dropped.
                if (DashboardActivity.currentScreenTag().equals("", true)) {
                    val response2 = Gson().fromJson(json.toString(), HomeModel.Datum::class.java)
                    val movieDetailFragment = MovieDetailFragment().newInstance(response2)

                    Handler().postDelayed({
                        (getActivity() as DashboardActivity).apply {
                            setStatusBarColor(Color.BLACK)
                            setTabColors(true, AppConstants.tabColorMode())
                            showFragment(movieDetailFragment!!, true)
                        }
                    }, 300)
                }
                // Movies never reach dispatchContent, whether or not the screen opened.
                return
            } else if (DashboardActivity.currentScreenTag().equals("", true)) {
                response = Gson().fromJson(json?.toString(), HomeModel.Datum::class.java)
            } else return



            dispatchContent(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                activity,
                "Could not complete your task at the moment",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * Album, artist and playlist links become fragments whose bundle carries the numeric id, the
     * type and an autoStart flag of false; movie, radio, song and karaoke links start network
     * requests instead.
     */
    fun openDeepLink(dynamicLink: String) {
        this.dynamicLink = dynamicLink
        parseLink()
        // Never changed, so showFragment always receives true; the bundle's keyAutoStart value is
        // set separately.
        var autoStart = true
        var fragment1: Fragment? = null
        var isRequestSent = false
        if (contentType == AppConstants.typeAlbum()) {
            fragment1 = MediaContentDetailFragment().newInstance()
            val bundle = Bundle()
            // contentId must be numeric for these types, since toInt() runs on it directly.
            bundle.putInt(AppConstants.keyContentId(), contentId.toInt())
            bundle.putString(AppConstants.keyContentType(), AppConstants.typeAlbum())
            bundle.putBoolean(AppConstants.keyAutoStart(), false)
            fragment1?.setArguments(bundle)
        } else if (contentType == AppConstants.typeArtist()) {
            fragment1 = ArtistDetailFragment().newInstance()
            val bundle = Bundle()
            bundle.putInt(AppConstants.keyContentId(), contentId.toInt())
            bundle.putString(AppConstants.keyContentType(), AppConstants.typeArtist())
            bundle.putBoolean(AppConstants.keyAutoStart(), false)
            fragment1?.setArguments(bundle)
        } else if (contentType == AppConstants.typeMovie()) {
            requestHome()
            isRequestSent = true
        } else if (contentType == AppConstants.typeRadio()) {
            requestRadio()
            isRequestSent = true
        } else if (contentType == AppConstants.typePlaylist()) {
            fragment1 = MediaContentDetailFragment().newInstance()
            val bundle = Bundle()
            bundle.putInt(AppConstants.keyContentId(), contentId.toInt())
            bundle.putString(AppConstants.keyContentType(), AppConstants.typePlaylist())
            bundle.putBoolean(AppConstants.keyAutoStart(), false)
            fragment1?.setArguments(bundle)
        } else if (contentType == AppConstants.typeSong()) {
            requestSong()
            isRequestSent = true
        } else if (contentType == AppConstants.typeKaraoke()) {
            requestKaraoke()
            isRequestSent = true
        }

        // An unmatched type shows a toast; request types return silently, and their results come
        // through the callbacks.
        if (fragment1 == null) {
            if (!isRequestSent) {
                Toast.makeText(
                    activity,
                    "Could not complete your task at the moment.",
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }
        // Copied to a val so the lambda captures a non-null Fragment, because a captured var is
        // not smart-cast.
        val fragment = fragment1
        Handler().postDelayed({
            (getActivity() as DashboardActivity).showFragment(fragment, autoStart)
        }, 300)

    }

    /**
     * Builds the long link in the same <prefix><type>/<id> form that parseLink reads, for example
     * "song" and 42 giving prefix plus "song/42", then asks Firebase Dynamic Links for a short
     * link with social preview tags, forced redirect and Android and iOS parameters.
     */
    fun createShareLink(
        sectionType: String,
        id: Int,
        title: String,
        albumart: String,
        mListener: ShareLinkCallback
    ) {
        // Catches only errors raised while building the request; the asynchronous outcome is
        // reported to the listeners added below.
        try {

            val link = "${AppConstants.deepLinkPrefix()}${sectionType}/${id}"

            val shareLinkBuilder = Firebase.dynamicLinks.shortLinkAsync {

                socialMetaTagParameters {
                    setTitle(title)
                    imageUrl = Uri.parse(albumart)
                }
                longLink = Uri.parse(link)

                navigationInfoParameters { forcedRedirectEnabled = true }

                domainUriPrefix = "https://links.example"

                // The Android parameters use this app's own package name.
                androidParameters(getActivity().packageName ?: "") {
                    minimumVersion = 71
                    fallbackUrl = Uri.parse("https://app.example")
                }

                iosParameters("com.example.player.ios") {
                    setCustomScheme(AppConstants.iosCustomScheme())
                    appStoreId = "com.example.player"
                    fallbackUrl = Uri.parse("https://app.example")
                }

            }
            shareLinkBuilder.addOnSuccessListener(ShortLinkSuccessListener(mListener))
            shareLinkBuilder.addOnFailureListener(ShortLinkFailureListener(mListener))
        } catch (e: Exception) {
            DialogHelper.showToast(getActivity(), "Could not process your task at the moment.Please try again later.")
        }
    }

    /**
     * Closes the shared dialog opened by the request methods and tells the user the request
     * failed.
     */
    override fun onError() {
        progressDialog.dismiss()
        Toast.makeText(activity, "Could not complete your task at the moment", Toast.LENGTH_LONG).show()
    }

    /**
     * Passes only the short link Uri from the result on to the caller's callback.
     */
    private class ShortLinkSuccessListener(private val listener: ShareLinkCallback) :
        OnSuccessListener<ShortDynamicLink> {
        override fun onSuccess(result: ShortDynamicLink) {
            val shortLink = result.shortLink
            listener.onLinkCreated(shortLink)
        }
    }

    private class ShortLinkFailureListener(private val listener: ShareLinkCallback) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            throw NullPointerException()
        }
    }
}
