/*
 * Shows the details of one song, given by id, as a list, with a back button that returns to
 * whichever activity opened the fragment. onCreate copies the id, title, offline flag and origin
 * flag from the arguments. onCreateView binds the views and starts a request only for a positive
 * id. The request URL comes from the online or offline song-info base plus the id, and is sent
 * through SongInfoFetcher. The callback parses a SongInfoModel and fills HomeAdapter2, shows a
 * toast when there are no records, or shows an error dialog when parsing fails.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject

import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.PlayerActivity
import bravira.smoothcreation.com.bravira.adapter.HomeAdapter2
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.model.SongInfoModel
import bravira.smoothcreation.com.bravira.webserivces.SongInfoFetcher

class SongInfoFragment : Fragment() {

    private var titleText: TextView? = null
    private var backButton: ImageView? = null
    private var songList: RecyclerView? = null

    private var loadingDialog: LoadingDialog? = null

    private var rootView: View? = null
    private var songId: Int? = null
    /**
     * This defaults to false and is replaced only when arguments are present.
     */
    private var offlineMode: Boolean? = false
    private var songAdapter: HomeAdapter2? = null
    private var songTitle: String? = null
    private var fromPlayer: Boolean? = null

    fun newInstance(): SongInfoFragment = SongInfoFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments, songId stays null and the songId!! check in onCreateView throws, so
        // callers must always supply a bundle.
        if (args != null) {
            songId = args.getInt(AppConstants.IntentKeys.idKey(), 0)
            offlineMode = args.getBoolean(AppConstants.IntentKeys.offlineModeKey(), false)
            songTitle = args.getString(AppConstants.IntentKeys.titleKey())
            fromPlayer = args.getBoolean(AppConstants.IntentKeys.fromPlayerKey(), false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_songinfo, container, false)
        initViews()

        // The default id of 0 for a missing key fails this check, so no request is sent and the
        // list stays empty.
        if (songId!! > 0) fetchSongInfo()

        DashboardActivity.showInterstitialIfNeeded(context as AppCompatActivity)
        return rootView
    }

    private fun initViews() {
        // The dialog is created here so that fetchSongInfo, which runs after initViews, has an
        // instance to show.
        loadingDialog = LoadingDialog(context!!)

        titleText = rootView?.findViewById(R.id.tv_title_customtoolbar)
        backButton = rootView?.findViewById(R.id.iv_back_customtoolbar)
        songList = rootView?.findViewById(R.id.rv_songdetail)
        val bgView: ImageView? = rootView?.findViewById(R.id.ivbg_songinfo)

        songList?.layoutManager = LinearLayoutManager(context!!)
        titleText?.text = songTitle

        backButton?.setOnClickListener {
            // The flag decides which host activity to cast to; a mismatch between the flag and the
            // real host throws ClassCastException.
            if (fromPlayer!!) {
                (context!! as PlayerActivity).onBackPressed()
            } else {
                (context!! as DashboardActivity).onBackPressed()
            }
        }
    }

    private fun fetchSongInfo() {
        loadingDialog?.showLoader()

        // For example, with offlineMode true and id 7, the URL is the offline base string with "7"
        // appended.
        val baseUrl = if (offlineMode!!) AppConstants.IntentKeys.offlineSongInfoUrl() else AppConstants.IntentKeys.songInfoUrl()
        val url = baseUrl + songId
        val context = context!!

        val callback = object : SongInfoFetcher.SongInfoCallback {
            override fun onSongInfo(result: JsonObject) {
                loadingDialog?.hideLoader()
                // The loader is hidden before this check, so it is dismissed even when the
                // fragment has already detached.
                if (!isAdded) return

                try {
                    val model = Gson().fromJson(result, SongInfoModel::class.java)
                    // A null model or null results is turned into an exception so that it reaches
                    // the same error dialog as a parse failure.
                    val records = model?.results ?: throw NullPointerException()

                    if (records.size > 0) {
                        // After the first non-empty result, later results update the existing
                        // adapter instead of creating a new one.
                        songAdapter?.let {
                            it.updateData(records)
                        } ?: run {
                            songAdapter = HomeAdapter2(this@SongInfoFragment.context!!, records)
                            songList?.adapter = songAdapter
                        }
                    } else {
                        DialogHelper.showToast(this@SongInfoFragment.context!!, "No Song Info Available at the moment!")
                    }
                } catch (e: Exception) {
                    val message = getString(R.string.somethingwentwrong_message)
                    DialogHelper.showOptionalButtonsDialog(
                        this@SongInfoFragment.context!!, "Error", message, true, false, null
                    )
                    e.printStackTrace()
                }
            }

            override fun onError() {
                // A network error only dismisses the loader; the user sees no message.
                loadingDialog?.hideLoader()
            }
        }

        SongInfoFetcher(context, url, callback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
