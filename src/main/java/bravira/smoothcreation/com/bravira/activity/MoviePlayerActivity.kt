/*
 * Plays a playlist of karaoke or movie items, passed in as a KaraokeDataContractor intent extra,
 * on a SurfaceView through one MediaPlayer, with quality choice, seeking, full-screen handling and
 * a preview limit for restricted users. Creating the surface creates the player and calls
 * setupPlaylist, which picks the starting item and calls loadMedia; loadMedia prepares the stream
 * asynchronously, and onPrepared starts playback and the once-a-second progressRunnable. That
 * runnable is the shared clock: it advances the time, idle, movie-counter and preview counters,
 * logs a view once per prepare, hides idle controls and refreshes the seek bar and labels. Movies
 * use prev/next as 10-second seeks, while karaoke uses them to move through the playlist, and
 * closePlayer reports the position reached before finishing.
 */
package bravira.smoothcreation.com.bravira.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppConstants.ContentType4
import bravira.smoothcreation.com.bravira.helpers.AppConstants.MediaType
import bravira.smoothcreation.com.bravira.helpers.AppConstants.VideoQuality
import bravira.smoothcreation.com.bravira.helpers.AppPrefs
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.KaraokeStatsManager
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor
import bravira.smoothcreation.com.bravira.webserivces.AnalyticsLogger
import org.greenrobot.eventbus.EventBus
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Serves as its own SurfaceHolder.Callback, so surface creation drives player setup, and as the
 * OnPreparedListener that starts playback once loadMedia's asynchronous prepare completes.
 */
