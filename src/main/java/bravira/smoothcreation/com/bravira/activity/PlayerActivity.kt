/*
 * Runs the full-screen player screen. It binds to a PlayerServiceConnector, mirrors the service's
 * current media into a carousel, a queue list, title and artist text and a seek bar, and forwards
 * button taps to the service as commands. Data comes back through onPlayerStateChanged, which
 * stores the MediaPlayer, starts a once-per-second progress loop on the shared handler and
 * schedules updateViews. onCreate must run first because it creates the handler, the ad request
 * and the views; onResume then connects to the service after a short delay, and onDestroy stops
 * the loop and unbinds. Song menu picks either open a detail fragment over the player, start the
 * playlist screen, toggle a favourite, or go straight to the service.
 */
package bravira.smoothcreation.com.bravira.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.CollapsingToolbarLayout

import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ViewIds
import bravira.smoothcreation.com.bravira.SongActionListener
import bravira.smoothcreation.com.bravira.ActionCallback
import bravira.smoothcreation.com.bravira.adapter.CarouselAdapter
import bravira.smoothcreation.com.bravira.adapter.QueueAdapter
import bravira.smoothcreation.com.bravira.fragments.ArtistDetailFragment
import bravira.smoothcreation.com.bravira.fragments.MediaContentDetailFragment
import bravira.smoothcreation.com.bravira.fragments.SimilarContentFragment
import bravira.smoothcreation.com.bravira.fragments.SongInfoFragment
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppConstants.ContentType2
import bravira.smoothcreation.com.bravira.helpers.AppConstants.MediaType2
import bravira.smoothcreation.com.bravira.helpers.AppConstants.PlaybackState
import bravira.smoothcreation.com.bravira.helpers.AppConstants.PlayerEvent
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DownloadHelper
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys
import bravira.smoothcreation.com.bravira.helpers.InterstitialAdManager
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys
import bravira.smoothcreation.com.bravira.helpers.SongOptionDialog
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.MusicDataContractor
import bravira.smoothcreation.com.bravira.model.PlaylistInfoModel
import bravira.smoothcreation.com.bravira.services.PlayerServiceConnector
import bravira.smoothcreation.com.bravira.webserivces.FavouriteManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own click, seek bar, service callback, queue action, download and song menu
 * listener, so all of those events arrive at this one object and share its fields.
 */
