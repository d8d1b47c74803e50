/*
 * Hosts the app's main screen: a bottom tab bar whose tabs depend on the detected country, a
 * content frame that swaps fragments, a mini music player, an embedded karaoke/video player, and
 * banner, interstitial and road-block ads. onCreate wires the helpers in a fixed order. The tabs
 * are built once LocationHelper reports the country. Each resume recreates the mini-player
 * controller after a short delay and registers for EventBus messages, and each pause undoes both.
 * Music and karaoke are kept exclusive through switchContentType, which each play method calls.
 * Notification and deep-link intents, whether at launch or later, turn off the road-block ad and
 * are routed to a message dialog or the shared DeepLinkHandler.
 */
package bravira.smoothcreation.com.bravira.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.iid.FirebaseInstanceId
import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.Custom.DraggableView
import bravira.smoothcreation.com.bravira.Custom.RoadBlockAdDialog
import bravira.smoothcreation.com.bravira.PlayerSizeListener
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.database.NotificationRepository
import bravira.smoothcreation.com.bravira.fragments.DetailFragment
import bravira.smoothcreation.com.bravira.fragments.SongsFragment as HomeFragment
import bravira.smoothcreation.com.bravira.fragments.MoviesFragment
import bravira.smoothcreation.com.bravira.fragments.MySongsFragment
import bravira.smoothcreation.com.bravira.fragments.RadioFragment
import bravira.smoothcreation.com.bravira.settings.SettingsFragment
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppPrefs
import bravira.smoothcreation.com.bravira.helpers.AppTools
import bravira.smoothcreation.com.bravira.helpers.DeepLinkHandler
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper
import bravira.smoothcreation.com.bravira.helpers.DownloadLogUploader
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys
import bravira.smoothcreation.com.bravira.helpers.InterstitialAdManager
import bravira.smoothcreation.com.bravira.helpers.LocationHelper
import bravira.smoothcreation.com.bravira.helpers.PendingSongLogTask
import bravira.smoothcreation.com.bravira.helpers.RemoteConfig
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.karaoke.KaraokeFragment
import bravira.smoothcreation.com.bravira.karaoke.KaraokePlayer
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.services.MiniPlayerController
import bravira.smoothcreation.com.bravira.encryption.FileUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DashboardActivity : AppCompatActivity(), TabLayout.OnTabSelectedListener, MiniPlayerController.Callback, PlayerSizeListener, LocationHelper.LocationResultListener {
    /**
     * Mini-player controller. A new instance replaces it on every resume, and each one is also
     * handed to the Application through setPlayerService.
     */
    private var playerService: MiniPlayerController? = null
    private var downloadHelper: DownloadHelper? = null
    private var database: NotificationRepository? = null
    private var adManager: InterstitialAdManager? = null
    private var adView: AdView? = null
    /**
     * Assigned early in onCreate. Back presses, configuration changes and notifyStatus all use it,
     * so it must exist before any of them can run.
     */
    lateinit var karaokePlayerHelper: KaraokePlayer
    private lateinit var draggableView: DraggableView
    private var permissionHelper: LocationHelper? = null
    private var loadingBar: ProgressBar? = null
    /**
     * Built once in onCreate and reused by every loadBannerAd call.
     */
    private var adRequest: AdRequest? = null
    /**
     * Set the first time a road-block dialog is shown, so that dialog appears at most once per
     * activity instance.
     */
    private var roadBlockShown = false
    /**
     * The home and movies fragments are cached and reused on every tab switch. The other tabs
     * build a new fragment each time.
     */
    private var homeFragment: HomeFragment? = null
    private var songsFragment: MoviesFragment? = null
    private var remoteConfig: RemoteConfig? = null

    companion object {
        /**
         * Shared across activity instances and driven by showInterstitialIfNeeded, which creates
         * the helper on its first call.
         */
        var interstitialHelper: InterstitialAdManager? = null
        var launchCount = 0
        /**
         * Region code reported by LocationHelper. It stays np until onCountryDetected replaces it,
         * and selectTab picks its tab mapping from it.
         */
        var country = "np"
            private set
        /**
         * Handler of the most recently created dashboard, set in onCreate. currentScreenTag and
         * DeepLinkDelayedRunnable reach the activity through it.
         */
        var deepLinkHelper: DeepLinkHandler? = null
            private set

        /** Tag of the screen shown in the running dashboard's content frame ("" when untagged or none). */
        fun currentScreenTag(): String = (deepLinkHelper?.getActivity() as? DashboardActivity)
                ?.supportFragmentManager?.findFragmentById(R.id.framelayout_dashboard)?.tag ?: ""

        /**
         * Song purchasers never see the ad. For everyone else, calls are counted, and once the
         * count reaches the remote per-click threshold an interstitial is shown and the count
         * restarts at 1. With a threshold of 3 and a fresh count of 0, the fourth call shows the
         * ad and every third call after that does too. The activity must be an AppCompatActivity,
         * or the cast on first use throws.
         */
        fun showInterstitialIfNeeded(actvity: Activity) {
            if (SubscriptionGate.isPurchased(actvity, AppConstants.MediaType.Song))
                return
            if (interstitialHelper == null) {
                interstitialHelper = InterstitialAdManager(actvity as AppCompatActivity)
                interstitialHelper?.loadAd()
            }
            val showInterstitial = (actvity.applicationContext as Application).adConfig.getDouble(AdConfigKeys.getShowAdsPerClickKey())
            if (launchCount >= showInterstitial) {
                interstitialHelper?.showAd()
                launchCount = 1
            } else {
                launchCount++
            }
        }
    }
    private var tabLayout: TabLayout? = null
    private var miniPlayerContainer: RelativeLayout? = null
    /**
     * Only the sizes of these arrays matter here. onCountryDetected replaces both and adds one tab
     * per tabTitles entry, using the icon at the same index.
     */
    private var tabTitles = Array(5) { "Settings" }

    private var tabIcons = arrayOf<Int>(R.drawable.ic_songs, R.drawable.ic_karaoke, R.drawable.ic_radio, R.drawable.ic_mysongs, R.drawable.ic_settings)

    /**
     * Cleared when the activity is reached through a notification or deep link. Only
     * showRoadBlockAd reads it, so such sessions get no road-block dialog.
     */
    private var adsEnabled = true
    /**
     * Shows the cached movies fragment, creating it on first use. replace drops the current screen
     * without a back-stack entry. Exceptions, such as a commit after the state is saved, are
     * printed and ignored.
     */
    private fun showSongsFragment() {
        try {
            setTabColors(true, AppConstants.moviesTabIndex)
            if (songsFragment == null)
                songsFragment = MoviesFragment()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.framelayout_dashboard, songsFragment!!)
            fragmentTransaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns without doing anything when the Application holds no billing client.
     */
    private fun queryPurchases() {
        val billingClient: BillingClient? = (applicationContext as Application).billingClient
        if (billingClient == null) {
            return
        }
        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val purchaseList = purchasesResult.purchasesList
        if (purchaseList != null) {
            for (purchase in purchaseList) {
                purchase.getOrderId()
            }
        }
    }

    /**
     * Fetches the instance ID token asynchronously and stores it under fcmTokenKey. The listener
     * is scoped to this activity, so a result that arrives after the activity stops is dropped.
     */
    private fun fetchFcmToken() {
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this) { instanceIdResult ->
            val newToken = instanceIdResult.token
            Log.e("fcm", newToken)
            AppPrefs.saveString(this@DashboardActivity, AppPrefs.fcmTokenKey, newToken)
        }
    }

    /**
     * Runs on every resume, so it reads the dynamic link from whichever intent is current
     * (onNewIntent updates it). A found link turns off the road-block ad and goes to the shared
     * DeepLinkHandler. A result whose link is null throws at the !!, which is swallowed, and ads
     * stay disabled. If the lookup fails, DeepLinkFailureListener only logs it.
     */
    private fun handleDeepLink() {
        val dynamicLink = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
        dynamicLink
                .addOnSuccessListener(this) {
                    if (it != null) {
                        try {
                            adsEnabled = false
                            val deepLink = it.link
                            deepLinkHelper?.openDeepLink(deepLink!!.toString())
                        } catch (e: Exception) {
                        }

                    }
                }
                .addOnFailureListener(DeepLinkFailureListener)
    }

    /**
     * Wraps the mini-player container in a new controller and registers it with the Application.
     * initViews must have run first, or the null container throws NullPointerException.
     */
    private fun initPlayerService() {
        playerService = MiniPlayerController(this, this, miniPlayerContainer
                ?: throw NullPointerException())
        (applicationContext as Application).setPlayerService(playerService)
    }

    private fun findMiniPlayerViews() {
        findViewById<View>(R.id.btn_mininplayer_play) as ImageView
        findViewById<ImageView>(R.id.btn_mininplayer_next)
        findViewById<ImageView>(R.id.btn_mininplayer_prev)
        miniPlayerContainer = findViewById(R.id.container_mini_player)
    }

    /**
     * Must run before initTabListeners, showHomeFragment and the first player init, which rely on
     * the tab bar, mini-player container and banner view looked up here.
     */
    private fun initViews() {
        tabLayout = findViewById(R.id.tablayout_dashboard)
        val background = findViewById<ImageView>(R.id.bg_dashboard)
        findMiniPlayerViews()
        Handler()
        adView = findViewById(R.id.ad_view)
    }

    /**
     * Shows the loading bar and starts country detection. The tabs appear only when
     * onCountryDetected fires, and that callback also hides the bar. After that, each tab tap
     * reaches selectTab through this listener.
     */
    private fun initTabListeners() {
        loadingBar?.visibility = View.VISIBLE
        permissionHelper?.detectCountry()
        tabLayout?.let{ tabLayout2 ->
            tabLayout2.addOnTabSelectedListener(this)
        }
    }

    /**
     * Runs only when the user has no song purchase and a purchase token is stored. The token is
     * consumed asynchronously and removed from prefs once billing answers OK. A null billing
     * client throws at the !!, which is caught and printed.
     */
    private fun restorePurchases() {
        try {
            if (!SubscriptionGate.isPurchased(this, AppConstants.MediaType.Song)) {
                val purchaseToken = AppTools.getPurchaseToken(this)
                if (!purchaseToken.isNullOrEmpty()) {
                    (applicationContext as Application).billingClient!!.consumeAsync(purchaseToken) { responseCode, _ ->
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            AppPrefs.remove(this@DashboardActivity.applicationContext, AppPrefs.purchaseTokenKey)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Purchasers and subscribers get the banner hidden and nothing loaded. Otherwise the shared
     * request is loaded, and the banner becomes visible only in onAdLoaded, so a failed load
     * leaves the visibility as it was.
     */
    fun loadBannerAd() {
        if (SubscriptionGate.isPurchased(this, AppConstants.MediaType.Song) || SubscriptionGate.isSubscribed(this)) {
            adView?.visibility = View.GONE
            return
        }

        adView?.loadAd(adRequest)
        adView?.setAdListener(object : AdListener() {
            override fun onAdClosed() {}

            override fun onAdFailedToLoad(errorCode: Int) {}

            override fun onAdLeftApplication() {}

            override fun onAdLoaded() {
                adView?.visibility = View.VISIBLE
            }

            override fun onAdOpened() {}

            override fun onAdClicked() {}
        })
    }


    /**
     * Posts controller creation to the main thread 100 ms later, so it happens after onResume has
     * returned.
     */
    fun schedulePlayerInit() {
        Handler().postDelayed({
            initPlayerService()
        }, 100L)
    }

    fun openNotifications() {
        startActivity(Intent(this, NotificationActivity::class.java))
    }

    fun openSettings() {
        showSettingsFragment() // the full settings screen (SettingActivity is its older stub)
    }

    /**
     * Detaches from the service but keeps the controller; onDestroy follows this with release.
     */
    fun stopPlayback() {
        playerService?.detachService()
    }

    /**
     * Adds rather than replaces, so the earlier screen stays underneath. With addToBakstsack set,
     * the entry is named after the fragment's tag so Back pops it. For a DetailFragment, the loop
     * stops at the first DetailFragment already in the manager, pops its entry inclusively and
     * adds the new one. If none is found, it falls through to the plain add below.
     */
    fun showFragment(fragment: Fragment, addToBakstsack: Boolean) {
        val frgmentMgr = supportFragmentManager
        val fragments = frgmentMgr.fragments
        // Only one detail screen is kept: the earlier one and everything above it leaves the back stack
        if (fragment is DetailFragment) {
            for (f in fragments) {
                if (f is DetailFragment) {
                    supportFragmentManager.popBackStack(f.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    val transaction = supportFragmentManager.beginTransaction()
                    if (addToBakstsack) {
                        transaction.add(R.id.framelayout_dashboard, fragment)
                        transaction.addToBackStack(fragment.tag)
                    } else
                        transaction.add(R.id.framelayout_dashboard, fragment)

                    transaction.commit()
                    return
                }
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (addToBakstsack) {
            transaction.add(R.id.framelayout_dashboard, fragment)
            transaction.addToBackStack(fragment.tag)
        } else
            transaction.add(R.id.framelayout_dashboard, fragment)

        transaction.commit()
    }

    /**
     * Songs stops the karaoke player, but only while it is playing. Any other type hides and
     * destroys the banner for users without a song purchase and stops the mini-player service.
     * playSong reloads a hidden banner later.
     */
    fun switchContentType(contentType: AppConstants.ContentType) {

        if (contentType == AppConstants.ContentType.Songs) {
            karaokePlayerHelper.let { karaokePlayerHelper ->
                if (!karaokePlayerHelper.isPlaybackActive())
                    return@let
                karaokePlayerHelper.stopPlayback()
            }
        } else {
            if (!SubscriptionGate.isPurchased(this, AppConstants.MediaType.Song)) {
                adView?.visibility = View.GONE
                try {
                    // Exceptions from destroy are ignored so that the service still gets stopped
                    // below.
                    adView?.destroy()
                } catch (e: Exception) {
                }
            }
            playerService?.stopService()
        }
    }


    /**
     * Whatever the event, the mini player is hidden while karaoke playback is active and shown
     * otherwise.
     */
    override fun notifyStatus(event: AppConstants.PlayerEvent?, player: MediaPlayer?) {
        miniPlayerContainer?.visibility = if (karaokePlayerHelper.isPlaybackActive()) View.GONE else View.VISIBLE
    }


    fun playKaraokeItem(karaokeItem: HomeModel.Datum) {
        switchContentType(AppConstants.ContentType.Karaoke)
        karaokePlayerHelper.enqueue(karaokeItem)
    }

    /**
     * Requires no song purchase, no earlier road-block dialog on this instance, arrival other than
     * by notification or deep link, and a road-block ad in the model's extra info.
     */
    fun showRoadBlockAd(model: HomeModel) {
        if (!SubscriptionGate.isPurchased(this, AppConstants.MediaType.Song)&&!roadBlockShown && adsEnabled) {
            model.getExtraInfo()?.let { extraInfo ->
                extraInfo.getRoadBlockAd()?.let { advertisement ->
                    roadBlockShown = true
                    RoadBlockAdDialog(this, R.style.CustomDialog, model.getExtraInfo()?.getRoadBlockAd()!!).show()
                }
            }
        }

    }

    /**
     * Stops music first. Movie content opens MoviePlayerActivity with the contractor under the
     * DATA extra; anything else plays in the embedded karaoke player.
     */
    fun playKaraoke(karaokeDataContractor: KaraokeDataContractor) {
        switchContentType(AppConstants.ContentType.Karaoke)
        if (karaokeDataContractor.getVideoContentType() == AppConstants.ContentType4.Movie) {
            val intent = Intent(this, MoviePlayerActivity::class.java)
            intent.putExtra("DATA", karaokeDataContractor)
            startActivity(intent)
        } else {

            karaokePlayerHelper.let { karaokePlayerHelper ->
                karaokePlayerHelper.loadContent(karaokeDataContractor)
            }
        }
    }

    /**
     * Plays only when the contractor holds at least one song or the stored player mode is 2 (the
     * default is 1). For example, an empty song list with the default mode does nothing. A null
     * song list throws NullPointerException before the mode is checked.
     */
    fun playMusic(musicContractor: MusicDataContractor) {
        switchContentType(AppConstants.ContentType.Songs)
        musicContractor.setPlayerType(0)
        if ((musicContractor.getSongContractors()?.size
                        ?: throw NullPointerException()) > 0 || AppPrefs.getInt(this, AppPrefs.playerModeKey, 1) == 2)
            playSong(AppConstants.playSongMethod, musicContractor)
        else
            return
    }

    /**
     * Resets the bar to grey_100 and the status bar to black, greys the icons at positions 0 to 5
     * and then tints the selected icon pink. Positions past the tab count return null and are
     * skipped. Callers that want a different bar background set it after this call.
     */
    fun setTabColors(hideTab: Boolean?, toSelectTab: Int) {
        tabLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_100))
        setStatusBarColor(Color.BLACK)
        val index = 0
        val maxIndex = 5
        for (index in index..maxIndex) {
            tabLayout?.getTabAt(index)?.icon?.setColorFilter(ContextCompat.getColor(this, R.color.grey_500), PorterDuff.Mode.SRC_IN)
        }
        tabLayout?.getTabAt(toSelectTab)?.icon?.setColorFilter(ContextCompat.getColor(this, R.color.pink500), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Maps a tab position using the layout onCountryDetected built. In np, positions 0 to 5 call
     * showHomeFragment, showSongsFragment, showKaraokeTab, showRadioFragment, showMySongsFragment
     * and showSettingsFragment, and null does nothing. Elsewhere, 0 is home, 1 is radio, 2 is my
     * songs, and anything else, including null, is settings. The position, with null treated as 0,
     * then goes to handleAdCode.
     */
    fun selectTab(integer: Int?) {
        if (country.equals("np", true)) {
            when {
                integer == 0 -> showHomeFragment()
                integer == 1 -> showSongsFragment()
                integer == 2 -> showKaraokeTab()
                integer == 3 -> showRadioFragment()
                integer == 4 -> showMySongsFragment()
                integer == 5 -> showSettingsFragment()
            }
        } else {

            when {
                integer == 0 -> showHomeFragment()
                integer == 1 -> showRadioFragment()
                integer == 2 -> showMySongsFragment()
                else -> showSettingsFragment()
            }
        }

        remoteConfig?.handleAdCode(integer ?: 0)
    }

    /**
     * Replaces the frame without a back-stack entry, so Back does not bring back the replaced
     * screen.
     */
    fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.framelayout_dashboard, fragment)
        transaction.commit()
    }

    fun playPlaylist(playlist: HomeModel.Datum) {

        switchContentType(AppConstants.ContentType.Karaoke)
        karaokePlayerHelper.let { karaokePlayerHelper ->
            karaokePlayerHelper.playPlaylist(playlist)
        }

    }

    /**
     * Stores the region for selectTab and appends one tab per entry, with icons in the order
     * selectTab maps: six tabs for np, or four elsewhere with 8 px of padding on the bar. Tabs are
     * added to whatever the bar already holds. Finally it hides the loading bar that
     * initTabListeners showed.
     */
    override fun onCountryDetected(country: String) {
        Companion.country = country
        // The "np" region gets the movie and video tabs as well
        if (country.equals("np", true)) {
            tabTitles = Array(6) { "Settings" }

            tabIcons = arrayOf<Int>(R.drawable.ic_songs
                    , R.drawable.ic_movie
                    , R.drawable.ic_daami_vid
                    , R.drawable.ic_radio
                    , R.drawable.ic_mysongs
                    , R.drawable.ic_settings)
            for (i in 0 until tabTitles.size) {
                val tab = tabLayout?.newTab() ?: throw NullPointerException()
                tab.setIcon(ContextCompat.getDrawable(this, tabIcons[i]))
                tabLayout?.addTab(tab)
            }
        } else {
            tabTitles = Array(4) { "Settings" }

            tabIcons = arrayOf<Int>(R.drawable.ic_songs
                    , R.drawable.ic_radio
                    , R.drawable.ic_mysongs
                    , R.drawable.ic_settings)
            for (i in 0 until tabTitles.size) {
                val tab = tabLayout?.newTab() ?: throw NullPointerException()
                tab.setIcon(ContextCompat.getDrawable(this, tabIcons[i]))
                tabLayout?.addTab(tab)
            }
            tabLayout?.setPadding(8, 8, 8, 8)
        }
        loadingBar?.visibility = View.GONE
    }

    /**
     * Reloads the banner when it is hidden and the user has no song purchase, then stops karaoke.
     * An existing controller receives the command and the media. Without a controller, the call
     * only creates one.
     */
    fun playSong(playbackManagerKey: String, musicDataContractor: MusicDataContractor) {
        if (adView?.visibility == View.GONE&&!SubscriptionGate.isPurchased(this, AppConstants.MediaType.Song)) {
            loadBannerAd()
        }
        switchContentType(AppConstants.ContentType.Songs)
        if (playerService != null) {
            playerService?.sendCommandWithMedia(playbackManagerKey, musicDataContractor)
        } else
            initPlayerService()
    }

    /**
     * While the mini player shows, the draggable view's bottom margin equals the tab bar height
     * plus the banner height if the banner is visible. For example, a 50 px banner and a 56 px bar
     * give 106 px, and 56 px with the banner gone. Without the mini player the margin is 0. A null
     * tab bar throws NullPointerException.
     */
    override fun updateDraggableMargins(isMiniplayerShowing: Boolean) {
        val params = RelativeLayout.LayoutParams(-1, -1)
        if (isMiniplayerShowing)
            params.setMargins(0, 0, 0,
                    (if ((adView?.visibility == View.VISIBLE)) (adView?.height
                            ?: throw NullPointerException()) else 0) + (tabLayout?.height
                            ?: throw NullPointerException()))
        else
            params.setMargins(0, 0, 0, 0)
        draggableView.layoutParams = params
    }

    fun openDeepLink(deepLinkUrl: String) {
        deepLinkHelper?.openDeepLink(deepLinkUrl)
    }

    /**
     * Adjusts the window flags and colours the status bar on API 21 and above; on older versions
     * nothing changes.
     */
    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.addFlags(Integer.MIN_VALUE)
            window.clearFlags(67108864)
            window.statusBarColor = color
        }
    }

    /**
     * The karaoke player gets the first chance to consume Back. Otherwise the top back-stack entry
     * is popped, and when none is left an exit confirmation appears, calling finish on confirm.
     */
    override fun onBackPressed() {


        if (karaokePlayerHelper.handleBackPressed())
            return
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            // popBackStack is asynchronous, so the tab colours are recomputed 200 ms later from
            // the fragment that then fills the frame: index 1 for the movies fragment, otherwise
            // 0.
            Handler().postDelayed({
                setTabColors((supportFragmentManager.findFragmentById(R.id.framelayout_dashboard) is MoviesFragment)
                        , if (supportFragmentManager.findFragmentById(R.id.framelayout_dashboard) is MoviesFragment) 1 else 0
                )
            }, 200)
        } else {
            DialogHelper.showConfirmDialog(this, "Confirm Exit?", "Are you sure you want to exit Daami music?", true, true, object : DialogHelper.DialogCallback {
                override fun onPositive() {
                    finish()
                }

                override fun onNegative() {
                }
            })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        karaokePlayerHelper.applyConfiguration(newConfig)
    }

    /**
     * The layout and karaokePlayerHelper come before anything that calls back into them.
     * deepLinkHelper is set before the launch intent passes through onNewIntent. initViews
     * precedes the tab and fragment setup. remoteConfig stays null until after the first home
     * screen, and selectTab tolerates that with a safe call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppTools.getPurchaseToken(this)
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_dashboard)
        draggableView = findViewById(R.id.draggable_view)
        loadingBar = findViewById(R.id.pb_loading_dashboard2)
        karaokePlayerHelper = KaraokePlayer(this, this)
        database = NotificationRepository(applicationContext)
        adManager = InterstitialAdManager(this)
        deepLinkHelper = DeepLinkHandler(this)
        adManager?.loadAd()
        queryPurchases()
        adRequest = AdRequest.Builder().build()
        permissionHelper = LocationHelper(this, this)
        try {
            val message = intent.getStringExtra(AppConstants.getCustomMessageKey()) // the key LoginActivity puts the message under
            // When the extra is absent, the null message throws here and is caught below, so no
            // dialog appears.
            if (!message.isBlank()) {
                DialogHelper.showMessageDialog(this, "", message, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sends the launch intent through the same notification and deep-link handling as later
        // intents.
        onNewIntent(intent)
        downloadHelper = DownloadHelper(applicationContext!!)
        initViews()
        PendingSongLogTask(this).execute()
        DownloadLogUploader(this)
        initTabListeners()
        showHomeFragment()
        remoteConfig = RemoteConfig(this)
        fetchFcmToken()
        restorePurchases()
    }


    /**
     * Releases the controller, closes the download database, resets the stored playback state to 0
     * and clears temporary files. EventBus is usually unregistered in onPause already, so this
     * call is guarded.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (playerService != null) {
            stopPlayback()
            playerService?.release()
            playerService = null
        }
        downloadHelper?.closeDatabase()
        AppPrefs.saveInt(this, AppPrefs.playbackStateKey, 0)
        FileUtils.clearTempFiles(this)
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        adView?.destroy()
    }

    /**
     * Delivered on the main thread between onResume and onPause. The banner event reloads the
     * banner only if it is already visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        when (event) {
            EventBusKeys.getReinitBannerAdsEvent() -> if (adView?.visibility == View.VISIBLE) {
                loadBannerAd()
            }

        }
    }

    /**
     * A null intent is ignored. Otherwise the intent replaces getIntent, so handleDeepLink on the
     * next resume reads it. A notification intent turns off the road-block ad and shows its title
     * and message, empty when missing, and an intent without extras throws at the !! and is
     * caught. A deep-link intent also turns off the ad and opens a non-empty URL 1 second later.
     */
    override fun onNewIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        try {
            super.onNewIntent(intent)
            setIntent(intent)
            if (intent.action == AppConstants.actionNotification) {
                adsEnabled = false
                intent.extras!!.getString(AppConstants.extraNotificationId, "")
                val message = intent.extras!!.getString(AppConstants.extraNotificationMessage)
                DialogHelper.showMessageDialog(this,
                        intent.extras!!.getString(AppConstants.extraNotificationTitle) ?: "", message ?: "", false)

            } else if (intent.action == AppConstants.actionDeepLink) {
                adsEnabled = false
                val deepLinkUrl = intent.extras?.getString(AppConstants.extraDeepLinkUrl) ?: ""
                if (deepLinkUrl.isNotEmpty()) {
                    Handler().postDelayed(DeepLinkDelayedRunnable(deepLinkUrl), 1000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Undoes onResume: stops progress updates, detaches from the service, pauses the banner and
     * unregisters from EventBus.
     */
    override fun onPause() {
        super.onPause()
        playerService?.stopProgressUpdates()
        playerService?.detachService()

        adView?.pause()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only the location request is handled. A non-empty result whose first entry is 0 enables
     * detection, and anything else, including an empty array, passes false.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LocationHelper.REQUEST_CODE)
            if (grantResults.isNotEmpty() && grantResults[0] == 0)
                permissionHelper?.detectCountryIfEnabled(true)
            else
                permissionHelper?.detectCountryIfEnabled(false)
    }

    /**
     * Each resume recreates the controller after 100 ms, resumes the banner, checks for a dynamic
     * link and registers for EventBus. Failures are logged, for example registering an already
     * registered subscriber, and a failure in handleDeepLink skips the registration.
     */
    override fun onResume() {
        super.onResume()
        schedulePlayerInit()
        adView?.resume()
        try {
            handleDeepLink()
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            AppTools.log("onresume", e.toString())
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * A null tab passes null, which np ignores and other regions treat as settings.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        selectTab(tab?.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Runs when the user leaves through actions such as the Home button, and detaches the
     * controller as onPause does.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        playerService?.detachService()
        playerService?.stopProgressUpdates()
    }

    /**
     * Builds a new karaoke fragment on every call, highlights the videos tab and makes the bar
     * white.
     */
    fun showKaraokeTab() {
        setTabColors(false, AppConstants.videosTabIndex)
        tabLayout?.setBackgroundColor(Color.WHITE)
        val karaokeFragment = KaraokeFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.framelayout_dashboard, karaokeFragment)
        transaction.commit()
    }

    /**
     * Reuses the cached home fragment. Like showSongsFragment, it replaces the frame without a
     * back-stack entry and prints any exception.
     */
    fun showHomeFragment() {
        try {
            setTabColors(false, AppConstants.homeTabIndex)
            tabLayout?.setBackgroundColor(Color.WHITE)
            if (homeFragment == null)
                homeFragment = HomeFragment()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.framelayout_dashboard, homeFragment!!)
            fragmentTransaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showMySongsFragment() {
        setTabColors(false, AppConstants.mySongsTabIndex)
        tabLayout?.setBackgroundColor(Color.WHITE)
        val mySegmentFragment = MySongsFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.framelayout_dashboard, mySegmentFragment)
        transaction.commit()
    }

    /**
     * Only the radio screen makes the tab bar transparent. The others set it to white, except
     * showSongsFragment, which keeps the grey that setTabColors sets.
     */
    fun showRadioFragment() {
        setTabColors(false, AppConstants.radioTabIndex)
        tabLayout?.setBackgroundColor(Color.TRANSPARENT)
        val radioFragment = RadioFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.framelayout_dashboard, radioFragment)
        transaction.commit()
    }

    fun showSettingsFragment() {
        setTabColors(false, AppConstants.settingsTabIndex)
        tabLayout?.setBackgroundColor(Color.WHITE)
        val settingsFragment = SettingsFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.framelayout_dashboard, settingsFragment)
        transaction.commit()
    }
}
