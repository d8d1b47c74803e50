/*
 * Plays karaoke tracks or movies from a playlist in one video view inside a draggable, minimizable
 * panel of the host activity. The constructor builds a one-second ticker Runnable and binds the
 * views. loadContent sets the playlist, content type and quality key. loadMedia then picks a
 * stream URL or a downloaded local file and starts playback, and the prepared listener resets the
 * counters and starts the ticker. On each tick the ticker advances the position counters in 1000
 * ms steps, refreshes the seek bar and time labels, and logs one view per track once enough of it
 * has played. On completion a movie stops and a karaoke track skips ahead, while stopPlayback
 * cancels the ticker and reports a movie's last position.
 */
package bravira.smoothcreation.com.bravira.karaoke

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.Custom.CustomVideoView
import bravira.smoothcreation.com.bravira.Custom.DraggableView
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.PlayerSizeListener
import bravira.smoothcreation.com.bravira.adapter2.KaraokeListAdapter
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository
import bravira.smoothcreation.com.bravira.encryption.DownloadTask
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppPrefs
import bravira.smoothcreation.com.bravira.helpers.AppTools.instance as AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.KaraokeStatsManager
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate.instance as SubscriptionGate
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor
import bravira.smoothcreation.com.bravira.webserivces.AnalyticsLogger
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Every view id looked up in bindViews must exist in mActivity's current layout. The
 * PlayerSizeListener is told to adjust the draggable panel's margins whenever the panel is
 * minimized or maximized from here.
 */
class KaraokePlayer(private val mActivity: Activity, onKaraokeStateChanged: PlayerSizeListener) {

    private var sizeListener: PlayerSizeListener
    private lateinit var containerHeader: RelativeLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var seekBar: SeekBar
    private lateinit var timeElapsedView: TextView
    private lateinit var totalTimeView: TextView
    private lateinit var videoView: CustomVideoView
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var backButton: ImageButton
    private lateinit var fullscreenButton: ImageButton
    private var qualitySpinner: Spinner? = null
    private var qualityContainer: RelativeLayout? = null
    private var lowQualityLabel: TextView? = null
    private var counterView: TextView? = null
    private var movieControls: RelativeLayout? = null
    private var karaokeControls: LinearLayout? = null
    private lateinit var containerControls: RelativeLayout
    private lateinit var prevButton: ImageView
    private lateinit var playButton: ImageView
    private lateinit var nextButton: ImageView
    private lateinit var titleView: TextView
    private lateinit var rvAdapter: KaraokeListAdapter
    private lateinit var draggableView: DraggableView
    private lateinit var minimizeView: ImageView
    private lateinit var watchTimer: LoadingDialog
    private lateinit var downloadRepository: DownloadIndexRepository
    private lateinit var karaokeDataContractor: KaraokeDataContractor
    private lateinit var karaokeApi: KaraokeStatsManager
    private var movieNextView: ImageView? = null
    private var moviePlayView: ImageView? = null
    private var movieRewindView: ImageView? = null
    private var currentDatum: HomeModel.Datum? = null
    /**
     * Filled from videoView.duration when a track is prepared and used as the dividend of the
     * view-log threshold; until the first prepare it is 0, so that threshold is 0.
     */
    private var mediaDuration: Int? = 0
    /**
     * Index 0, 1 and 2 match the preference values that loadQuality and setupQualityMenu map to
     * Low, Regular and Hd, so the spinner position can be stored directly as the quality
     * preference.
     */
    private var qualityLabels = kotlin.collections.arrayListOf("Low", "Regular", "HD") // VideoQuality order
    private var playerType = AppConstants.ContentType4.Karaoke
    private var quality = AppConstants.VideoQuality.Regular
    private var qualityIndex = 0
    /**
     * Milliseconds to seek to when the next track is prepared; the prepared listener consumes it
     * and sets it back to 0.
     */
    private var resumePosition = 0
    /**
     * Preference key under which the spinner selection is stored; loadContent switches it between
     * the movie and karaoke keys before setupQualityMenu reads it.
     */
    private var qualityKey: String
    /**
     * Latest seek bar value, applied to the video only when the user releases the thumb.
     */
    private var seekProgress = 0
    /**
     * While true the ticker leaves the seek bar alone, so the thumb does not jump back under the
     * user's finger.
     */
    private var isUserSeeking = false
    /**
     * Playback position in ms that the ticker advances by 1000 per playing tick rather than
     * reading it from the view; it is reset on prepare and overwritten by every seek.
     */
    private var currentPosition = 0
    private var currentIndex = 0
    /**
     * Milliseconds actually played of the current track; seeks do not change it, so the view-log
     * threshold measures play time, not position.
     */
    private var playedMillis = 0
    /**
     * Movie-only tick counter that drives when counterView is shown and hidden.
     */
    private var elapsedTick = 0
    private var sessionTime = 0
    /**
     * Milliseconds since the last touch on the video: the ticker adds 1000 per tick and
     * ACTION_DOWN resets it to 0.
     */
    private var hideCountdown = 0
    private var videoHeight = 0
    /**
     * Worked cycle with counterShowMillis: elapsedTick passes 60000 on the tick that makes it
     * 61000, the counter is shown and elapsedTick becomes 0, then it is hidden when elapsedTick
     * reaches 5000, so it is visible about 5 s in every 61 s.
     */
    private val counterCycleMillis = 60000
    private val counterShowMillis = 5000
    private var totalDuration = 0
    private var videoDurationPlaceholder: Int? = 60
    /**
     * handleBackPressed auto-minimizes only while this is true; minimizing sets it false and
     * maximizing sets it back to true.
     */
    private var minimizeEnabled = true
    /**
     * When true, skipToNext wraps from the last item to index 0 instead of stopping at the end.
     */
    private var loopPlaylist = false
    /**
     * When true, skipToNext returns at once without changing the track.
     */
    private var playbackStopped = false
    /**
     * Keeps the view log to a single call per track. loadContent sets it true, and the prepared
     * listener clears it only when no resume position is pending, so a track that starts from a
     * resume point is not logged.
     */
    private var limitReached = false

