/*
 * Shows one artist's details: onCreate reads an artist id, or a comma-separated id list, from the
 * arguments, and onCreateView inflates the layout, binds the views, starts the fetch and asks
 * DashboardActivity whether to show an interstitial. bindViews must run before loadArtistInfo,
 * because it creates the loading dialog that the fetch shows and dismisses. When the fetch
 * succeeds, the JSON is parsed with Gson into ArtistInfoModel and bindArtistInfo copies the first
 * data entry into the text views and the artwork image. A parse failure or any other exception in
 * that step shows an error dialog instead.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.PlayerActivity
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.model.ArtistInfoModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher
import java.util.HashMap

class ArtistInfoFragment : Fragment() {
    private var rootView: View? = null
    private var elapsedTimeView: TextView? = null
    private var backButton: ImageView? = null
    private var albumArt: ImageView? = null
    private var noKaraoke: TextView? = null
    private var karaokeContainer: LinearLayout? = null
    private var nameText: TextView? = null
    private var albumsCount: TextView? = null
    private var tracksCount: TextView? = null
    private var bio: TextView? = null
    /**
     * The -1 is replaced in onCreate, where Bundle.getInt gives 0 for a missing key, so an absent
     * id falls through to the id-list branch.
     */
    private var artistId: Int? = -1
    private var requestUrl: String? = null
    private var loadingDialog: LoadingDialog? = null
    private var artistIdsText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        artistId = arguments?.getInt(AppConstants.IntentKeys.artistIdKey())
        artistIdsText = arguments?.getString(AppConstants.IntentKeys.artistIdsKey())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_artistinfo, container, false)
        bindViews()
        loadArtistInfo()
        DashboardActivity.showInterstitialIfNeeded(context as AppCompatActivity)
        return rootView
    }

    private fun loadArtistInfo() {
        // A positive id wins: artistId 7 gives "7". With artistId 0 and artistIdsText "12,34",
        // only the first entry "12" is kept, and it is also written back to artistIdsText.
        val artId = if (artistId!! > 0) Integer.toString(artistId!!) else {
            if (artistIdsText.toString().contains(",")) artistIdsText = artistIdsText.toString().split(",").toTypedArray()[0]
            artistIdsText.toString()
        }
        loadingDialog?.show()
        // The id is appended directly to the base URL, so the base must already end where the id
        // belongs.
        requestUrl = AppConstants.IntentKeys.artistInfoUrl() + artId
        ContentDetailFetcher(requireContext(), requestUrl!!, object : ContentDetailFetcher.ContentCallback {
            override fun onSuccess(obj: JsonObject?) {
                // The dialog is dismissed before the isAdded check so it closes even when the
                // fragment has been detached; the early return keeps requireContext from throwing
                // on a detached fragment.
                loadingDialog?.dismiss()
                if (!isAdded) return
                try {
                    val detailModel = Gson().fromJson(obj, ArtistInfoModel::class.java)
                    bindArtistInfo(detailModel)
                } catch (e: JsonParseException) {
                    DialogHelper.showOptionalButtonsDialog(requireContext(), "Error", getString(R.string.parse_error), true, false, null)
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                    DialogHelper.showOptionalButtonsDialog(requireContext(), "Error", getString(R.string.somethingwentwrong_message), true, false, null)
                }
            }

            // A network failure only closes the dialog; no message is shown to the user.
            override fun onError() {
                loadingDialog?.dismiss()
            }
        })
    }

    private fun bindViews() {
        rootView?.findViewById<ImageView>(R.id.iv_bg_songinfo)
        albumArt = rootView?.findViewById(R.id.iv_popup_item_albumart)
        rootView?.findViewById<TextView>(R.id.tv_popup_item_artist)
        noKaraoke = rootView?.findViewById(R.id.tv_artistinfo_nokaraoke)
        karaokeContainer = rootView?.findViewById(R.id.container_karaokecount)
        nameText = rootView?.findViewById(R.id.tv_artistinfo_name)
        albumsCount = rootView?.findViewById(R.id.tv_artistinfo_totalalbums)
        tracksCount = rootView?.findViewById(R.id.tv_artistinfo_notracks)
        bio = rootView?.findViewById(R.id.tv_artistinfo_bio)
        rootView?.findViewById<TextView>(R.id.tv_popup_item_album)
        loadingDialog = LoadingDialog(requireContext())
        // This is the toolbar title, which bindArtistInfo sets to the artist name.
        elapsedTimeView = rootView?.findViewById(R.id.tv_title_customtoolbar)
        backButton = rootView?.findViewById(R.id.iv_back_customtoolbar)
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The fragment can be hosted by either activity
                try {
                    (context as DashboardActivity?)!!.onBackPressed()
                } catch (e: Exception) {
                    // Runs only when the context is not a DashboardActivity; if it is not a
                    // PlayerActivity either, the exception is swallowed and the click does
                    // nothing.
                    try {
                        (context as PlayerActivity?)!!.onBackPressed()
                    } catch (ex: Exception) {
                    }
                }
            }
        })
    }

    private fun bindArtistInfo(info: ArtistInfoModel?) {
        val name: String
        val bioDetail: String
        val albumCount: String
        val trackCount: String
        val noOfKaraoke: Int
        // Only the first data item of the first result is used; an empty list throws here and ends
        // in the generic error dialog.
        val InfoModel = info!!.results!![0].data!![0]
        // Missing name, bio and track count display "-", a missing album count displays an empty
        // string, and a missing karaoke count counts as 0.
        name = InfoModel?.name ?: "-"
        bioDetail = InfoModel?.bio?.toString() ?: "-"
        trackCount = InfoModel?.noTracks?.toString() ?: "-"
        albumCount = InfoModel?.noAlbums?.toString() ?: ""
        noOfKaraoke = InfoModel?.noOfKaraoke ?: 0
        nameText?.text = name
        elapsedTimeView?.text = name
        albumsCount?.text = albumCount
        try {
            // A count of 3 shows the container with "3" in noKaraoke; 0 or a missing value hides
            // the whole container.
            if (noOfKaraoke > 0) {
                karaokeContainer?.visibility = View.VISIBLE
                noKaraoke?.text = noOfKaraoke.toString()
            } else {
                karaokeContainer?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tracksCount?.text = trackCount
        bio?.text = bioDetail

        AppUtils.instance.loadImage(requireContext(), InfoModel?.artworkWeb.toString(), albumArt as View)
    }

    private val viewCache = HashMap<Int, View?>()

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Returns a fragment with no arguments, so the artist id keys read in onCreate must come from
     * a Bundle the caller attaches.
     */
    fun newInstance(): ArtistInfoFragment {
        return ArtistInfoFragment()
    }
}
