/*
 * Shows a song list with toolbar buttons, a pull-to-refresh gesture and a horizontal ad strip that
 * scrolls by itself. onCreateView binds the views, builds both adapters and calls loadSongs.
 * loadSongs first renders any home JSON cached in preferences, then fetches fresh data through
 * HomeContentFetcher, whose success replaces results, stores the karaoke preview duration, checks
 * for a forced update and rebuilds the ad strip. The ad strip takes its items from the first
 * Advertisement card in results and is driven by AdsSlider. The EventBus subscription lives
 * between onResume and onPause and refreshes the notification badge.
 */
package bravira.smoothcreation.com.bravira.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.facebook.ads.NativeAdsManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.Custom.AdsSlider
import bravira.smoothcreation.com.bravira.Custom.PermissionRequester
import bravira.smoothcreation.com.bravira.Custom.SearchDialog
import bravira.smoothcreation.com.bravira.Custom.multisnaprecyclerview.MultiSnapRecyclerView
import bravira.smoothcreation.com.bravira.Custom.multisnaprecyclerview.OnSnapListener
import bravira.smoothcreation.com.bravira.FavouriteCallbacks
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.adapter.HomeAdapter
import bravira.smoothcreation.com.bravira.adapter.HomeAdapter4
import bravira.smoothcreation.com.bravira.database.NotificationRepository
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys
import bravira.smoothcreation.com.bravira.helpers.AnimationHelper
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.webserivces.AdLogger
import bravira.smoothcreation.com.bravira.webserivces.HomeContentFetcher

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SongsFragment : Fragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, FavouriteCallbacks {

    /**
     * Vertical list of song sections that songsAdapter fills.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Horizontal ad strip that adsSlider scrolls and that homeAdapter fills.
     */
    private var snapRecyclerView: MultiSnapRecyclerView? = null
   private var carouselLayoutManager: CarouselLayoutManager? = null
    private var homeAdapter: HomeAdapter? = null
    private var adsSlider: AdsSlider? = null
    /**
     * Latest response from the network. The cached copy is never stored here, so the force-update
     * check and the road-block ad only ever see fresh data.
     */
    var homeModel: HomeModel? = null
    /**
     * Each load replaces this reference rather than changing the list in place, so songsAdapter
     * only sees new data through setItems.
     */
    var results: MutableList<HomeModel.Result>? = mutableListOf()
    /**
     * setupAds points this at the data list of the Advertisement card, so it can stop being the
     * list homeAdapter was built with.
     */
    var adItems: MutableList<HomeModel.Datum>? = mutableListOf()
    var songsAdapter: HomeAdapter4? = null
    /**
     * Context captured in onCreateView. It is force-unwrapped later, so it must be set before the
     * loading and ad code runs.
     */
    var savedContext: Context? = null
    var progressBar: ProgressBar? = null
    var remoteConfig: FirebaseRemoteConfig? = null
    private var rootView: View? = null
    private var profileButton: ImageView? = null
    private var notificationButton: ImageView? = null
    private var searchButton: ImageView? = null
    private var titleText: TextView? = null
    private var authHeader: String? = null
    private var noDataText: TextView? = null
    private var noDataContainer: LinearLayout? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var searchDialog: SearchDialog? = null
    private var notificationCount: TextView? = null
    private var notificationRepository: NotificationRepository? = null
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Each toolbar button plays its animation and acts only when the animation completes. Any
     * other view is ignored. The cast in the callbacks requires the host to be a
     * DashboardActivity.
     */
    override fun onClick(view: View?) {
        when {
            view == notificationButton -> AnimationHelper.startAnimation(
                context!!,
                notificationButton!!,
                AnimationHelper.getAnimRes(),
                object :
                    AnimationHelper.AnimationEndListener {
                    override fun onComplete() {
                        (context as DashboardActivity).openNotifications()
                    }
                })
            view == profileButton -> AnimationHelper.startAnimation(
                context!!,
                profileButton!!,
                AnimationHelper.getAnimRes(),
                object :
                    AnimationHelper.AnimationEndListener {
                    override fun onComplete() {
                        (context as DashboardActivity).openSettings()
                    }
                })
            view == searchButton -> AnimationHelper.startAnimation(
                context!!,
                searchButton!!,
                AnimationHelper.getAnimRes(),
                object :
                    AnimationHelper.AnimationEndListener {
                    override fun onComplete() {
                        openSearch()
                    }
                })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_songs, container, false)
        savedContext = getContext()
        // The cast requires the application object to be this app's Application class.
        // remoteConfig is later force-unwrapped for songsAdapter.
        val app = activity?.applicationContext as Application
        remoteConfig = app.remoteConfig
        notificationCount =
            rootView?.findViewById<TextView>(R.id.tv_notification_count)
        profileButton =
            rootView?.findViewById<ImageView>(R.id.dashboard_toolbar_profile)
        notificationButton =
            rootView?.findViewById<ImageView>(R.id.dashboard_toolbar_notification)
        searchButton =
            rootView?.findViewById<ImageView>(R.id.dashboard_toolbar_search)
        titleText =
            rootView?.findViewById<TextView>(R.id.tv_toolbar_dasbhoardtitle)
        swipeRefresh =
            rootView?.findViewById<SwipeRefreshLayout>(R.id.swiperlayout_music)
        noDataText =
            rootView?.findViewById<TextView>(R.id.tvnodata_text)
        noDataContainer =
            rootView?.findViewById<LinearLayout>(R.id.container_nodata_sectiondetail)
        progressBar =
            rootView?.findViewById<ProgressBar>(R.id.pb_sectiondetail)
        recyclerView =
            rootView?.findViewById<RecyclerView>(R.id.rv_music)
      snapRecyclerView=  rootView?.findViewById<MultiSnapRecyclerView>(R.id.recyclerViewAds)
        notificationRepository = NotificationRepository(context!!)
        profileButton?.setOnClickListener(this)
        notificationButton?.setOnClickListener(this)
        searchButton?.setOnClickListener(this)
        swipeRefresh?.setOnRefreshListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        searchDialog = SearchDialog(activity!!)
        // Fresh, empty lists each time the view is created, so nothing from an earlier view
        // carries over.
        results = ArrayList<HomeModel.Result>()
        adItems = ArrayList<HomeModel.Datum>()
        carouselLayoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL)
        carouselLayoutManager?.setPostLayoutListener(
            CarouselZoomPostLayoutListener()
        )
        // homeAdapter starts with the empty adItems list. setupAds gives it the real items later
        // through setItems.
        homeAdapter = HomeAdapter(context!!, adItems!!)
        adsSlider = AdsSlider(savedContext!!, snapRecyclerView!!)

        // Default of 4000 ms. setupAds replaces it with the remote-config value once data arrives.
        adsSlider?.delay = 4000L
        // Passes each snapped position to the slider so its auto-scroll continues from the item
        // the user stopped on.
        snapRecyclerView?.setOnSnapListener(object : OnSnapListener {
            override fun onSnap(selectedPosition: Int) {
                adsSlider?.onSnapped(selectedPosition)
            }
        })

        notificationButton?.visibility = View.VISIBLE
        updateNotificationCount()
        titleText?.text = "Songs"
        // Runs before songsAdapter is assigned. Its Handler posts execute only after onCreateView
        // returns on the main looper, so by then songsAdapter exists and receives the items.
        loadSongs()
        songsAdapter = HomeAdapter4(
            savedContext!!,
            results!!,
            remoteConfig!!,
            false
        )
        recyclerView?.adapter = songsAdapter
        // Keeps up to 20 off-screen rows without rebinding them.
        recyclerView?.setItemViewCacheSize(20)
        // The audio permission is requested only when both checks fail: outside the free window
        // for songs and not a premium user.
        if (!SubscriptionGate.isWithinFreeWindow(
                context!!,
                AppConstants.MediaType2.Song
            )
        ) {
            if (!SubscriptionGate.isPremiumUser(context!!)) {
                requestPermission()
            }

        }
        return rootView
    }

    /**
     * Asks for audio permission with this fragment as the requester.
     */
    fun requestPermission() {
        PermissionRequester(
            context!!,
            5
        ).request(
            this,
            PermissionRequester.PermissionType.audio()
        )
    }

    /**
     * The auth header is read again on every call, so a pull-to-refresh uses the current login.
     */
    private fun loadSongs() {
        authHeader = AppUtils.instance.getAuthHeader(savedContext!!)
        val homeCache = PreferenceKeys.accessor.getStringPref(
            context!!, PreferenceKeys.accessor.getHomeDetailsKey(),
            ""
        )
        // With no cache the spinner stays until the network callback hides it. With a cache, the
        // parsed content is shown first and the fetch below still runs and overwrites it.
        if (homeCache!!.isEmpty()) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.VISIBLE
            // Parsing and rendering are posted so they happen after the current main-thread work,
            // including the adapter setup in onCreateView.
            Handler().post {
                val data = Gson().fromJson(homeCache, HomeModel::class.java)
                results = data!!.results as MutableList<HomeModel.Result>
                setupAds(results!!)
                progressBar?.visibility = View.GONE
                songsAdapter?.setItems(results!!)
                // An empty list hides the recycler and shows the swipe-to-refresh message instead.
                showContentOrEmpty(
                    results?.size != 0,
                    if (results?.size == 0) "No music available!Swipe down to refresh." else ""
                )
            }
        }
        HomeContentFetcher(
            context!!,
            authHeader!!,
            object :
                HomeContentFetcher.HomeDataCallback {
                override fun onSuccess(data: HomeModel) {
                    // A null context means the fragment is no longer attached, so the response is
                    // dropped before any force-unwrapped context is used.
                    if (context == null) return
                    hideProgress()
                    homeModel = data
                    // Uses 60 when the config or the field is missing.
                    val karaokeDuration: Int =
                        homeModel?.extraInfo?.config?.karaokePreviewDuration ?: 60
                    PreferenceKeys.accessor.setIntPref(
                        context!!,
                        PreferenceKeys.accessor.getKaraokePreviewDurationKey(), karaokeDuration
                    )
                    // Runs before the list is rendered. If an update is forced, a dialog appears
                    // over the new content.
                    checkForceUpdate(homeModel!!)
                    results = homeModel!!.results as MutableList<HomeModel.Result>
                    // Posted like the cached path, so the adapter and empty state update on the
                    // main looper after this callback.
                    Handler().post {
                        songsAdapter?.setItems(results!!)
                        showContentOrEmpty(
                            results?.size != 0,
                            if (results?.size == 0) "No music available!Swipe down to refresh." else ""
                        )
                    }
                    setupAds(results!!)
                    // The subscription sync and the road-block ad both depend on the host
                    // activity. Any exception here is only printed and does not affect the list
                    // already shown.
                    try {
                        val status = data.extraInfo?.forceSyncSubscription ?: 0
                        // Only a value of exactly 1 triggers a sync; a missing field counts as 0.
                        if (status == 1) AdLogger(
                            context!!
                        ).syncUserSubscription()
                        (activity as DashboardActivity).showRoadBlockAd(
                            homeModel!!
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onError() {
                    hideProgress()
                    // Keeps whatever is already shown. For example, if the cache rendered 12
                    // results, a failed fetch leaves them in place and only an empty screen gets
                    // the error message.
                    if ((results?.size ?: 0) > 0) return
                    showContentOrEmpty(false, "Failed to load data.Please try again later.")
                }
            }, AppConstants.FetchContentType.Songs)
    }

    private fun hideProgress() {
        progressBar?.visibility = View.GONE
        // swipeRefresh is force-unwrapped, so this needs the view to still exist.
        if (swipeRefresh!!.isRefreshing) {
            swipeRefresh?.setRefreshing(false)
        }
    }

    /**
     * Reruns the whole load, so cached content is shown again before the fresh response arrives.
     */
    override fun onRefresh() {
        loadSongs()
    }

    private fun openSearch() {
        (context as DashboardActivity).showFragment(
            SearchFragment2(),
            true
        )
    }

    /**
     * A count of 3 shows "3". Zero notifications, or any error while reading them, hides the
     * badge.
     */
    private fun updateNotificationCount() {
        try {
            val items = notificationRepository?.listNotifications()
            val count = items?.size ?: 0
            if (count == 0) {
                notificationCount?.visibility = View.GONE
            } else {
                notificationCount?.visibility = View.VISIBLE
                notificationCount?.text = count.toString() + ""
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            notificationCount?.visibility = View.GONE
        }
    }

    /**
     * appVersion defaults to 1 and forceUpdate to false, so missing data never locks the app. For
     * example, a server version of 42 against an installed 40 with forceUpdate true sets the
     * upgrade lock and shows the dialog. Both buttons close the app, one after opening the store
     * listing.
     */
    private fun checkForceUpdate(model: HomeModel?) {
        try {
            val appVersion = model?.extraInfo?.appVersion ?: 1
            val forceUpdate = model?.extraInfo?.forceUpdate ?: false
            val versionCode: Int = AppUtils.instance.getAppVersionCode(context!!)
            if (appVersion > versionCode && forceUpdate) {
                PreferenceKeys.accessor.setBooleanPref(
                    context!!,
                    PreferenceKeys.accessor.getVersionUpgradeLockKey(), true
                )
                DialogHelper.showOptionalButtonsDialog(
                    context!!,
                    "New update available.",
                    "You must update your app inorder to continue.",
                    true, true, object :
                        DialogHelper.DialogCallback {
                        override fun onPositive() {
                            AppUtils.instance.openInPlayStore(
                                context!! as Activity,
                                context!!.packageName
                            )
                            (context!! as Activity).finishAffinity()
                        }

                        override fun onNegative() {
                            (context!! as Activity).finish()
                        }
                    }
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Uses the data of the first Advertisement card only. If no card matches, adItems keeps its
     * previous value and the strip is rebuilt from that. Any exception stops the setup at the
     * point it occurs without being reported.
     */
    private fun setupAds(list: List<HomeModel.Result?>) {
        try {
            for (result in list) {
                if (AppUtils.instance.getCardType(
                        result,
                        savedContext!!
                    ) === AppConstants.CardType.Advertisement
                ) {
                    adItems = result?.data as MutableList<HomeModel.Datum>?
                    break
                }
            }
            // Shuffling gives a new ad order on every load; an empty or missing list is left as
            // is.
            if (adItems != null && (adItems?.size ?: 0) > 0){
                adItems?.shuffle()
            }


            homeAdapter?.setItems(adItems ?: ArrayList())
            // A new horizontal layout manager and the adapter are set again on every call, and the
            // slider's count is set to match the list.
            snapRecyclerView?.layoutManager =
                LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
            snapRecyclerView?.adapter=homeAdapter
            adsSlider?.itemCount=(adItems?.size ?: 0)
            // The remote value is in seconds. For example, 6 becomes a delay of 6000 ms.
            val seconds =
                (activity?.applicationContext as Application).remoteConfig
                    .getLong(AdConfigKeys.getBannerAdDurationKey())
            adsSlider?.delay = seconds * 1000
            // start recycler view on scrolling
            adsSlider?.start()
        } catch (ex: Exception) {

        }
    }

    /**
     * Toggles between the list and the no-data panel. The message is written only when the panel
     * is shown.
     */
    private fun showContentOrEmpty(isContentShowable: Boolean, message: String?) {
        if (isContentShowable) {
            recyclerView?.visibility = View.VISIBLE
            noDataContainer?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.GONE
            noDataContainer?.visibility = View.VISIBLE
            noDataText?.text = message
        }
    }

    /**
     * Passes the loaded native ads manager to the songs adapter.
     */
    override fun onAdsLoaded(manager: NativeAdsManager) {
        songsAdapter?.setAdsManager(manager)
    }

    /**
     * Delivered on the main thread. Only the refresh-notification event string is acted on; every
     * other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        if (event == EventBusKeys.getRefreshNotificationEvent()) {
            updateNotificationCount()
        }
    }

    override fun onFavouriteChanged() {
    }

    /**
     * Stops the slider because the view it scrolls is being destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adsSlider?.stop()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so only a resumed fragment gets events and
        // EventBus never sees a second registration of this subscriber.
        EventBus.getDefault().unregister(this)
        // The search dialog's mini player is stopped while paused and set up again in onResume,
        // but only if the dialog is showing.
        if (searchDialog != null && searchDialog?.isShowing!!) {
            searchDialog?.stopMiniPlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration happens before the badge refresh, so an event posted after this point also
        // updates the count.
        EventBus.getDefault().register(this)
        updateNotificationCount()
        if (searchDialog != null && searchDialog?.isShowing!!) {
            searchDialog?.initMiniPlayer()
        }
    }
}