class MoviePlayerActivity : AppCompatActivity(), SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
    private var mediaPlayer: MediaPlayer? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var handler: Handler? = null
    private var progressRunnable: Runnable? = null
    /**
     * Whether the current item's view has been reported; setupPlaylist sets it true and onPrepared
     * clears it only on a fresh start, so a quality switch or movie resume does not report again.
     */
    private var logged: Boolean = false
    /**
     * How long, in ms, the user-code counter stays visible once shown; compared with movieElapsed
     * after that counter is reset.
     */
    private val counterShowMillis = 5 * 1000
    private var timeFormat: DecimalFormat? = null
    /**
     * Position shown in the UI; it follows seeks and resumes, while sessionPlayed only counts time
     * actually spent playing since the last prepare and drives view logging.
     */
    private var elapsedTime: Int = 0
    private var sessionPlayed: Int = 0
    /**
     * Duration of the prepared media in ms, set in onPrepared; the runnable divides it to get the
     * played time needed before logging.
     */
    private var mediaDuration: Int? = 0
    private lateinit var mKaraokeDataContractor: KaraokeDataContractor
    private var karaokeData: KaraokeDataContractor? = null
    private var currentIndex: Int = 0
    private var playlist: List<HomeModel.Datum>? = java.util.ArrayList()
    private var contentType: ContentType4? = ContentType4.Karaoke
    private var ivMoviePlay: ImageView? = null
    private var repeatPlaylist: Boolean = false
    private var fullScreenParams: RelativeLayout.LayoutParams? = null
    /**
     * The list index equals the int stored under the quality preference: 0 Low, 1 Regular, 2 HD,
     * the same mapping loadQualityPreference uses.
     */
    private var qualityLabels: java.util.ArrayList<String> = arrayListOf("Low", "Regular", "HD") // VideoQuality order

    private var containerKaraokeControls: LinearLayout? = null
    private var containerMovieControls: RelativeLayout? = null
    private var tvDisplayCounter: TextView? = null

    private var ivMovieNext: ImageView? = null
    private var ivMovieRewind: ImageView? = null

    private var containerKaraokeQuality: RelativeLayout? = null
    private var tvLowQuality: TextView? = null

    /**
     * Last progress reported by the seek bar; it reaches the player only when the drag ends.
     */
    private var seekTarget: Int = 0
    private var isUserSeeking = false
    /**
     * Milliseconds since the last touch on the surface; the touch listener resets it, each tick
     * adds 1000, and controls hide at controlsHideMillis.
     */
    private var idleMillis: Int = 0
    private val controlsHideMillis = 4 * 1000

    private lateinit var activity: Activity
    private lateinit var tvContentTitle: TextView
    private var totalDuration: Int = 0
    private var quality = VideoQuality.Regular
    private var movieElapsed: Int = 0
    /**
     * Interval in ms between appearances of the user-code counter during movies.
     */
    private val movieLimitMillis = 60 * 1000
    private var spQuality: Spinner? = null

    private lateinit var progressBar: ProgressBar

    private var qualityIndex: Int = 0
    /**
     * Position in ms to seek to on the next onPrepared; set by a movie resume or a quality change,
     * then applied and reset to 0 there.
     */
    private var resumePosition: Int = 0
    private var playbackStopped = false
    private var qualityPrefKey: String? = AppPrefs.moviePlaybackQualityKey

    /**
     * Preview length in seconds for restricted users, reloaded from prefs on every loadMedia with
     * a default of 60.
     */
    private var karaokeLimitSeconds: Int? = 60
    private var karaokeElapsed: Int = 0
    /**
     * False until the purchase dialog has been shown once; after that, further preview-limit hits
     * skip to the next item instead.
     */
    private var previewMode: Boolean = false

    private var currentItem: HomeModel.Datum? = null
    private lateinit var tvTimeElapsed: TextView
    private lateinit var tvTotalTime: TextView
    private lateinit var seekBarKaraoke: SeekBar
    private lateinit var ivPlay: ImageView
    private lateinit var ivFullScreen: ImageButton
    private lateinit var ivPrev: ImageView
    private lateinit var ivNext: ImageView
    private lateinit var containerControls: RelativeLayout
    private lateinit var ivBack: ImageButton

    private lateinit var ivPlayerMinimize: ImageView
    private var playTracker: KaraokeStatsManager? = null

    private var surfaceView: SurfaceView? = null

    override fun onBackPressed() {
        closePlayer()
    }

    /**
     * Resets the player and prepares the current item's stream for the chosen quality; it returns
     * early before surfaceCreated has built the player or when the item has no regular stream, and
     * it resets karaokeElapsed so each item gets its own full preview.
     */
    private fun loadMedia() {
        if (mediaPlayer == null) return
        karaokeLimitSeconds = AppPrefs.getIntPref(activity,
            AppPrefs.karaokePreviewDurationKey, 60)
        karaokeElapsed = 0
        currentItem?.let { item ->
            if (item.streamReg == null) return
            progressBar.visibility = View.VISIBLE
            var name: CharSequence? = item?.name
            // The title falls back to item.title when name is null or empty.
            if (!name.isNullOrEmpty()) {
            } else {
                name = item?.title
            }
            tvContentTitle.text = name
            // Picks the URL by quality with streamReg as the fallback: with quality Hd and
            // streamHd null, the regular stream plays.
            val url = when {
                quality === VideoQuality.Hd -> item?.streamHd
                quality === VideoQuality.Regular -> item?.streamReg
                else -> item?.streamLow
            } ?: item.streamReg
            AppUtils.instance.log("KARAOKEURL-->", url.toString())
            containerKaraokeQuality?.visibility = View.VISIBLE
            // Stop and reset return the player to the idle state, which setDataSource requires
            // when an item was already loaded.
            mediaPlayer?.stop()
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(url)
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener(this)
            // Completion closes the player instead of advancing, so the playlist only moves on
            // through playNext.
            mediaPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    closePlayer()
                }
            })
        }
    }

    /**
     * Advances to the next item and loads it; at the last item it wraps to 0 only when
     * repeatPlaylist is set, otherwise it loads nothing and toasts for non-movie content. With 3
     * items at index 2 and no repeat, only the toast appears.
     */
    private fun playNext() {
        if (playbackStopped) {
            return
        }
        if (currentIndex + 1 < (playlist?.size ?: 0)) {
            currentIndex++
            currentItem = playlist?.get(currentIndex)!!
        } else if (repeatPlaylist) {
            currentIndex = 0
            currentItem = playlist?.get(currentIndex)!!
        } else {
            if (ContentType4.Movie !== contentType) {
                Toast.makeText(activity, "End of playlist", Toast.LENGTH_LONG).show()
            }
            return
        }
        loadMedia()
    }

    private fun pausePlayback() {
        mediaPlayer?.pause()
    }

    private fun startPlayback() {
        mediaPlayer?.start()
    }

    /**
     * Steps back one item and reloads; at index 0 it does nothing, with no wrap-around.
     */
    private fun playPrevious() {
        if (currentIndex - 1 >= 0) {
            currentIndex--
            currentItem = playlist?.get(currentIndex)!!
            loadMedia()
        }
    }

    /**
     * Reads the saved quality index (default 1, Regular), fills the spinner from qualityLabels and
     * tints its background white; the selection is posted so it applies after the adapter is
     * attached.
     */
    private fun setupQualitySpinner() {
        qualityIndex = AppPrefs.getIntPref(activity, qualityPrefKey!!, 1)
        when (qualityIndex) {
            0 -> VideoQuality.Low
            1 -> VideoQuality.Regular
            else -> VideoQuality.Hd
        }
        val adapter = ArrayAdapter<String>(
            activity, R.layout.layout_spinner_karaoke_quality, qualityLabels
        )
        adapter.setDropDownViewResource(R.layout.layout_customdropdownitem)
        spQuality?.background?.setColorFilter(
            ContextCompat.getColor(
                activity, R.color.white
            ), PorterDuff.Mode.SRC_ATOP
        )
        spQuality?.setAdapter(adapter)
        spQuality?.post { spQuality?.setSelection(qualityIndex) }
        tvLowQuality?.visibility = View.GONE
        containerKaraokeQuality?.isClickable = false
        spQuality?.visibility = View.VISIBLE
        tvLowQuality?.visibility = View.GONE

    }

    /**
     * Releases the native player and clears the reference, so every later null-safe call on
     * mediaPlayer does nothing.
     */
    private fun releasePlayer() {
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
    }

    /**
     * Applies immersive full-screen and FLAG_SECURE window flags and stretches the controls over
     * the screen; it runs at startup and again on every runnable tick, which reapplies the flags
     * if the system bars reappeared.
     */
    private fun setupFullScreen() {
        // Sticky immersive mode needs API 19, so older versions only set the decor view's
        // visibility.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            val v = this.activity!!.window.decorView
            v.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= 19) {
            val decorView = this.activity!!.window.decorView
            // Hide the navigation bar in sticky immersive mode.
            val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            decorView.systemUiVisibility = uiOptions
        }
        fullScreenParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setFlags( // block screenshots of the window
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        containerControls.setLayoutParams(fullScreenParams)
    }

    /**
     * Formats total and elapsed times as two-digit mm:ss, or hh:mm:ss past an hour: 3,725,000 ms
     * gives 1 h, 62 % 60 = 2 min and 5 s, shown as 01:02:05. It also matches the play/pause icons
     * on both control sets to the player state.
     */
    private fun updateTimeDisplay() {
        val hr: Long = TimeUnit.MILLISECONDS.toHours(totalDuration.toLong())
        val sec: Int = totalDuration / 1000 % 60
        val min: Int = totalDuration / (1000 * 60) % 60
        if (hr > 0) {
            tvTotalTime.text = timeFormat?.format(hr) + ":" + timeFormat?.format(min) + ":" + timeFormat?.format(sec)
        } else {
            tvTotalTime.text = timeFormat?.format(min) + ":" + timeFormat?.format(sec)
        }
        val hr2: Long = TimeUnit.MILLISECONDS.toHours(elapsedTime.toLong())
        val sec2: Int = elapsedTime / 1000 % 60
        val min2: Int = elapsedTime / (1000 * 60) % 60
        if (hr2 > 0) {
            tvTimeElapsed.text = timeFormat?.format(hr2) + ":" + timeFormat?.format(min2) + ":" + timeFormat?.format(sec2)
        } else {
            tvTimeElapsed.text = timeFormat?.format(min2) + ":" + timeFormat?.format(sec2)
        }
        if (mediaPlayer?.isPlaying == true) {
            ivPlay.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_player_pause))
            ivMoviePlay?.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_movie_pause))
        } else {
            ivPlay.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_player_play))
            ivMoviePlay?.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_movie_play))
        }
    }

    /**
     * Shown by the runnable the first time the preview limit is hit; buying clears previewMode,
     * runs the back button's handler and opens the subscription screen, while continuing skips to
     * the next item.
     */
    private fun showPurchaseDialog() {

        DialogHelper.showConfirmDialog(
            activity, "Buy Package", "In order to view full karaoke content.Please buy our daami packages. \nNote: If you choose continue playback,you will still be able to play karaoke for preview period only.",
            "Buy now", "Continue playback.", object : DialogHelper.DialogCallback {
                override fun onPositive() {
                    previewMode = false
                    ivBack.callOnClick()
                    activity.startActivity(Intent(activity, SubscriptionHelperActivity::class.java))
                }

                override fun onNegative() {
                    playNext()
                }

            })
    }

    /**
     * Current configuration orientation, used by the back button to decide between leaving
     * landscape and closing.
     */
    fun getOrientation(): Int {
        return activity.resources.configuration.orientation
    }

    /**
     * Called from surfaceCreated once the player exists: copies the intent data, sets the starting
     * index and item, configures the controls for movie or karaoke, then loads the first stream.
     * playlist?.get throws when currentPosition is outside the list.
     */
    fun setupPlaylist() {
        contentType = karaokeData?.videoContentType
        mKaraokeDataContractor = karaokeData!!
        qualityPrefKey = AppPrefs.moviePlaybackQualityKey
        currentIndex = mKaraokeDataContractor.currentPosition
        playlist = java.util.ArrayList<HomeModel.Datum>()
        playlist = mKaraokeDataContractor.karaokeLists as MutableList<HomeModel.Datum>
        currentItem = playlist?.get(currentIndex)!!

        // Set true so nothing is logged before onPrepared decides whether this is a fresh start.
        logged = true
        if (ContentType4.Movie === contentType) {
            ivPlayerMinimize.visibility = View.GONE
            // Movies start in landscape through the full-screen button's handler, and the button
            // is then hidden.
            ivFullScreen.callOnClick()
            ivFullScreen.visibility = View.GONE
            val playingTime = mKaraokeDataContractor.karaokeLists[0].playingTime ?: 0
            if (playingTime.toInt() > 0) {
                if (mKaraokeDataContractor.continuePlayBack) {
                    // playingTime is treated as seconds, and the resume lands one second earlier:
                    // 90 gives (90 − 1) × 1000 = 89,000 ms, applied in onPrepared.
                    resumePosition = ((mKaraokeDataContractor.karaokeLists[0]?.playingTime?.toInt() ?: 0) - 1) * 1000
                }
            }
            // For movies prev/next become 10-second rewind and forward; see their click handlers.
            ivPrev.setImageResource(R.drawable.ic_fast_rewind)
            ivNext.setImageResource(R.drawable.ic_fast_forward)
            containerKaraokeControls?.visibility = View.GONE
            containerMovieControls?.visibility = View.VISIBLE
        } else {
            containerMovieControls?.visibility = View.GONE
            containerKaraokeControls?.visibility = View.VISIBLE
        }

        if (ContentType4.Movie === contentType) {
            mKaraokeDataContractor.karaokeLists[0].playingTime?.toInt()
        }
        loadMedia()
    }

    /**
     * Clears playlist state, reports the reached position for the first item's movieId through
     * playTracker, returns to portrait when in landscape and finishes the activity. The EventBus
     * post of playingTimeKey and the player's stop and release run inside the tracker's result
     * callback, and any exception is printed and swallowed.
     */
    fun closePlayer() {
        try {
            currentItem = null
            playlist = java.util.ArrayList()
            currentIndex = -4
            // Nothing is reported when the position is 0, for example when closing before playback
            // started.
            var currentPosition = mediaPlayer?.currentPosition ?: 0
            if (currentPosition > 0) {
                val movieId = mKaraokeDataContractor?.karaokeLists?.get(0)?.movieId
                playTracker?.loadKaraoke(currentPosition, movieId, object : AnalyticsLogger.ResultListener {
                    override fun onResult(
                        status: AppConstants.ResultStatus,
                        map: HashMap<String, Any>?
                    ) {
                        EventBus.getDefault().post(hashMapOf(AppConstants.playingTimeKey to currentPosition))
                        mediaPlayer?.seekTo(0)
                        mediaPlayer?.stop()
                        mediaPlayer?.release()
                    }
                })
            }
            // 2 is Configuration.ORIENTATION_LANDSCAPE.
            if (activity.resources.configuration.orientation == 2) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ivFullScreen.setImageDrawable(activity?.resources?.getDrawable(R.drawable.ic_fullscreen))
            }
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_player)
        val intent = getIntent()
        // The cast throws if no KaraokeDataContractor is stored under "DATA".
        karaokeData = intent?.getSerializableExtra("DATA") as KaraokeDataContractor
        surfaceView = findViewById(R.id.surfaceview)
        surfaceHolder = surfaceView?.getHolder()
        // setSecure keeps the video surface out of screenshots; the player itself is only built in
        // surfaceCreated, which runs after initViews has set the fields it needs.
        surfaceView?.setSecure(true)
        surfaceHolder?.addCallback(this)
        initViews()

    }

    /**
     * Maps the stored int to a quality: 0 Low, 1 Regular, anything else Hd, with a default of 1.
     */
    private fun loadQualityPreference() {
        val q = AppPrefs.getIntPref(activity, AppPrefs.moviePlaybackQualityKey, 1)
        quality = if (q == 0) VideoQuality.Low
        else if (q == 1) VideoQuality.Regular
        else VideoQuality.Hd
    }

    /**
     * Assigns activity and the helpers first, since the runnable, spinner and listeners all use
     * them; then it builds progressRunnable, binds views and wires every listener.
     */
    private fun initViews() {
        val logDivisor = AppConstants.karaokeLogDivisor
        activity = this
        playTracker = KaraokeStatsManager(activity)
        timeFormat = DecimalFormat("00")
        LoadingDialog(activity)
        handler = Handler()
        DownloadIndexRepository(activity)
        loadQualityPreference()
        // Runs on the main thread once per second; onPrepared removes any pending copy before
        // posting it, so only one chain runs, and it reposts itself at the end even after an
        // exception.
        progressRunnable = object : Runnable {
            override fun run() {
                try {
                    // Keep the window fullscreen and count idle time
                    setupFullScreen()
                    idleMillis += 1000

                    if (mediaPlayer?.isPlaying == true) {
                        // Counted only while playing, so pauses advance neither the time display
                        // nor the logging threshold.
                        elapsedTime += 1000
                        sessionPlayed += 1000
                    }
                    // For movie: show periodic counter
                    if (contentType === ContentType4.Movie) {
                        // Counts wall time even while paused: after 61 ticks the count passes
                        // 60,000, shows the user code and resets to 0, and five ticks later at
                        // 5,000 the code is hidden again, so it shows for about five seconds each
                        // minute.
                        movieElapsed += 1000
                        if (movieElapsed > movieLimitMillis) {
                            val display = AppUtils.instance.getUserCode(activity)
                            tvDisplayCounter?.setText(display)
                            tvDisplayCounter?.visibility = View.VISIBLE
                            movieElapsed = 0
                        }
                        if (movieElapsed >= counterShowMillis) {
                            if (tvDisplayCounter?.visibility == View.VISIBLE) tvDisplayCounter?.visibility = View.GONE
                        }
                    }

                    // Log karaoke / movie view stats once enough of the item has played
                    if (ContentType4.Karaoke === contentType) {
                        // Karaoke is logged once sessionPlayed reaches mediaDuration divided by
                        // AppConstants.karaokeLogDivisor; the logged flag limits this to once per
                        // prepare.
                        if (sessionPlayed.toDouble() >= mediaDuration!! / logDivisor) {
                            if (!logged) {
                                logged = true
                                if (currentItem != null) {
                                    playTracker?.logKaraokeView(currentItem?.karaokeId ?: -1)
                                    if (AppUtils.instance.getAppVersionCode(activity) == 88) {
                                        DialogHelper.showToast(activity, "Karaoke Log Count")
                                    }
                                }
                            }
                        }
                    } else {
                        if (ContentType4.Movie === contentType) {
                            // Movies use a sixtieth of their length: a 7,200,000 ms movie is
                            // logged after 120,000 ms of play.
                            if (sessionPlayed.toDouble() >= mediaDuration!! / 60.0) {
                                if (!logged) {
                                    logged = true
                                    if (currentItem != null) {
                                        playTracker?.refreshKaraoke(currentItem?.movieId ?: -1)
                                    }
                                }
                            }
                        }
                    }
                    // Hide controls after idle
                    if (idleMillis >= controlsHideMillis) {
                        // With one-second ticks, the controls hide on the fourth tick after the
                        // last touch.
                        if (containerControls.visibility == View.VISIBLE) containerControls.visibility = View.GONE
                    }
                    // Limit karaoke playback to the preview period for restricted users
                    if (mediaPlayer?.isPlaying == true) {
                        // The preview limit counts only while playing and only for users
                        // restricted for Song content.
                        if (SubscriptionGate.instance.isRestricted(activity, AppConstants.MediaType2.Song)) {
                            karaokeElapsed += 1000

                            // karaokeElapsed is kept in ms and compared in seconds: with the
                            // default of 60, the 60th playing tick pauses playback and resets the
                            // counter.
                            if (contentType === ContentType4.Karaoke && (karaokeElapsed / 1000) >= (karaokeLimitSeconds ?: 60)) {
                                mediaPlayer?.pause()
                                karaokeElapsed = 0

                                // The first hit shows the purchase dialog; later hits toast and
                                // move on to the next item.
                                if (!previewMode) {
                                    showPurchaseDialog()
                                    previewMode = true
                                } else {
                                    DialogHelper.showToast(activity, "Preview mode.")
                                    playNext()
                                }
                            }
                        }
                    }

                    // Update seek UI
                    if (!isUserSeeking) seekBarKaraoke.progress = elapsedTime
                    updateTimeDisplay()


                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Reschedules the next tick; onDestroy removes it.
                handler?.postDelayed(progressRunnable, 1 * 1000)
            }
        }

        progressBar = findViewById(R.id.pb_videoplayer)
        ivPlayerMinimize = findViewById(R.id.karaoke_player_minimize)
        tvTimeElapsed = findViewById(R.id.tv_kv_player_seek)
        tvTotalTime = findViewById(R.id.tv_kv_total)
        seekBarKaraoke = findViewById(R.id.seekbar_player_kv)
        val containerMiniPlayer = findViewById<RelativeLayout>(R.id.container_mini_player)
        tvDisplayCounter = findViewById(R.id.tv_display_counter)
        spQuality = findViewById(R.id.sp_karaoke_quality)
        ivPrev = findViewById(R.id.kv_prev)
        ivNext = findViewById(R.id.kv_next)
        ivPlay = findViewById(R.id.kv_play)
        ivFullScreen = findViewById(R.id.iv_kv_fullscreen)
        containerMovieControls = findViewById(R.id.container_movie_controls)
        containerKaraokeControls = findViewById(R.id.container_karaoke_controls)
        ivMovieNext = findViewById(R.id.iv_movie_next)
        ivMoviePlay = findViewById(R.id.iv_movie_play)
        ivMovieRewind = findViewById(R.id.iv_movie_rewind)
        containerControls = findViewById(R.id.container_controls)
        containerControls.visibility = View.VISIBLE
        tvContentTitle = findViewById(R.id.tv_kv_title)
        ivBack = findViewById(R.id.karaoke_player_back)
        containerKaraokeQuality = findViewById(R.id.container_karaoke_quality)
        tvLowQuality = findViewById(R.id.tv_karaoke_lowquality)
        tvLowQuality?.setOnClickListener{
            DialogHelper.showToast(activity, "This feature is only available for subscribed users only.")

        }
        setupQualitySpinner()
        // Stores the chosen position as the quality preference and reloads the current item from
        // the same spot, with elapsedTime becoming resumePosition for onPrepared. Android spinners
        // also report their initial selection, and loadMedia returns early if the player does not
        // exist yet.
        spQuality?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                AppPrefs.setIntPref(activity, qualityPrefKey!!, position)
                spQuality?.setSelection(position)
                if (elapsedTime > 0) {
                    resumePosition = elapsedTime
                }
                loadQualityPreference()
                loadMedia()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        seekBarKaraoke.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Records every progress change, programmatic ones included; only the value at the end
            // of a drag is applied.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekTarget = progress
            }

            // isUserSeeking stops the runnable from overwriting the progress while the thumb is
            // dragged.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isUserSeeking = true
            }

            // Applies the drag target to the player and to elapsedTime, so the next tick continues
            // from there.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isUserSeeking = false
                seekBar?.progress = seekTarget
                mediaPlayer?.seekTo(seekTarget)
                elapsedTime = seekTarget
            }
        })


        // In landscape, non-movie content goes through the full-screen button's handler instead of
        // closing; movies close directly.
        ivBack.setOnClickListener {
            if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE && contentType !== ContentType4.Movie) {
                ivFullScreen.callOnClick()
            } else {
                closePlayer()
            }
        }
        // Seeks only inside (0, duration): at 8,000 ms a 10 s rewind gives −2,000 and is ignored,
        // a jump past the end is ignored too, and player exceptions are dropped.
        val seekTo: (Int) -> Unit = { ms: Int ->
            if (ms > 0) {
                try {
                    if (ms < mediaPlayer?.duration ?: 0) {
                        mediaPlayer?.seekTo(ms)
                        elapsedTime = ms
                        seekBarKaraoke.progress = ms
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        // For movies a 10-second rewind; for karaoke the previous playlist item.
        ivPrev.setOnClickListener {
            if (contentType === ContentType4.Movie) {
                var current = mediaPlayer?.currentPosition ?: 0
                current -= 10_000
                seekTo(current)
            } else {
                playPrevious()
            }
        }
        // The movie buttons animate and then run the shared prev/next/play handlers, so both
        // control sets behave the same.
        ivMovieRewind?.setOnClickListener {
            YoYo.with(Techniques.Flash).duration(1000).playOn(ivMovieRewind)
            ivPrev.callOnClick()
        }

        ivMovieNext?.setOnClickListener {
            YoYo.with(Techniques.Flash).duration(800).playOn(ivMovieNext)
            ivNext.callOnClick()
        }

        ivMoviePlay?.setOnClickListener {
            YoYo.with(Techniques.FlipInY).duration(1000).playOn(ivMoviePlay)
            ivPlay.callOnClick()
        }

        ivNext.setOnClickListener {

            if (contentType === ContentType4.Movie) {
                var current = mediaPlayer?.currentPosition ?: 0
                current += 10_000
                seekTo(current)
            } else {
                playNext()
            }
        }

        ivPlay.setOnClickListener {
            if (mediaPlayer?.isPlaying == true) pausePlayback() else startPlayback()
        }

        // Only switches to landscape; when already in landscape the click does nothing.
        ivFullScreen.setOnClickListener {
            if (activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // Switch to landscape
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ivFullScreen.setImageDrawable(activity?.resources?.getDrawable(R.drawable.ic_fullscreen_exit))
            }
        }
       //To make All Devices fullscreen.
        setupFullScreen()

        // Any touch down on the video shows the controls and restarts the idle count; returning
        // true consumes every touch event.
        surfaceView?.setOnTouchListener { v, event ->
            if (event?.getAction() == MotionEvent.ACTION_DOWN) {
                idleMillis = 0
                containerControls.visibility = View.VISIBLE
            }
            true
        }

        containerKaraokeQuality?.setOnClickListener {
            DialogHelper.showToast(activity, "This features is only available in subscribed version.")
        }


    }

    /**
     * Stops the once-a-second loop and releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacks(progressRunnable)
        releasePlayer()
    }

    /**
     * Pauses without releasing; playback resumes only through the play button.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (mediaPlayer?.isPlaying == true) {
                pausePlayback()
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Starts playback, restarts the tick loop and resets duration and counters for the new item; a
     * pending resumePosition is applied once and consumed, and logged is cleared only on a fresh
     * start, so resumes do not log again.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer?.start()
        progressBar.visibility = View.GONE

        // Start periodic runnable for UI/time updates
        handler?.removeCallbacks(progressRunnable)
        handler?.postDelayed(progressRunnable, 1 * 1000)

        totalDuration = mp?.duration ?: 0
        elapsedTime = 0
        sessionPlayed = 0
        seekBarKaraoke.max = totalDuration
        mediaDuration = mediaPlayer?.duration

        // Resume from saved position if requested
        if (resumePosition > 0) {
            mediaPlayer?.seekTo(resumePosition)
            elapsedTime = resumePosition
            seekBarKaraoke.progress = elapsedTime
            resumePosition = 0
        } else {
            logged = false
        }
        updateTimeDisplay()


    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

    }

    /**
     * The first surface creation builds the player and starts the playlist; later recreations,
     * such as after returning to the activity, only reattach the display to the existing player.
     */
    override fun surfaceCreated(holder: SurfaceHolder?) {

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDisplay(holder)
            setupPlaylist()
        } else mediaPlayer?.setDisplay(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {

    }
}