class PlayerActivity : AppCompatActivity(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerServiceConnector.PlayerCallback, SongActionListener, DownloadHelper.DownloadCallback, SongOptionDialog.SongMenuListener {

    /**
     * Last position read from the player in updateProgress, in milliseconds as MediaPlayer reports
     * it; it is nullable only because the safe-call read can yield null.
     */
    private var lastPosition: Int? = 0
    /**
     * Local estimate of the playback position in milliseconds. It is reset to 0 on PREPARED and
     * ERROR and grows by 1000 on each progress tick while playing. updateViews and a finished user
     * seek overwrite it with a real value.
     */
    private var currentPosition: Int = 0
    private var songListView: RecyclerView? = null
    private var loadingBar: ProgressBar? = null
    private var elapsedTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var titleView: TextView? = null
    private var artistView: TextView? = null
    private var shuffleButton: ImageView? = null
    private var previousButton: ImageView? = null
    private var playButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var repeatButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var rootOptionButton: ImageView? = null
    private var carouselView: RecyclerView? = null
    /**
     * Player handed over in onPlayerStateChanged, or pulled from playerService by the progress
     * loop. While it is null, the loop only shows the play icon and tries again a second later.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var playerView: RelativeLayout? = null
    private var carouselAdapter: CarouselAdapter? = null
    private var favButton: ImageView? = null
    private var seekBar: AppCompatSeekBar? = null
    /**
     * Shown as the total time and used as the seek bar maximum; both values come from
     * playerService.getCurrentPosition2.
     */
    private var durationMs: Int? = 0
    /**
     * Made in createPlayerService on resume and null until then, so commands sent earlier are
     * dropped by the safe calls.
     */
    private var playerService: PlayerServiceConnector? = null
    /**
     * Starts as Paused and is rewritten on each progress tick from mediaPlayer.isPlaying.
     * togglePlayback reads it to choose play or pause, so it can lag the real state by up to one
     * tick.
     */
    private var playbackState = PlaybackState.Paused
    private var carouselLayoutManager: CarouselLayoutManager? = null
    private var mainContainer: RelativeLayout? = null
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var playAllButton: ImageView? = null
    private var searchButton: ImageView? = null
    private var downloadButton: ImageView? = null
    private var fragmentContainer: FrameLayout? = null
    /**
     * Shown while a favourite toggle runs and hidden when it completes or fails.
     */
    private var progressDialog: LoadingDialog? = null
    private var downloadHelper: DownloadHelper? = null
    /**
     * Interstitial manager created and told to load in onCreate; it is released in onDestroy.
     */
    private var appHelper: InterstitialAdManager? = null
    private var adRequest: AdRequest? = null
    private var adView: AdView? = null
    /**
     * Latest seek bar value from onProgressChanged. It is applied to the player only when the
     * touch ends.
     */
    private var seekProgress = 0
    /**
     * True between touch start and touch stop. While it is set, updateProgress and updateViews
     * leave the seek bar thumb where the user put it.
     */
    private var isUserSeeking = false
    /**
     * Progress loop. Each run syncs the play/pause icon and playbackState with the player and
     * moves the seek bar. It reposts itself at the end of every run, so it continues until
     * stopProgressUpdates removes it. An exception inside the try skips the repost, which ends the
     * loop until startProgressUpdates is called again.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            try {
                Log.e("MEDIAPLAYER", "mrunnablerunning")
                if (mediaPlayer != null) {
                    if (mediaPlayer?.isPlaying!!) {
                        Log.e("MEDIAPLAYER", "PLAYING")
                        playbackState = PlaybackState.Playing
                        if (playButton != null) {
                            playButton?.setImageResource(R.drawable.ic_player_pause)
                        }
                        // Adds one tick's worth of time. Example: three ticks of playback after
                        // PREPARED bring currentPosition to 3000, while updateProgress reads the
                        // real position separately into lastPosition.
                        currentPosition += 1000
                        updateProgress()
                    } else {
                        Log.e("MEDIAPLAYER", "NOTPLAYING")
                        playbackState = PlaybackState.Paused
                        if (playButton != null) {
                            playButton?.setImageResource(R.drawable.ic_player_play)
                        }
                    }

                } else {
                    // Tries again to get the player from the service. If this succeeds, the next
                    // tick takes the isPlaying branch.
                    mediaPlayer = playerService?.mediaPlayer
                    if (playButton != null) {
                        playButton?.setImageResource(R.drawable.ic_player_play)
                    }
                }
                // handler is null until onCreate; while it is null the loop does not repost.
                if (handler != null) {
                    handler?.postDelayed(this, 1000)
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }
    /**
     * Queue list adapter, created on the first updateViews and reused after that.
     */
    private var listAdapter: QueueAdapter? = null
    /**
     * Current media copied from playerService in updateViews. It feeds the carousel, the queue and
     * the title and artist text.
     */
    private var musicData: MusicDataContractor? = null
    /**
     * Created in onCreate; it carries the progress loop.
     */
    private var handler: Handler? = null

    fun getPlayerService(): PlayerServiceConnector? {
        return playerService
    }

    /**
     * Removing pending posts first means repeated PREPARED, DEFAULT or play events do not stack
     * parallel loops. The first tick comes 100 ms after the call.
     */
    fun startProgressUpdates() {
        stopProgressUpdates()
        handler?.postDelayed(progressRunnable, 100)
    }

    fun stopProgressUpdates() {
        try {
            handler?.removeCallbacks(progressRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a PlaylistInfoModel Song from the queue entry at position in the service's current
     * media and opens the song menu for it. Missing download links and lyrics become empty
     * strings. isFav is read with !!, so a missing entry throws here.
     */
    override fun onOptionsClick(position: Int) {
        var songContractor: MusicDataContractor.SongContractor? = playerService?.currentMedia?.songContractors?.get(position)

        var reg = songContractor?.downloadReg ?: ""
        var hd = songContractor?.downloadHd ?: ""
        var lyrics = songContractor?.lyrics ?: ""


        val song = PlaylistInfoModel().Song(songContractor?.songId, songContractor?.songId,
                songContractor?.songTitle, songContractor?.songTitle, songContractor?.songArtist, songContractor?.albumId,
                songContractor?.albumName, songContractor?.streamReg, songContractor?.streamHd, songContractor?.streamLow,
                songContractor?.artworkL, songContractor?.artworkS, songContractor?.artworkL, songContractor?.isFav!!,
                reg,
                hd,
                lyrics,
                0)
        val dialog = SongOptionDialog(this, song, this)
        dialog.setQueueOptionsHidden(true)
        dialog.show()
    }

    /**
     * Looks up the views, makes this activity the click and seek listener, sets up the horizontal
     * zooming carousel and sizes the player header. It must run after setContentView and after
     * adRequest is built, because setupAdView loads with that request.
     */
    private fun initViews() {
        closeButton = findViewById(R.id.iv_player_close)
        searchButton = findViewById(R.id.iv_player_search)
        carouselView = findViewById(R.id.rv_carousel_player)
        artistView = findViewById(R.id.tv_player_artist)
        titleView = findViewById(R.id.tv_player_title)
        favButton = findViewById(R.id.iv_fav_player)
        playAllButton = findViewById(R.id.iv_playall)
        downloadButton = findViewById(R.id.iv_download_player)
        rootOptionButton = findViewById(R.id.iv_root_option)
        seekBar = findViewById(R.id.seekbar_player)
        elapsedTimeView = findViewById(R.id.tv_player_timeelapsed)
        totalTimeView = findViewById(R.id.tv_player_totaltime)
        repeatButton = findViewById(R.id.iv_player_repeat)
        previousButton = findViewById(R.id.iv_player_previous)
        playButton = findViewById(R.id.iv_player_play)
        nextButton = findViewById(R.id.iv_player_next)
        shuffleButton = findViewById(R.id.iv_player_shuffle)
        val imageView = findViewById<ImageView>(R.id.player_bg)
        songListView = findViewById(R.id.lrv_player_songlists)
        loadingBar = findViewById(R.id.iv_pb_player)
        val imageCover = findViewById<ImageView>(R.id.player_bg)
        mainContainer = findViewById(R.id.player_maincontainer)
        playerView = findViewById(R.id.player_view)
        fragmentContainer = findViewById(R.id.frame_player)
        adView = findViewById(R.id.player_adview)
        val adInfo = findViewById<ImageView>(R.id.player_ad_infoview)
        carouselLayoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL)
        carouselLayoutManager?.setPostLayoutListener(CarouselZoomPostLayoutListener())
        carouselView?.layoutManager = carouselLayoutManager
        carouselView?.setHasFixedSize(true)
        closeButton?.setOnClickListener(this)
        searchButton?.setOnClickListener(this)
        favButton?.setOnClickListener(this)
        playAllButton?.setOnClickListener(this)
        downloadButton?.setOnClickListener(this)
        rootOptionButton?.setOnClickListener(this)
        repeatButton?.setOnClickListener(this)
        playButton?.setOnClickListener(this)
        previousButton?.setOnClickListener(this)
        nextButton?.setOnClickListener(this)
        shuffleButton?.setOnClickListener(this)
        seekBar?.setOnSeekBarChangeListener(this)
        searchButton?.visibility = View.GONE
        // The header height is the screen height divided by 2.7. Example: a 1920 px tall screen
        // gives 711 px.
        val screenHeight = (getScreenHeight() / 2.7).toInt()
        var layoutParams = CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, screenHeight)
        playerView?.setLayoutParams(layoutParams)
        setupAdView()
    }

    /**
     * Loads the banner only when the user is outside the free window for songs and is not premium;
     * otherwise the banner is hidden. The banner becomes visible only when onAdLoaded fires, and
     * the other listener hooks do nothing.
     */
    private fun setupAdView() {
        val withinFree = SubscriptionGate.isWithinFreeWindow(this, MediaType2.Song)
        if (!withinFree && !SubscriptionGate.isPremiumUser(this)) {
            adView?.loadAd(adRequest)
            adView?.adListener = object : AdListener() {
                override fun onAdClosed() {
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                }

                override fun onAdLeftApplication() {
                }

                override fun onAdLoaded() {
                    adView?.visibility = View.VISIBLE
                }

                override fun onAdOpened() {
                }

                override fun onAdClicked() {
                }
            }
        } else {
            adView?.visibility = View.GONE
        }
    }

    /**
     * Reads the real position from the player, shows it as elapsed time, and moves the seek bar
     * unless the user is dragging it. It does nothing while mediaPlayer is null.
     */
    private fun updateProgress() {
        if (mediaPlayer != null) {
            lastPosition = mediaPlayer?.currentPosition
            elapsedTimeView?.text = AppUtils.formatDuration(lastPosition!!.toLong())
            if (!isUserSeeking) {
                seekBar?.progress = lastPosition!!
            }
        }
    }

    /**
     * Play, next and previous are locked while a track loads and unlocked on PREPARED or ERROR, so
     * taps during loading are dropped.
     */
    private fun setControlsClickable(isClickable: Boolean) {
        playButton?.isClickable = isClickable
        nextButton?.isClickable = isClickable
        previousButton?.isClickable = isClickable
    }

    /**
     * The first call makes a PlayerServiceConnector; every call registers it with Application.
     * onResume calls this each time the screen resumes.
     */
    private fun createPlayerService() {
        // The cast assumes the application object is this app's Application class; any other type
        // throws here.
        val app = applicationContext as Application
        if (playerService == null) {
            playerService = PlayerServiceConnector(this, this)
        }
        app.addPlayerService(playerService)

    }

    /**
     * Returns the default display's height in pixels; initViews uses it to size the header.
     */
    fun getScreenHeight(): Int {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        return height
    }

    /**
     * This service callback redraws only the queue list; the carousel is left as it is.
     */
    override fun onQueueChanged() {
        listAdapter?.refresh()
    }

    /**
     * Tapping a queue row asks the service to play the entry at that index.
     */
    override fun onItemClick(position: Int) {
        playerService?.sendCommandWithValue(AppConstants.actionPlay(), position)
    }

    /**
     * Pulls the current song and media from the service and redraws the title, artist, times,
     * shuffle and repeat highlights, carousel and queue. A new CarouselAdapter is built on every
     * call, while the queue adapter is reused. Any exception, such as one from a !! read when the
     * service has no media, is printed and ends the refresh part-way.
     */
    private fun updateViews() {
        try {
            if (playerService != null) {
                var songContractor = playerService?.currentSong
                // Songs whose albumId is -500 take their title, artist and total time from the
                // service here, before the general path below.
                if (songContractor?.albumId == -500) {
                    titleView?.text = songContractor?.songTitle
                    artistView?.text = songContractor?.songArtist
                    durationMs = playerService?.getCurrentPosition2()
                    seekBar?.max = playerService?.getCurrentPosition2()!!
                    totalTimeView?.text = AppUtils.formatDuration(durationMs!!.toLong())
                }
            }

            carouselView?.visibility = View.VISIBLE
            playerView?.visibility = View.VISIBLE
            // The shuffle and repeat highlights come from stored preferences, both defaulting to
            // off. A round white background marks the on state and a null background the off
            // state.
            var shuffleStatus = PreferenceKeys.ACCESSOR.getBooleanPref(applicationContext, PreferenceKeys.getShuffleStatusKey(), false)
            if (shuffleStatus) {
                shuffleButton?.background = ContextCompat.getDrawable(applicationContext, R.drawable.drawable_roundwhite)
            } else {
                shuffleButton?.background = null
            }
            var repeatStatus = PreferenceKeys.ACCESSOR.getBooleanPref(applicationContext, PreferenceKeys.getRepeatStatusKey(), false)


            // The repeat view comes from findCachedView, so it is looked up once and reused on
            // later refreshes.
            if (repeatStatus) {
                (findCachedView(ViewIds.iv_player_repeat) as ImageView?)?.background = ContextCompat.getDrawable(applicationContext, R.drawable.drawable_roundwhite)
            } else {
                (findCachedView(ViewIds.iv_player_repeat) as ImageView?)?.background = null
            }
            if (playerService != null) {
                musicData = playerService?.currentMedia
                if (musicData != null) {
                    // Builds a fresh adapter, then scrolls to the media's current index so the
                    // centred card matches the playing song.
                    carouselAdapter = CarouselAdapter(applicationContext, musicData, this)
                    carouselView?.setAdapter(carouselAdapter)
                    carouselView?.scrollToPosition(musicData!!.currentPosition!!)
                }
            }
            // The seek bar maximum again comes from getCurrentPosition2. With no service the !!
            // throws, and the rest of the refresh is skipped.
            seekBar?.max = playerService?.getCurrentPosition2()!!
            if (mediaPlayer != null && !isUserSeeking) {
                seekBar?.progress = mediaPlayer!!.currentPosition
            }

            // The queue adapter is built once with a vertical layout manager; after that it is
            // only handed the new media.
            if (listAdapter == null) {
                listAdapter = QueueAdapter(applicationContext, musicData, this)
                songListView?.layoutManager = (LinearLayoutManager(applicationContext));
                songListView?.adapter = listAdapter
            } else {
                listAdapter?.setMusicData(musicData)
            }
            // Runs after the adapter update so the list scrolls to the playing entry. A null
            // musicData throws here.
            songListView?.smoothScrollToPosition(musicData!!.currentPosition!!)
            // Runs only when a player exists. It syncs currentPosition and the elapsed text from
            // the player, and reads the title and artist from the entry at the media's current
            // index.
            mediaPlayer?.currentPosition?.let {
                currentPosition = it
                elapsedTimeView?.text = AppUtils.formatDuration(currentPosition.toLong())
                if (musicData != null) {
                    titleView?.text = musicData?.songContractors?.get(musicData!!.currentPosition!!)?.songTitle
                    artistView?.text = musicData?.songContractors?.get(musicData!!.currentPosition!!)?.songArtist
                }
                durationMs = playerService?.getCurrentPosition2()
                totalTimeView?.text = AppUtils.formatDuration(durationMs!!.toLong())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Service callback that moves the screen between loading and ready states. LOADING shows the
     * spinner and locks the controls. PREPARED stores the player, resets the position, starts the
     * loop, schedules a refresh and unlocks. DEFAULT stores the player and refreshes without
     * touching the controls. ERROR unlocks the controls and shows play again. NEWLISTPOPULATE
     * redraws at once, and other events are ignored.
     */
    override fun onPlayerStateChanged(playerEvent: PlayerEvent, mediaPlayer2: MediaPlayer) {
        when (playerEvent) {
            PlayerEvent.LOADING -> {
                loadingBar?.visibility = View.VISIBLE
                playButton?.visibility = View.GONE
                setControlsClickable(false)
            }
            PlayerEvent.PREPARED -> {
                mediaPlayer = mediaPlayer2
                AppUtils.log("MEDIAPLAYER", "PREPAREDFROMHELPER")
                currentPosition = 0
                startProgressUpdates()
                loadingBar?.visibility = View.GONE
                playButton?.visibility = View.VISIBLE
                scheduleViewRefresh()
                setControlsClickable(true)
            }
            PlayerEvent.DEFAULT -> {

                mediaPlayer = mediaPlayer2
                scheduleViewRefresh()
                if (mediaPlayer != null) {
                    startProgressUpdates()
                }
            }
            PlayerEvent.ERROR -> {
                currentPosition = 0
                // Enable controls even on error
                setControlsClickable(true)
                loadingBar?.visibility = View.GONE
                playButton?.visibility = View.VISIBLE

            }
            PlayerEvent.NEWLISTPOPULATE -> {
                updateViews()
            }
            else -> {
            }
        }
    }

    /**
     * Chooses play or pause from playbackState as last set by the progress loop. Playing also
     * restarts the loop, so the icon is rechecked 100 ms later. The flip animation runs on every
     * tap.
     */
    private fun togglePlayback() {
        var yoyo = YoYo.with(Techniques.FlipInY).playOn(playButton)
        if (playbackState == PlaybackState.Paused) {
            playerService?.sendCommand(AppConstants.actionPlay())
            startProgressUpdates()
        } else {
            playerService?.sendCommand(AppConstants.actionPause())
        }

    }

    /**
     * Only sends the command to the service; this method does not refresh the screen.
     */
    private fun playNext() {
        var yoyo = YoYo.with(Techniques.Bounce).playOn(nextButton)
        playerService?.sendCommand(AppConstants.actionNext())
    }

    private fun playPrevious() {
        var yoyo = YoYo.with(Techniques.Bounce).playOn(previousButton)
        playerService?.sendCommand(AppConstants.actionPrevious())
    }

    /**
     * This and the following animate helpers play a bounce on their button and send nothing to the
     * service.
     */
    fun animateSearch() {
        val yoyo = YoYo.with(Techniques.Bounce).playOn(searchButton)
    }

    fun animatePlayAll() {
        val yoyo = YoYo.with(Techniques.Bounce).playOn(playAllButton)
    }

    fun animateDownload() {
        val yoyo = YoYo.with(Techniques.Bounce).playOn(downloadButton)
    }

    fun animateFavorite() {
        val yoyo = YoYo.with(Techniques.Bounce).playOn(favButton)
    }

    fun animateRootOption() {
        var yoyo = YoYo.with(Techniques.Bounce).playOn(rootOptionButton)
    }

    /**
     * Calls the service and redraws at once, so the highlights reflect whatever shuffle and repeat
     * preferences are stored at that moment.
     */
    private fun toggleShuffle() {
        var yoyo = YoYo.with(Techniques.Bounce).playOn(shuffleButton)
        playerService?.pausePlayback()
        updateViews()
    }

    /**
     * Same pattern as toggleShuffle, but with playPlayback.
     */
    private fun toggleRepeat() {
        var yoyo = YoYo.with(Techniques.Bounce).playOn(repeatButton)
        playerService?.playPlayback()
        updateViews()
    }

    /**
     * Dispatches by comparing the clicked view with the stored fields; a view that is not listed
     * does nothing.
     */
    override fun onClick(view: View?) {
        when (view) {
            favButton -> {
                this.animateFavorite()
            }
            closeButton -> {
                onBackPressed()
            }
            playAllButton -> {
                this.animatePlayAll()
            }
            downloadButton -> {
                this.animateDownload()
            }
            rootOptionButton -> {
                this.animateRootOption()
            }
            repeatButton -> {
                this.toggleRepeat()
            }
            nextButton -> {
                this.playNext()
            }
            playButton -> {
                this.togglePlayback()
            }
            shuffleButton -> {
                this.toggleShuffle()
            }
            searchButton -> {
                this.animateSearch()
            }
            previousButton -> {
                this.playPrevious()
            }
        }
    }

    /**
     * Used for song menu methods that this screen does not handle itself.
     */
    fun dispatchToService(method: String, musicDataContractor: MusicDataContractor) {
        playerService?.sendCommandWithMedia(method, musicDataContractor)
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and recent-apps previews. The handler and
     * adRequest are created before initViews, because initViews loads the banner and service
     * callbacks later start the progress loop on the handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        AppUtils.prepareActivity(this)
        setContentView(R.layout.activity_player);
        progressDialog = LoadingDialog(this)
        downloadHelper = DownloadHelper(this, this)
        // Slide-up entry animation; onBackPressed plays the matching slide-down when the screen
        // closes.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        appHelper = InterstitialAdManager(this)
        appHelper?.loadAd()
        handler = Handler()
        adRequest = AdRequest.Builder().build()
        initViews()
    }

    /**
     * Uses a new Handler on the calling thread's looper instead of the shared one, so
     * stopProgressUpdates does not cancel a pending refresh.
     */
    private fun scheduleViewRefresh() {
        Handler().postDelayed({ refreshViews() }, 50)
    }

    private fun refreshViews() {
        updateViews()
    }

    /**
     * Run from onResume after a 25 ms delay.
     */
    private fun startPlayerService() {
        createPlayerService()

    }

    /**
     * Stops the loop, drops the ad manager, unregisters from EventBus and unbinds from the
     * service. Errors from unregistering are ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopProgressUpdates()
        appHelper = null
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }

        playerService?.unbindPlayerService()
    }

    /**
     * Reloads the banner on the reinit event, but only if it is currently showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        when (event) {
            EventBusKeys.getReinitBannerAdsEvent() -> {
                if (adView?.visibility == View.VISIBLE) {
                    setupAdView()
                }
            }
        }
    }

    /**
     * Registers for EventBus events and connects to the service 25 ms later. Unregistering happens
     * only in onDestroy, so a second resume registers again; EventBus throws on a duplicate
     * registration, and the empty catch absorbs that.
     */
    override fun onResume() {
        super.onResume()
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {

        }
        Handler().postDelayed({ startPlayerService() }, 25)
    }

    /**
     * Returns the local estimate, not a fresh read from the player.
     */
    fun getCurrentPosition(): Int {
        return currentPosition
    }

    /**
     * Records every change, including those made when code sets the progress. Only the value
     * present at touch end is used.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekProgress = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isUserSeeking = true
    }

    /**
     * Applies the dragged position when the finger lifts. Songs with albumId -500 are not seeked.
     * Otherwise the player jumps and the local estimate follows; for example, releasing at 90000
     * seeks to 1:30.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isUserSeeking = false
        var songContractor = playerService?.currentSong
        if (songContractor?.albumId == -500) {
            return
        }
        if (mediaPlayer != null) {
            mediaPlayer?.seekTo(seekProgress)
            currentPosition = seekProgress
        }
    }

    /**
     * Each id is looked up once and stored, and later calls return the stored view.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }

    /**
     * Pops one detail fragment if any are stacked; otherwise the screen closes with a slide-down.
     * popBackStackImmediate runs synchronously, so the count check below already sees the popped
     * state and shows the player again once the stack is empty.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager?.popBackStackImmediate()
        } else {
            finish()
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        }
        if (supportFragmentManager?.backStackEntryCount == 0) {
            mainContainer?.visibility = View.VISIBLE
            fragmentContainer?.visibility = View.GONE
        }
    }

    /**
     * Outside the free window for songs, the subscription prompt is shown instead of a download.
     * Inside it, the entry at position in the current media goes to DownloadHelper, with empty
     * strings for missing links. A missing entry or songId throws and is only printed.
     */
    override fun onDownloadClick(position: Int) {
        try {
            val appCtx = applicationContext!!
            if (!SubscriptionGate.isWithinFreeWindow(appCtx, MediaType2.Song)) {
                SubscriptionGate.checkAccessOrPrompt(this, MediaType2.Song)
            } else {
                val songContractor = playerService?.currentMedia
                val songContractor2 = songContractor?.songContractors?.get(position)
                val songTitle = if (songContractor2?.songTitle != null) songContractor2.songTitle else ""
                downloadHelper?.downloadSong(songContractor2?.downloadReg
                        ?: "", songContractor2?.downloadHd
                        ?: "", songContractor2?.songId!!, songTitle, AppConstants.downloadSourcePlayer(), songContractor?.songContractors?.get(position)!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Routes a song menu choice. Info, similar, album and artist open a fragment over the player.
     * Favourite and add-to-playlist are handled here and return early. Anything else goes to the
     * service. Entry 0 of the media is treated as the chosen song.
     */
    override fun onSongOptionSelected(method: String, musicDataContractor: MusicDataContractor) {

        var fragment: Fragment
        if (method == AppConstants.methodSongInfo()) {
            fragment = SongInfoFragment().newInstance()
            val bundle = Bundle()
            val songId = musicDataContractor.songContractors?.get(0)?.songId
            val title = musicDataContractor.songContractors?.get(0)?.songTitle
            bundle.putInt(AppConstants.keyId(), songId!!)
            bundle.putBoolean(AppConstants.keyFromPlayer(), true)
            bundle.putString(AppConstants.keyTitle(), title)
            bundle.putBoolean(AppConstants.keyFromPlayer(), true)
            fragment.setArguments(bundle)
        } else if (method.equals(AppConstants.methodFavourite(), ignoreCase = true)) {

            progressDialog?.show()
            // Built with the song's current favourite flag; the loading dialog shown above is
            // hidden on either success or failure.
            val action = FavouriteManager(this@PlayerActivity, bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode.Song,
                    musicDataContractor.songContractors?.get(0)?.songId!!, musicDataContractor.songContractors?.get(0)?.isFav!!, object : ActionCallback {
                override fun onActionComplete(mode: bravira.smoothcreation.com.bravira.helpers.Constants.FavouriteMode, extra: Any) {
                    progressDialog?.hide()
                }

                override fun onActionFailed() {
                    progressDialog?.hide()

                }
            })
            return
        } else if (method == AppConstants.methodAddToPlaylist()) {
            // Collects the id of every entry; empty media opens nothing.
            val songIds = ArrayList<Int>()
            for (item in musicDataContractor.songContractors!!) {
                songIds.add(item.songId)
            }

            if (songIds.size > 0) {
                val intent = Intent(this, PlaylistActivity::class.java)
                intent.putExtra(AppConstants.keySongIds(), songIds)
                startActivity(intent)
            }
            return
        } else if (method == AppConstants.methodSimilar()) {
            // Opens the similar-content fragment, passing the method string as its type and an id
            // taken from entry 0.
            fragment = SimilarContentFragment().newInstance()
            val bundle = Bundle()
            bundle.putBoolean(AppConstants.keyFromPlayer(), true)
            bundle.putString(AppConstants.keyType(), method)
            var songId: Int? = null
            if (method == AppConstants.methodAlbum()) {
                songId = musicDataContractor.songContractors?.get(0)?.albumId
            } else {
                songId = musicDataContractor.songContractors?.get(0)?.songId
            }
            bundle.putInt(AppConstants.keyId(), songId!!)
            fragment.setArguments(bundle)
        } else if (method == AppConstants.methodAlbum()) {
            fragment = MediaContentDetailFragment().newInstance()
            val bundle = Bundle()
            // -4 is sent when entry 0 has no album id.
            val target = musicDataContractor.songContractors?.get(0)?.albumId ?: -4
            bundle.putInt(AppConstants.keyId(), target)
            bundle.putString(AppConstants.keyType(), "album")
            bundle.putBoolean(AppConstants.keyFromPlayer(), true)
            fragment.setArguments(bundle)
        } else if (method.equals(AppConstants.methodArtist(), ignoreCase = true)) {
            fragment = ArtistDetailFragment().newInstance()
            val bundle = Bundle()
            bundle.putBoolean(AppConstants.keyFromPlayer(), true)
            bundle.putString(AppConstants.keyArtist(), musicDataContractor.songContractors?.get(0)?.songArtist)
            fragment.setArguments(bundle)
        } else {
            dispatchToService(method, musicDataContractor)
            return
        }
        showFragment(fragment, true)
    }

    /**
     * Hides the player UI and adds the fragment into frame_player, on the back stack when isadd is
     * true. For an ArtistDetailFragment, if one is already attached, the back stack is popped
     * inclusively by that fragment's tag before the new one is added, and the method returns
     * there.
     */
    fun showFragment(fragment: Fragment, isadd: Boolean) {
        if (fragmentContainer != null) {
            fragmentContainer?.visibility = View.VISIBLE
        }
        if (mainContainer != null) {
            mainContainer?.visibility = View.GONE
        }

        val fragments = supportFragmentManager.fragments
        var found = false
        if (fragment is ArtistDetailFragment) {
            for (f in fragments) {
                if (f is ArtistDetailFragment) {
                    found = true
                    supportFragmentManager?.popBackStack(f.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                    if (isadd) {
                        supportFragmentManager.beginTransaction()?.add(R.id.frame_player, fragment)?.addToBackStack(fragment.tag)?.commit()
                    } else {
                        supportFragmentManager.beginTransaction()?.add(R.id.frame_player, fragment)?.commit()
                    }
                    break
                }
            }
            if (found) {
                return
            }
        }

        if (isadd) {
            supportFragmentManager.beginTransaction()?.add(R.id.frame_player, fragment)?.addToBackStack(fragment.tag)?.commit()
        } else {
            supportFragmentManager.beginTransaction()?.add(R.id.frame_player, fragment)?.commit()
        }

    }

}