    /**
     * The same list object as karaokeDataContractor.karaokeLists after loadContent, so enqueue and
     * insertNext change both.
     */
    private var playlist: MutableList<HomeModel.Datum> = arrayListOf()


    /**
     * Created on the thread that builds the player, which must have a Looper; both the ticker and
     * its cancellation go through this one handler.
     */
    private val progressUpdateTicker = Handler()
    private var progressTicker: Runnable
    private val timeFormatter = DecimalFormat("00")

    /**
     * Maps the stored karaoke quality preference to a VideoQuality: 0 gives Low, 1 gives Regular
     * and any other value gives Hd. The default 1 means Regular when nothing has been stored yet.
     */
    private val loadQuality = {

        // Get karaoke quality
        quality = when (AppPrefs.getIntPref(mActivity, AppPrefs.karaokePlaybackQualityKey, 1)) {
            0 -> {
                AppConstants.VideoQuality.Low
            }
            1 -> {
                AppConstants.VideoQuality.Regular
            }
            else -> {
                AppConstants.VideoQuality.Hd
            }
        }
    }


    val orientation: Int
        get() = mActivity.resources.configuration.orientation

    /**
     * The ticker is created before bindViews but only touches the lateinit views when it runs, and
     * it is first posted by the prepared listener, after every view has been bound.
     */
    init {
        this.sizeListener = onKaraokeStateChanged
        qualityKey = AppPrefs.karaokePlaybackQualityKey
        // Read once and captured by the ticker as the divisor for the karaoke view-log threshold.
        val divisionFactor: Double = AppConstants.IntentKeys.karaokeLogDivisor()
        karaokeApi = KaraokeStatsManager(mActivity)
        watchTimer = LoadingDialog(mActivity)
        downloadRepository = DownloadIndexRepository(mActivity)
        loadQuality()
        // Ticker that runs once per second while a track is loaded. It stops only when
        // stopPlayback or the next prepare removes its callbacks.
        progressTicker = Runnable {
            try {
                // Re-applies the secure flag, focus and layout on every tick, so orientation
                // changes take effect within a second even without applyConfiguration.
                videoView.setSecure(true)
                videoView.requestFocus()
                applyLayout()
                // Reposts itself before any other work, so the early return when paused and any
                // exception caught below do not end the one-second loop.
                progressUpdateTicker.postDelayed(progressTicker, 1000)

                // Count time since the last touch
                hideCountdown += 1000
                // Positions advance only while the video is playing; ticks during a pause or
                // buffering only refresh the labels.
                if (videoView.isPlaying) {
                    currentPosition += 1000
                    playedMillis += 1000
                    videoView.keepScreenOn = true
                }
                // For movies, shows the user code in counterView for a few seconds in each cycle
                // set by counterCycleMillis and counterShowMillis.
                if (playerType == AppConstants.ContentType4.Movie) {
                    elapsedTick += 1000
                    if (elapsedTick > counterCycleMillis) {
                        counterView?.let {
                            it.text = AppUtils.getUserCode(mActivity)
                            it.visibility = View.VISIBLE
                        }
                        elapsedTick = 0
                    }

                    if (elapsedTick >= counterShowMillis) {
                        counterView?.let {
                            if (it.visibility == View.VISIBLE) {
                                it.visibility = View.GONE
                            }
                        }
                    }
                }

                // Log play count
                if (playerType == AppConstants.ContentType4.Karaoke) {
                    // Logs a karaoke view once the played time reaches mediaDuration divided by
                    // divisionFactor. For example, with a 180000 ms track the log fires when
                    // playedMillis reaches 180000 / divisionFactor, and then limitReached blocks
                    // any repeat for that track.
                    if (playedMillis.toDouble() >= mediaDuration!! / divisionFactor && !limitReached) {
                        limitReached = true
                        if (currentDatum != null) {
                            karaokeApi.logKaraokeView(currentDatum?.karaokeId ?: -1)
                            if (AppUtils.getAppVersionCode(mActivity) == 88) {
                                DialogHelper.showToast(mActivity, "Karaoke Log Count")
                            }
                        }
                    }
                } else if (playerType == AppConstants.ContentType4.Movie) {
                    // Movies use a fixed divisor of 60: a 7200000 ms movie triggers refreshKaraoke
                    // once 120000 ms have been played.
                    if (playedMillis.toDouble() >= mediaDuration!! / 60.0 && !limitReached) {
                        limitReached = true
                        if (currentDatum != null) {
                            karaokeApi.refreshKaraoke(currentDatum?.movieId ?: -1)
                        }
                    }
                }


                // Refresh seek bar
                if (!isUserSeeking) seekBar.progress = currentPosition

                // Maximisize player
                if (draggableView.getmDragOffset() == 1.0f) {
                    minimizeView.visibility = View.GONE
                } else if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    if (playerType == AppConstants.ContentType4.Karaoke) {
                        minimizeView.visibility = View.VISIBLE
                    }

                }  else {
                    minimizeView.visibility = View.GONE
                }
                // When not playing, the tick ends after refreshing the labels, so session time is
                // not counted.
                if (!videoView.isPlaying) {
                    updateTimeLabels()
                    return@Runnable
                }

                // Keep current session time
                if (SubscriptionGate.isRestricted(mActivity,
                        AppConstants.MediaType2.Song)){
                    sessionTime += 1000
                }
                updateTimeLabels()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        bindViews()
    }


    /**
     * Looks up every view on mActivity, so the activity's content view must already be set. It
     * then wires all control, seek, touch and minimize listeners and ends by sizing the player for
     * the current orientation.
     */
    private fun bindViews() {

        // Get views
        containerHeader = mActivity.findViewById(R.id.viewHeader)
        draggableView = mActivity.findViewById(R.id.draggable_view)
        progressBar = mActivity.findViewById(R.id.pb_videoplayer)
        videoView = mActivity.findViewById(R.id.video_view_karaoke)
        recyclerView = mActivity.findViewById<RecyclerView>(R.id.rv_karaoke_player).apply {
            visibility = View.VISIBLE
        }
        minimizeView = mActivity.findViewById(R.id.karaoke_player_minimize)
        timeElapsedView = mActivity.findViewById(R.id.tv_kv_player_seek)
        totalTimeView = mActivity.findViewById(R.id.tv_kv_total)
        seekBar = mActivity.findViewById(R.id.seekbar_player_kv)
        mActivity.findViewById<RelativeLayout>(R.id.container_mini_player)
        counterView = mActivity.findViewById(R.id.tv_display_counter)
        qualitySpinner = mActivity.findViewById(R.id.sp_karaoke_quality)
        // Hidden until setupQualityMenu decides from the subscription state whether the spinner or
        // the low-quality label is shown.
        qualitySpinner?.visibility = View.GONE
        prevButton = mActivity.findViewById(R.id.kv_prev)
        nextButton = mActivity.findViewById(R.id.kv_next)
        playButton = mActivity.findViewById(R.id.kv_play)
        fullscreenButton = mActivity.findViewById(R.id.iv_kv_fullscreen)
        movieControls = mActivity.findViewById(R.id.container_movie_controls)
        karaokeControls = mActivity.findViewById(R.id.container_karaoke_controls)
        movieNextView = mActivity.findViewById(R.id.iv_movie_next)
        moviePlayView = mActivity.findViewById(R.id.iv_movie_play)
        movieRewindView = mActivity.findViewById(R.id.iv_movie_rewind)
        containerControls = mActivity.findViewById(R.id.container_controls)
        titleView = mActivity.findViewById(R.id.tv_kv_title)
        backButton = mActivity.findViewById(R.id.karaoke_player_back)
        qualityContainer = mActivity.findViewById(R.id.container_karaoke_quality)
        lowQualityLabel = mActivity.findViewById(R.id.tv_karaoke_lowquality)
        lowQualityLabel?.setOnClickListener {
            DialogHelper.showToast(mActivity, "This feature is only available for subscribed users only.")
        }
        setupQualityMenu()
        qualitySpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int,
                                        id: Long) {
                // Save quality selection
                AppPrefs.setIntPref(mActivity, qualityKey, position)
                qualitySpinner?.setSelection(position)
                // Change stream quality and resume from the current position
                if (currentPosition > 0) {
                    resumePosition = currentPosition
                }
                loadQuality()
                loadMedia()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // Every change is remembered, but the video seeks only once, when the thumb is released,
        // and the ticker's counter is moved to the same value.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekProgress = progress
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                isUserSeeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                isUserSeeking = false
                bar?.progress = seekProgress
                videoView.seekTo(seekProgress)
                currentPosition = seekProgress
            }
        })
        // In landscape a karaoke track returns to portrait through the fullscreen toggle; movies,
        // and any player in portrait, stop playback instead.
        backButton.setOnClickListener {
            val playerOrientation = mActivity.orientation
            if (playerOrientation == Configuration.ORIENTATION_LANDSCAPE &&
                playerType != AppConstants.ContentType4.Movie){
                fullscreenButton.callOnClick()
            }else{
                stopPlayback()
            }
        }
        // For movies this rewinds 10 s. At 6000 ms the target is -4000, which seekTo ignores, so
        // the movie does not rewind.
        prevButton.setOnClickListener {
            if (playerType == AppConstants.ContentType4.Movie) {
                seekTo(videoView.currentPosition - 10 * 1000)
            } else {
                skipToPrevious()
            }
        }
        // The movie overlay buttons only animate and then delegate to the karaoke buttons, so each
        // action's behavior is defined once.
        movieRewindView?.setOnClickListener {
            YoYo.with(Techniques.Flash).duration(1000).playOn(movieRewindView)
            prevButton.callOnClick()
        }
        movieNextView?.setOnClickListener {
            YoYo.with(Techniques.Flash).duration(800).playOn(movieNextView)
            nextButton.callOnClick()
        }
        moviePlayView?.setOnClickListener {
            YoYo.with(Techniques.FlipInY).duration(1000).playOn(moviePlayView)
            playButton.callOnClick()
        }
        // For movies this skips ahead 10 s; seekTo ignores a target at or beyond the video's
        // duration.
        nextButton.setOnClickListener {
            if (playerType == AppConstants.ContentType4.Movie) {
                seekTo(videoView.currentPosition + 10 * 1000)
            } else {
                skipToNext()

            }
        }
        // The play and pause icons are not changed here; updateTimeLabels sets them on the next
        // tick from isPlaying.
        playButton.setOnClickListener {
            if (videoView.isPlaying) {
                pausePlayback()
            } else {
                resumePlayback()
            }
        }
        // Toggles the requested orientation based on the current one and swaps the icon to match;
        // the layout follows on the next tick or the next applyConfiguration.
        fullscreenButton.setOnClickListener {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                fullscreenButton.setImageDrawable(mActivity.resources.getDrawable(R.drawable.ic_fullscreen))
            } else {
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                fullscreenButton.setImageDrawable(mActivity.resources.getDrawable(R.drawable.ic_fullscreen_exit))
            }
        }
        applyLayout()
        // A touch on a panel at drag offset 1.0f goes through minimizeView's click, which
        // maximizes it because the offset is not 0. Otherwise the touch shows the controls and
        // resets hideCountdown. Every event is consumed.
        videoView.setOnTouchListener(View.OnTouchListener { _, event ->

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (draggableView.getmDragOffset() == 1.0f) {
                        minimizeView.callOnClick()
                    } else {
                        hideCountdown = 0
                        containerControls.visibility = View.VISIBLE
                    }
                    return@OnTouchListener true
                }
            }
            true
        })

        // setupQualityMenu makes this container clickable only for restricted karaoke users, who
        // then get this notice instead of a quality menu.
        qualityContainer?.setOnClickListener {
            DialogHelper.showToast(mActivity, "This features is only available in subscribed version.")
        }

        // Minimise or maximise view
        minimizeView.setOnClickListener {
            if (draggableView.getmDragOffset() == 0.0f) {
                sizeListener.updateDraggableMargins(true)
                minimizeEnabled = false
                containerControls.visibility = View.GONE

                var mRun = Runnable {
                    draggableView.minimize()
                    minimizeView.visibility = View.GONE
                }
                var handler = Handler()
                handler.postDelayed(mRun, 200)

            } else {
                sizeListener.updateDraggableMargins(false)
                minimizeEnabled = true

                minimizeView.visibility = View.VISIBLE
                Handler().postDelayed({ draggableView.maximize() }, 200)
            }
        }
    }
    private val Activity.orientation: Int
        get() = resources.configuration.orientation

    /**
     * Stops playback completely and clears the playlist, so isPlaybackActive returns false
     * afterwards unless the video is still playing.
     */
    fun stopPlayback(){
        try {
            val orientation = mActivity.resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                fullscreenButton.setImageDrawable(mActivity.resources.getDrawable(R.drawable.ic_fullscreen))
            }
            draggableView.visibility = View.GONE
            currentDatum = null
            playlist = arrayListOf()
            currentIndex = -4

            // A movie's position is read before the seekTo(0) below rewinds the view. It is sent
            // with the first playlist item's movieId, and once the server answers with any status,
            // the position is published on EventBus.
            if (playerType == AppConstants.ContentType4.Movie){
                val currentTime = videoView.currentPosition
                // Only a positive position is reported; the loading dialog opened here is closed
                // in the result callback.
                if (currentTime > 0) {
                    watchTimer.showLoading()
                    karaokeApi.loadKaraoke(currentTime,
                        karaokeDataContractor.karaokeLists[0]?.movieId, object :
                            AnalyticsLogger.ResultListener {
                            override fun onResult(
                                status: AppConstants.ResultStatus,
                                msg: HashMap<String, Any>?) {
                                watchTimer.hideLoading()
                                // Publish the last playing position
                                EventBus.getDefault().post(mapOf(AppConstants.IntentKeys.playingTimeKey() to currentTime))
                            }
                        })
                }
            }

            // Cancelling the ticker first stops it from advancing counters or reapplying layout on
            // a stopped view.
            progressUpdateTicker.removeCallbacks(progressTicker)
            videoView.seekTo(0)
            videoView.stopPlayback()
            videoView.keepScreenOn = false
        }catch (e: Exception){
            e.printStackTrace()
        }

    }
    /**
     * Sizes the header, controls and video from the current orientation and shows or hides the
     * system bars to match; the ticker calls it every second.
     */
    private fun applyLayout() {

        if (mActivity.resources.configuration.orientation
            == Configuration.ORIENTATION_PORTRAIT){
            // Create portrait sizes
            val screenHeight = AppUtils.getScreenHeight(mActivity)
            // In portrait the video takes the screen height divided by 2.9: a 1920 px screen gives
            // a 662 px video and a 1920 - 662 - 50 = 1208 px playlist.
            videoHeight = (screenHeight / 2.9).toInt()
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                videoHeight)
            mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            recyclerView.layoutParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (screenHeight - videoHeight - 50))

            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                val v = mActivity.window.decorView
                v.systemUiVisibility = View.VISIBLE
            } else if (Build.VERSION.SDK_INT >= 19) {
                mActivity.window.decorView.systemUiVisibility = View.VISIBLE
            }
        }else{
            // Hide the system bars and fill the screen
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                mActivity.window.decorView.systemUiVisibility = View.GONE
            } else if (Build.VERSION.SDK_INT >= 19) {
                mActivity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            // In landscape the video, header and controls fill the parent while the system bars
            // are hidden.
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        }

        // Apply new params to views
        containerHeader.layoutParams = layoutParams
        containerControls.layoutParams = layoutParams
        videoView.layoutParams = layoutParams
    }

    /**
     * Formats the duration and the ticker's position as hh:mm:ss when at least an hour long and as
     * mm:ss otherwise; for example 3725000 ms gives "01:02:05" and 200000 ms gives "03:20". It
     * also sets both play icons from isPlaying.
     */
    private fun updateTimeLabels() {

        val totalHourMillis = TimeUnit.MILLISECONDS.toHours(totalDuration.toLong())
        val totalMinutesMillis = totalDuration / 60000 % 60
        totalTimeView.text = if (totalHourMillis > 0) {
            "${timeFormatter.format(totalHourMillis)}:" +
                    "${timeFormatter.format(totalMinutesMillis)}:" +
                    "${timeFormatter.format(totalDuration / 1000 % 60)}"
        } else {
            "${timeFormatter.format(totalMinutesMillis)}:" +
                    "${timeFormatter.format(totalDuration / 1000 % 60)}"
        }
        val currHourMillis = TimeUnit.MILLISECONDS.toHours(currentPosition.toLong())
        val currMinutesMillis = currentPosition / 60000 % 60
        timeElapsedView.text = if (currHourMillis > 0) {
            "${timeFormatter.format(currHourMillis)}:" +
                    "${timeFormatter.format(currMinutesMillis)}:" +
                    "${timeFormatter.format(currentPosition / 1000 % 60)}"
        } else {
            "${timeFormatter.format(currMinutesMillis)}:" +
                    "${timeFormatter.format(currentPosition / 1000 % 60)}"
        }
        if (videoView.isPlaying) {
            playButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_player_pause))

            moviePlayView?.let {
                val image = ContextCompat.getDrawable(mActivity, R.drawable.ic_movie_pause)
                it.setImageDrawable(image)

            }
        } else {
            playButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_player_play))

            moviePlayView?.let {
                val image = ContextCompat.getDrawable(mActivity, R.drawable.ic_movie_play)
                it.setImageDrawable(image)

            }
        }
    }

    /**
     * Accepts only targets strictly between 0 and the video duration, so seekTo(0) does nothing.
     * On success it moves the ticker's position and the seek bar as well, and any exception is
     * swallowed.
     */
    fun seekTo(position: Int) {
        if (position > 0) {
            try {
                if (position < videoView.duration) {
                    videoView.seekTo(position)
                    currentPosition = position
                    seekBar.progress = position
                }
            } catch (e: Exception) {
                return
            }
        }
    }

    /**
     * The passed configuration is not read; the layout is rebuilt from the activity's current
     * orientation.
     */
    fun applyConfiguration(config: Configuration) {
        applyLayout()
    }

    /**
     * Duplicates are detected with contains, so it depends on Datum equality. An empty playlist
     * starts a fresh one-item playlist and plays it at once, while a non-empty one only grows and
     * the current track keeps playing.
     */
    fun enqueue(karaokes: HomeModel.Datum) {
        if (playlist.isNotEmpty()){
            if (playlist.contains(karaokes)){
                DialogHelper.showToast(
                    mActivity, "Karaoke already available in now playing.")
                return
            }else{
                playlist.add(karaokes)
                rvAdapter.setData(playlist)
            }
        }else{
            var karaokeDataContractor = KaraokeDataContractor(
                0, arrayListOf<HomeModel.Datum>(karaokes))

            loadContent(karaokeDataContractor)
        }

        DialogHelper.showToast(mActivity, "Karaoke enqeued sucessfully")
    }

    /**
     * Places the item right after the current track, so skipToNext plays it next. An empty
     * playlist starts playback of the item, as in enqueue.
     */
    fun insertNext(karaokes: HomeModel.Datum, playerType: AppConstants.ContentType4 =
        AppConstants.ContentType4.Karaoke) {
        if (playlist.isNotEmpty()){
            if (playlist.contains(karaokes)){
                DialogHelper.showToast(mActivity, "Karaoke already available in now playing.")
                return
            }else{
                playlist.add(currentIndex + 1, karaokes)
                rvAdapter.setData(playlist)
            }
        }else{
            var karaokeDataContractor = KaraokeDataContractor(
                0, arrayListOf<HomeModel.Datum>(karaokes))
            loadContent(karaokeDataContractor)
        }

        DialogHelper.showToast(mActivity, "Karaoke added to now playing.")
    }

    /**
     * The order matters: playerType and qualityKey must be set before setupQualityMenu reads the
     * stored quality, and the adapter must exist before loadMedia selects the current row. The
     * start index comes from the contractor's currentPosition and must be within its list.
     */
    fun loadContent(karaokeDataContractor: KaraokeDataContractor) {
        playerType = karaokeDataContractor.videoContentType
        this.karaokeDataContractor = karaokeDataContractor
        qualityKey = when (playerType) {
            AppConstants.ContentType4.Movie -> {
                AppPrefs.moviePlaybackQualityKey
            }
            else -> {
                AppPrefs.karaokePlaybackQualityKey
            }
        }

        currentIndex = this.karaokeDataContractor.currentPosition
        playlist = arrayListOf()
        playlist = this.karaokeDataContractor.karaokeLists as MutableList<HomeModel.Datum>
        currentDatum = playlist[currentIndex]!!
        rvAdapter = KaraokeListAdapter(mActivity, this.playlist, "",
            "track", true)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = rvAdapter

        rvAdapter.setSelectedPosition(currentIndex)
        // Blocks the view log until the prepared listener decides whether this track starts fresh.
        limitReached = true

        setupQualityMenu()

        // Change style
        if (playerType == AppConstants.ContentType4.Movie) {

            minimizeView.visibility = View.GONE

            // Set default player orientation for movies to landscape
            fullscreenButton.callOnClick()
            fullscreenButton.visibility = View.GONE

            // Set resume time if available
            if ((this.karaokeDataContractor.karaokeLists[0].playingTime?.toInt() ?: 0) > 0 &&
                this.karaokeDataContractor.continuePlayBack){

                // The stored playing time is taken as seconds and started one second early: a
                // value of 125 resumes at (125 - 1) * 1000 = 124000 ms.
                resumePosition = ((this.karaokeDataContractor.karaokeLists[0]?.playingTime?.toInt() ?: 0) - 1) * 1000
            }

            // Change playing style
            prevButton.setImageResource(R.drawable.ic_fast_rewind)
            nextButton.setImageResource(R.drawable.ic_fast_forward)
            karaokeControls?.visibility = View.GONE
            movieControls?.visibility = View.VISIBLE
        } else {
            movieControls?.visibility = View.GONE
            karaokeControls?.visibility = View.VISIBLE
        }

        if (playerType == AppConstants.ContentType4.Movie) {
            this.karaokeDataContractor.karaokeLists[0].playingTime?.toInt()
        }

        // Everything done, load media & play
        loadMedia()
    }
    /**
     * Replaces any current playlist with a single item starting at index 0.
     */
    fun playPlaylist(karaoke: HomeModel.Datum) = loadContent(KaraokeDataContractor(0, arrayListOf(karaoke)))

    /**
     * A non-empty playlist counts as active even while paused; only stopPlayback empties it.
     */
    fun isPlaybackActive(): Boolean {
        if (playlist.size > 0||videoView.isPlaying) {
            return true
        }else{
            return false
        }
    }

    /**
     * Returns true when the back press was consumed. In landscape a movie stops and karaoke
     * returns to portrait. In portrait a visible panel with auto-minimize enabled is minimized
     * after 300 ms. Any other case returns false so the activity can handle the press.
     */
    fun handleBackPressed(): Boolean {

        // Check if is in landscape so as to change to portrait
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (playerType == AppConstants.ContentType4.Movie) {
                stopPlayback()
            }else{
                fullscreenButton.callOnClick()
            }
        }
        // Check if is in still in sight to auto minimize
        else if (minimizeEnabled && draggableView.visibility == View.VISIBLE) {
            sizeListener.updateDraggableMargins(true)
            Handler().postDelayed({ minimizeView.callOnClick() }, 300)
        }
        // Otherwise the back press is not handled here
        else {
            return false
        }
        return true
    }

    private fun pausePlayback() {
        videoView.pause()
    }

    private fun resumePlayback() {
        videoView.start()
    }

    /**
     * Skip to next track and start playing.
     */
    private fun skipToNext() {

        //stop trying to play after playlist has ended
        if (playbackStopped) {
            return
        }

        if (currentIndex + 1 < playlist.size) {
            currentIndex += 1
            currentDatum = playlist[currentIndex]!!
            loadMedia()
        } else if (loopPlaylist) {
            // If we've reached the last song, go back to the first
            currentIndex = 0
            currentDatum = playlist[currentIndex]!!
            loadMedia()
        } else {
            if (playerType != AppConstants.ContentType4.Movie) {
                Toast.makeText(mActivity, "End of playlist", Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Skip back to the previous track.
     */
    private fun skipToPrevious() {
        val preIndex = currentIndex - 1
        if (preIndex >= 0) {
            currentIndex -= 1
            currentDatum = playlist[currentIndex]!!
            loadMedia()
        }
    }

    /**
     * Reads the stored quality for the current content type, with 1 as the default, and rebuilds
     * the spinner. Restricted karaoke users get a low-quality label and a clickable container in
     * place of the spinner. Movies and unrestricted users see the spinner.
     */
    private fun setupQualityMenu() {
        qualityIndex = AppPrefs.getIntPref(mActivity, qualityKey, 1)
        val selectedQuality = when (qualityIndex) {
            0 -> {
                AppConstants.VideoQuality.Low
            }
            1 -> {
                AppConstants.VideoQuality.Regular
            }
            else -> {
                AppConstants.VideoQuality.Hd
            }
        }

        // Fill karaoke quality array
        val qualityAdapter = ArrayAdapter(mActivity, R.layout.layout_spinner_karaoke_quality,
            qualityLabels)
        qualityAdapter.setDropDownViewResource(R.layout.layout_customdropdownitem)
        qualitySpinner?.background?.setColorFilter(ContextCompat.getColor(
            mActivity, R.color.white), PorterDuff.Mode.SRC_ATOP)
        qualitySpinner?.adapter = qualityAdapter

        // Selection is posted so it is applied after the spinner has taken the new adapter.
        qualitySpinner?.post {
            // Set item after loading
            qualitySpinner?.setSelection(qualityIndex)
        }
        if (playerType == AppConstants.ContentType4.Karaoke) {
            if (SubscriptionGate.isRestricted(mActivity,
                    AppConstants.MediaType2.Song)){
                // Restricted karaoke users have the spinner set to the first entry, Low, before it
                // is hidden.
                qualitySpinner?.setSelection(0)
                qualityContainer?.isClickable = true
                lowQualityLabel?.visibility = View.VISIBLE
                qualitySpinner?.visibility = View.GONE
            }else{
                qualityContainer?.isClickable = false
                qualitySpinner?.visibility = View.VISIBLE
                lowQualityLabel?.visibility = View.GONE
            }

        } else {
            lowQualityLabel?.visibility = View.GONE
            qualityContainer?.isClickable = false
            qualitySpinner?.visibility = View.VISIBLE
            lowQualityLabel?.visibility = View.GONE
        }

    }

    private fun scrollToCurrent() {
        recyclerView.smoothScrollToPosition(currentIndex)
    }

    /**
     * Loads currentDatum into the player and marks it in the list. It picks a local download or a
     * stream URL, starts playback, and installs the prepared and completion listeners that drive
     * the ticker and track advance.
     */
    private fun loadMedia() {
        videoDurationPlaceholder = AppPrefs.getIntPref(mActivity, AppPrefs.karaokePreviewDurationKey, 60)
        scrollToCurrent()
        sessionTime = 0
        rvAdapter.setSelectedPosition(currentIndex)

        draggableView.visibility = View.VISIBLE
        draggableView.maximize()
        var song: String? = currentDatum?.streamReg
        progressBar.visibility = View.VISIBLE

        var songTitle: String? = currentDatum?.name
        if (songTitle.isNullOrEmpty()) {
            songTitle = currentDatum?.title
        }

        titleView.text = songTitle

        // Uses the stream for the current quality and falls back to streamReg when that stream is
        // null; for example Hd with no streamHd plays streamReg.
        song = when (this.quality) {
            AppConstants.VideoQuality.Hd -> {
                currentDatum?.streamHd
            }
            AppConstants.VideoQuality.Regular -> {
                currentDatum?.streamReg
            }
            else -> {
                currentDatum?.streamLow
            }
        } ?: currentDatum?.streamReg
        // Outside the free window, users who are not premium always get streamLow, whatever
        // quality was chosen.
        if (!SubscriptionGate.isWithinFreeWindow(mActivity, AppConstants.MediaType2.Song)){
            song = when {
                SubscriptionGate.isPremiumUser(mActivity) -> {
                    song
                }
                else -> {
                    currentDatum?.streamLow
                }
            }
        }



        AppUtils.log("KARAOKEURL-->", song.toString())

        // Looks up a downloaded copy by karaoke id, using 0 when there is no id; the copy is used
        // only inside the free window.
        val audioEntity = downloadRepository.findByContentIdAndType(
            (currentDatum?.karaokeId?:0),
            AppConstants.IntentKeys.karaokeDownloadType())

        if (audioEntity != null &&
            SubscriptionGate.isWithinFreeWindow(mActivity,
            AppConstants.MediaType2.Song)) {
            val localPath = audioEntity.localPath
            // A ready local file plays from its path and hides the quality menu; a null file falls
            // back to the stream URL. Any exception skips to the next track.
            DownloadTask(mActivity, localPath, object :DownloadTask.FileCallback{
                override fun onFileReady(file: File?) {
                    try {
                        if (file != null) {
                            song = file.path
                            try {
                                videoView.setVideoPath(song)
                            } catch (e3: IOException) {
                                e3.printStackTrace()
                            }
                            qualityContainer?.visibility = View.GONE
                        } else {
                            qualityContainer?.visibility = View.VISIBLE
                            try {
                                videoView.setVideoURI(Uri.parse(song))
                            } catch (e3: IOException) {
                                e3.printStackTrace()
                            }

                        }
                        videoView.start()

                    }catch (e: Exception){
                        e.printStackTrace()
                        skipToNext()
                    }
                }}).execute()
        } else {
            qualityContainer?.visibility = View.VISIBLE
            videoView.setVideoURI(Uri.parse(song))
            videoView.start()
        }

        // Prepare media player
        videoView.setOnPreparedListener { mp ->
            videoView.setSecure(true)
            progressBar.visibility = View.GONE
            progressUpdateTicker.removeCallbacks(progressTicker)
            progressUpdateTicker.postDelayed(progressTicker, 1000)
            totalDuration = mp.duration
            currentPosition = 0
            playedMillis = 0
            seekBar.max = totalDuration
            mediaDuration = videoView.duration
            // Resume from the stored position if there is one
            if (resumePosition > 0) {
                videoView.seekTo(resumePosition)
                currentPosition = resumePosition
                seekBar.progress = resumePosition
                resumePosition = 0
            } else {
                limitReached = false
            }
            updateTimeLabels()
        }
        // A finished movie stops the player; a finished karaoke track moves on through skipToNext,
        // which follows its end-of-playlist rules.
        videoView.setOnCompletionListener {
            if (playerType == AppConstants.ContentType4.Movie){
                stopPlayback()
            }else{
                skipToNext()
            }

        }
        applyLayout()
    }


}
