/*
 * Shows the items of one genre or language section in a list, with pull-to-refresh and an empty or
 * error message in place of the list when there is nothing to show. onCreate reads the section id,
 * type and title from the arguments. onCreateView then binds the views, the Gson instance and the
 * remote config in initViews before loadSection runs. loadSection picks the genre or language
 * endpoint, appends the section id to build requestUrl, and fetchSections sends it through
 * ContentDetailFetcher. The callback parses the JSON into HomeModel and either installs a new
 * HomeAdapter4 or shows the no-data layout. A pull-to-refresh re-sends whatever requestUrl was
 * last built.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonObject

import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.HomeAdapter4
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.webserivces.ContentDetailFetcher

class SectionDetailFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var noDataLayout: LinearLayout? = null
    private var noDataText: TextView? = null
    private var closeButton: ImageView? = null
    private var titleText: TextView? = null

    private var sectionId: Int? = null
    private var sectionType: String? = null
    private var sectionTitle: String? = null

    private var requestUrl: String? = null
    private var endpoint: String? = null

    var adapter: HomeAdapter4? = null
    var homeModel: HomeModel? = null
    var results: MutableList<HomeModel.Result>? = null
    var gson: Gson? = null
        private set

    private var rootView: View? = null
    private var remoteConfig: FirebaseRemoteConfig? = null

    fun newInstance(): SectionDetailFragment = SectionDetailFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with an arguments bundle, or the !! throws; a missing id
        // key falls back to 0.
        sectionId = arguments!!.getInt(AppConstants.IntentKeys.idKey(), 0)
        sectionType = arguments!!.getString(AppConstants.IntentKeys.typeKey())
        sectionTitle = arguments!!.getString(AppConstants.IntentKeys.titleKey())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.activity_sectiondetails, container, false)
        initViews()
        loadSection()
        // The cast requires the host to be an AppCompatActivity.
        DashboardActivity.showInterstitialIfNeeded(context as AppCompatActivity)
        return rootView
    }

    private fun initViews() {
        recyclerView = rootView?.findViewById(R.id.rv_sectiondetails)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        swipeRefreshLayout = rootView?.findViewById(R.id.swiperefresh_sectiondetail)
        noDataText = rootView?.findViewById(R.id.tvnodata_text)
        noDataLayout = rootView?.findViewById(R.id.container_nodata_sectiondetail)
        progressBar = rootView?.findViewById(R.id.pb_sectiondetail)

        closeButton = rootView?.findViewById(R.id.iv_player_close)
        val searchButton: ImageView? = rootView?.findViewById(R.id.iv_player_search)
        titleText = rootView?.findViewById(R.id.tv_player_title)
        val miniPlayer: RelativeLayout? = rootView?.findViewById(R.id.container_mini_player)
        val bg: ImageView? = rootView?.findViewById(R.id.iv_sectiondetail_bg)

        // Gson must exist before any fetch returns, because onSuccess parses through the nullable
        // gson field.
        gson = Gson()
        titleText?.text = sectionTitle

        // Remote config
        remoteConfig = (activity?.applicationContext as Application).getRemoteConfig()

        // Pull to refresh
        swipeRefreshLayout?.setOnRefreshListener { fetchSections() }

        // Close button
        closeButton?.setOnClickListener {
            (context as DashboardActivity).onBackPressed()
        }
    }

    private fun loadSection() {
        // This clears a spinner left from an earlier refresh before a new load starts; the !!
        // needs the swipe layout to have been found.
        if (swipeRefreshLayout?.isRefreshing!!) {
            swipeRefreshLayout?.setRefreshing(false)
        }

        // Only the Genre and Language types lead to a request; any other type leaves the list
        // empty and shows no message.
        when (AppUtils.instance.getSectionType(sectionType!!)) {
            AppConstants.SectionType.Genre -> fetchByGenre()
            AppConstants.SectionType.Language -> fetchByLanguage()
            else -> {}
        }
    }

    private fun fetchByGenre() {
        endpoint = AppConstants.IntentKeys.genreUrl()
        // The id is appended as text, so an id of 12 turns the endpoint string E into "E12".
        requestUrl = endpoint + sectionId
        fetchSections()
    }

    private fun fetchByLanguage() {
        endpoint = AppConstants.IntentKeys.languageUrl()
        requestUrl = endpoint + sectionId
        fetchSections()
    }

    private fun fetchSections() {
        // The progress bar stays visible until either callback calls hideProgress.
        progressBar?.visibility = View.VISIBLE
        val context = context!!
        val url = requestUrl!!

        val callback = object : ContentDetailFetcher.ContentCallback {
            override fun onSuccess(result: JsonObject) {
                hideProgress()
                homeModel = gson?.fromJson(result, HomeModel::class.java)
                // An empty result list takes the no-data branch; a missing list makes this cast
                // throw.
                results = homeModel?.results as MutableList<HomeModel.Result>

                if (results?.size == 0) {
                    showContentOrEmpty(false, "No music available!Swipe down to refresh.")
                    return
                }

                showContentOrEmpty(true, "")
                // This stops here if the fragment has detached while the request was running, so
                // no adapter is built without a context.
                val hostContext = this@SectionDetailFragment.context ?: return
                // Each successful load replaces the previous adapter rather than updating it.
                adapter = HomeAdapter4(hostContext, results!!, remoteConfig!!)
                recyclerView?.adapter = adapter
            }

            override fun onError() {
                hideProgress()
                showContentOrEmpty(false, "Failed to load data.Please try again later.")
            }
        }

        // The fragment makes no further call on the fetcher, so the outcome arrives only through
        // the callback above.
        ContentDetailFetcher(context, url, callback)
    }

    private fun hideProgress() {
        progressBar?.visibility = View.GONE
        // Both indicators are cleared, because a request may have been started by the first load
        // or by a pull-to-refresh.
        if (swipeRefreshLayout?.isRefreshing!!) {
            swipeRefreshLayout?.setRefreshing(false)
        }
    }

    /**
     * When show is true, the message is ignored and the list replaces the no-data layout.
     */
    private fun showContentOrEmpty(show: Boolean, message: String) {
        if (show) {
            recyclerView?.visibility = View.VISIBLE
            noDataLayout?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.GONE
            noDataLayout?.visibility = View.VISIBLE
            noDataText?.text = message
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
