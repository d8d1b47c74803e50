/*
 * Shows a karaoke screen with a swipe-to-refresh layout, an auto-sliding ad carousel and a tabbed
 * pager of results. onCreateView inflates the layout, creates an empty banner list, asks
 * KaraokeStatsManager to send pending logs, then initViews binds the views and builds the adapter
 * and presenter. The presenter reports back through HomeView: setLoading toggles the progress
 * dialog, showResult fills the carousel and tabs, and showError opens a dialog. A swipe calls
 * presenter.loadHome again, and the new data returns through showResult.
 */
package bravira.smoothcreation.com.bravira.karaoke

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import bravira.smoothcreation.com.bravira.Custom.AdsSlider
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.Custom.multisnaprecyclerview.MultiSnapRecyclerView
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.HomeAdapter
import bravira.smoothcreation.com.bravira.adapter2.ResultsPagerAdapter
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.KaraokeStatsManager
import bravira.smoothcreation.com.bravira.ui.karaokesearch.KaraokeSearchFragment
import bravira.smoothcreation.com.bravira.model.HomeModel

class KaraokeFragment : Fragment(), HomeView, SwipeRefreshLayout.OnRefreshListener {

    private var rootView: View? = null
    private lateinit var presenter: HomePresenter
    private lateinit var progressDialog: LoadingDialog

    private lateinit var toolbarBackButton: ImageView
    private lateinit var toolbarTitle: TextView
    private lateinit var searchButton: ImageView
    private lateinit var karaokeViewPages: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var homeModel: HomeModel
    private lateinit var karaokePageAdapter: ResultsPagerAdapter
    private lateinit var adsAdapter: HomeAdapter
    private lateinit var adsRecyclerView: MultiSnapRecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Starts as an empty list in onCreateView and is replaced by the data of the first
     * Advertisement card that setupAds finds.
     */
    private lateinit var bannerAds: MutableList<HomeModel.Datum>

    /**
     * Only used in onCreateView to send pending logs.
     */
    private var loadingHelper: KaraokeStatsManager? = null

    /**
     * Needs rootView inflated and bannerAds assigned first. Each !! throws if the layout lacks
     * that view id.
     */
    private fun initViews() {
        toolbarBackButton = rootView?.findViewById<ImageView>(R.id.iv_back_customtoolbar)!!
        karaokeViewPages = rootView?.findViewById<ViewPager>(R.id.vp_tabview_karaoke)!!
        searchButton = rootView?.findViewById<ImageView>(R.id.iv_ct_search)!!
        adsRecyclerView = rootView?.findViewById<MultiSnapRecyclerView>(R.id.recyclerViewAds_karaoke)!!
        tabLayout = rootView?.findViewById<TabLayout>(R.id.tabs_karaoke)!!

        searchButton = rootView?.findViewById<ImageView>(R.id.iv_ct_search)!!
        adsRecyclerView = rootView?.findViewById<MultiSnapRecyclerView>(R.id.recyclerViewAds_karaoke)!!
        swipeRefreshLayout = rootView?.findViewById<SwipeRefreshLayout>(R.id.swiperlayout_karaoke)!!
        toolbarTitle = rootView?.findViewById<TextView>(R.id.tv_title_customtoolbar)!!

        toolbarTitle.text = "Daami Vids"


        toolbarBackButton.visibility = View.GONE
        searchButton.visibility = View.VISIBLE

        // context!! throws if the fragment is not attached. This runs from onCreateView, where it
        // is attached.
        progressDialog = LoadingDialog(context!!)
        adsAdapter = HomeAdapter(context!!, bannerAds)
        presenter = HomePresenter(this, context!!)

        swipeRefreshLayout.setOnRefreshListener(this)


        // The cast requires the host activity to be DashboardActivity, which shows the search
        // fragment.
        searchButton.setOnClickListener {
            val search = KaraokeSearchFragment()
            (context as DashboardActivity).showFragment(search, true)
        }
    }

    /**
     * Takes the first Advertisement card in list order. For [Video, Advertisement(3 items),
     * Advertisement(5 items)] it shows 3 banners and sets the slider count to 3. If there is no
     * such card, bannerAds keeps its earlier list, which is empty on first load or the last
     * refresh's banners after that. Each call creates and starts a new AdsSlider.
     */
    private fun setupAds(results: List<HomeModel.Result>) {
        for (i in results.indices) {
            val result = results[i]
            if (AppUtils.getCardType(result, context!!) === AppConstants.CardType.Advertisement) {
                bannerAds = result?.data as MutableList<HomeModel.Datum>
                break
            }
        }
        adsAdapter.setItems(bannerAds)
        adsRecyclerView.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        adsRecyclerView.adapter = adsAdapter
        val slider = AdsSlider(context!!, adsRecyclerView)
        slider.setInterval(4000)
        slider.setCount(bannerAds.size)
        slider.start()
    }

    /**
     * Stops the swipe spinner. results!! throws if the model has no results. The ads are set up
     * before a new pager adapter is built.
     */
    override fun showResult(data: HomeModel) {
        if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false
        homeModel = data
        setupAds(homeModel.results!!)

        karaokePageAdapter = ResultsPagerAdapter(homeModel, childFragmentManager, context!!)
        karaokeViewPages.adapter = karaokePageAdapter
        // Rebuilds the tabs from the new adapter's pages.
        tabLayout.setupWithViewPager(karaokeViewPages)
    }

    /**
     * When loading ends, this also clears the swipe spinner, so the spinner stops on both the
     * success path and the error path.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) progressDialog.show() else {
            progressDialog.dismiss()
            if (swipeRefreshLayout.isRefreshing)
                swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Leaves the spinner alone. It is cleared when the presenter calls setLoading(false).
     */
    override fun showError(errorMessage: String) {
        DialogHelper.showOptionalButtonsDialog(context!!, "Error", errorMessage, true, false, null)
    }

    /**
     * Runs on a swipe gesture. The reload's result arrives through showResult or showError.
     */
    override fun onRefresh() {
        presenter.loadHome()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_karaoke, container, false)
        // Must come before initViews, which builds HomeAdapter from this list.
        bannerAds = ArrayList()

        // A new manager is created each time the view is created, so pending logs are sent again
        // on every view creation.
        loadingHelper = KaraokeStatsManager(context!!)
        loadingHelper?.sendPendingLogs()

        initViews()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
