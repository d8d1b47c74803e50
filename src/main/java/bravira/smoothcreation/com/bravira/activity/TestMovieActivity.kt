/*
 * Plays one karaoke item full-screen in landscape, with secure-surface protection and a one-second
 * ticker that drives the on-screen clock, controls and a periodic user-code watermark. onCreate
 * reads the list and index from the intent, then initViews builds the player, looks up views and
 * defines the ticker; prepareMedia then loads the item's stream. Playback begins when the surface
 * is created and the display is attached. The ticker reposts itself through the shared handler,
 * and onDestroy removes it before releasing the player. All timers are plain millisecond counters
 * that advance by 1000 per tick.
 */
package bravira.smoothcreation.com.bravira.activity

import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import bravira.smoothcreation.com.bravira.Custom.CustomVideoView
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.KaraokeStatsManager
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys
import bravira.smoothcreation.com.bravira.model.HomeModel
import bravira.smoothcreation.com.bravira.model.KaraokeDataContractor

import java.io.IOException
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class TestMovieActivity : AppCompatActivity() {
    /**
     * The watermark is shown once its counter passes this value, so it appears on the tick where
     * the counter reaches 61000.
     */
    private val watermarkIntervalMs = 60_000
    /**
     * Ticks after the counter is reset to 0 on display, the watermark is hidden once it reaches
     * this value, which is five ticks later.
     */
    private val watermarkShowMs = 5_000
    private val currentList = ArrayList<HomeModel.Datum>()
    /**
     * Controls are hidden once four ticks pass without a touch.
     */
    private val controlsHideMs = 4_000
    private val fontWeight = AppConstants.FontWeight.Regular
    private val preferenceKeys = PreferenceKeys.ACCESSOR
    private val contentType = AppConstants.ContentType4.Karaoke
    private val defaults = AppConstants.Defaults.load()
    /**
     * The ticker divides the player duration by this value to get the played time needed before a
     * report is sent.
     */
    private val divisor = 60.0
    private var currentDatum: HomeModel.Datum? = null
    private var surfaceView: SurfaceView? = null
    private var mediaPlayer: MediaPlayer? = null
    private var controlsTimerMs = 0
    private var watermarkTimerMs = 0
    private var totalDurationMs = 0
    /**
     * Drives the elapsed-time label and can start at the resume position. playedMs counts only
     * ticks spent playing since the media was prepared.
     */
    private var elapsedMs = 0
    private var playedMs = 0
    private var playerDuration: Int? = 0
    private var startPositionMs = 0
    /**
     * Ensures refreshKaraoke is called at most once per played item.
     */
    private var isReported = false
    private var handler: Handler? = null

    /**
     * Returns null until initViews has run.
     */
    fun getCurrentVideoView(): CustomVideoView? {
        return videoView
    }

    fun getDivisor(): Double {
        return divisor
    }


    fun setProgressVisibility(i: Int) {
        progressBar.visibility = i
    }

    /**
     * Must run before any other method here, because it assigns the lateinit views, the handler
     * and timeFormat that the ticker and updateTimeAndIcons read.
     */
    private fun initViews() {
        mediaPlayer = MediaPlayer()
        videoView = findViewById(R.id.videoView)
        containerControls = findViewById(R.id.container_controls)
        val ivMoviePlayerBack: ImageButton = findViewById(R.id.iv_movieplayerback)
        tvContentTitle = findViewById(R.id.tv_movie_title)
        tvTimeElapsed = findViewById(R.id.tv_kv_player_seek)
        seekBarKaraoke = findViewById(R.id.seekbar_player_kv)
        tvTotalTime = findViewById(R.id.tv_kv_total)
        val ivRewind: ImageView? = findViewById(R.id.iv_movie_rewind)
        surfaceView = findViewById(R.id.surfaceView1)

        val ivForward: ImageView? = findViewById(R.id.iv_movie_next)
        tvMovieUserIdCounter =
            findViewById(R.id.tv_movie_useridcounter) // video watermark userid counter.
        progressBar = findViewById(R.id.pb_videoplayer)
        playOfControls = findViewById(R.id.iv_movie_play)
        val backwardOfControls: ImageView? = findViewById(R.id.iv_movie_rewind)
        val forwardOfControls: ImageView? = findViewById(R.id.iv_movie_next)

        // The no-argument Handler binds to the calling thread's looper, so on the main thread the
        // ticker runs there and may touch views.
        handler = Handler()
        // The "00" pattern pads each time component to two digits. For example, 5 becomes "05".
        timeFormat = DecimalFormat("00")

        // Asks the system to keep this surface's content out of screenshots and non-secure
        // displays, matching FLAG_SECURE on the window.
        surfaceView?.setSecure(true)

        surfaceView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Action 0 is MotionEvent.ACTION_DOWN. Each new touch restarts the hide countdown
                // and shows the controls.
                if (event?.action == 0) {
                    controlsTimerMs = 0
                    containerControls.setVisibility(View.VISIBLE)
                }
                return true
            }
        })

        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(
                holder: SurfaceHolder, format: Int, width: Int,
                height: Int
            ) {
            }

            // Playback starts only once a surface exists to draw on, so the player is started here
            // rather than right after preparing.
            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer?.setDisplay(holder)
                mediaPlayer?.start()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })


        // Ticks once per second: updates timers, watermark, play report and controls visibility.
        progressRunnable = Runnable {
            controlsTimerMs += 1000
            // Only playing seconds advance the clocks, so paused time counts toward neither the
            // display nor the report threshold.
            if (mediaPlayer?.isPlaying == true) {
                elapsedMs += 1000
                playedMs += 1000
            }
            watermarkTimerMs += 1000
            if (watermarkTimerMs > watermarkIntervalMs) {
                tvMovieUserIdCounter?.text =
                    AppUtils.instance.getUserCode(this)
                tvMovieUserIdCounter?.visibility = View.VISIBLE
                watermarkTimerMs = 0
            }

            // When the watermark has just been shown, the counter is 0, so this check waits for
            // later ticks before hiding it.
            if (watermarkTimerMs >= watermarkShowMs) {
                if (tvMovieUserIdCounter?.visibility == View.VISIBLE) tvMovieUserIdCounter?.visibility =
                    View.GONE
            }

            // The threshold is the duration divided by 60. For example, a 180000 ms track is
            // reported after 3000 ms of play.
            if (playedMs >= (playerDuration!! / getDivisor())) {
                if (!isReported) {
                    isReported = true
                    currentDatum?.let { datum ->
                        karaokeStatsManager?.refreshKaraoke(datum.movieId ?: -1)
                    }
                }
            }

            if (controlsTimerMs >= controlsHideMs) {
                if (containerControls.visibility == View.VISIBLE) containerControls.visibility =
                    View.GONE
            }
            updateTimeAndIcons()
            // Reposting at the end keeps exactly one pending tick as long as nothing else posts
            // it.
            handler?.postDelayed(progressRunnable, 1000L)
        }
    }


    private var karaokeStatsManager: KaraokeStatsManager? = null
    private lateinit var seekBarKaraoke: SeekBar
    private lateinit var tvTotalTime: TextView
    private lateinit var tvTimeElapsed: TextView
    private lateinit var tvContentTitle: TextView
    private lateinit var progressBar: ProgressBar
    private var playOfControls: ImageView? = null

    private lateinit var containerControls: RelativeLayout
    private var tvMovieUserIdCounter: TextView? = null
    private var videoView: CustomVideoView? = null
    private var progressRunnable: Runnable? = null
    private var timeFormat: DecimalFormat? = null
    private var karaokeData: KaraokeDataContractor? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and screen recording of the whole window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_test_movie)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        initViews()
        // The caller must put a KaraokeDataContractor under the key "DATA". The list index
        // defaults to 0 when currentPosition is null.
        karaokeData = intent?.getSerializableExtra("DATA") as KaraokeDataContractor
        val karaokeLists: List<HomeModel.Datum> = karaokeData!!.karaokeLists
        val currentPosition: Int = karaokeData?.currentPosition ?: 0

        currentDatum = karaokeLists[currentPosition]

        tvContentTitle.text = currentDatum?.title ?: ""

        prepareMedia()
    }

    /**
     * Sets the current item's streamReg as the data source and prepares it synchronously, then
     * registers the prepared callback. Any of the three caught exceptions is only printed, which
     * leaves the screen without playback.
     */
    private fun prepareMedia() {
        try {
            mediaPlayer?.setDataSource(currentDatum?.streamReg)
            mediaPlayer?.prepare()
            mediaPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(player: MediaPlayer) {
                    setProgressVisibility(View.GONE)
                    // Clearing pending ticks first keeps a repeated prepare from starting a
                    // second, parallel ticker.
                    handler?.removeCallbacks(progressRunnable)
                    handler?.postDelayed(progressRunnable, 1000)

                    totalDurationMs = player.duration
                    elapsedMs = 0
                    playedMs = 0
                    seekBarKaraoke.max = totalDurationMs
                    // The ticker's report threshold reads this value with !!, so it must be set
                    // before the first tick.
                    playerDuration = mediaPlayer?.duration

                    // A positive start position resumes playback there and keeps isReported as is.
                    // Otherwise a fresh start allows a new report. The position is cleared so that
                    // a later prepare starts from 0.
                    if (startPositionMs > 0) {
                        mediaPlayer?.seekTo(startPositionMs)
                        elapsedMs = startPositionMs
                        seekBarKaraoke.progress = startPositionMs
                        startPositionMs = 0
                    } else {
                        isReported = false
                    }
                    updateTimeAndIcons()
                }
            })
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Formats both durations as h:mm:ss when at least one hour, otherwise as mm:ss. For example,
     * 3725000 ms gives "01:02:05" and 185000 ms gives "03:05". Hours are not wrapped, while
     * minutes and seconds are taken modulo 60.
     */
    private fun updateTimeAndIcons() {

        var timeStringBuilder = StringBuilder()

        var _hr = TimeUnit.MILLISECONDS.toHours(totalDurationMs.toLong())
        var _sec = (totalDurationMs / 1000) % 60
        var _min = (totalDurationMs / (1000 * 60)) % 60

        if (_hr > 0) {
            timeStringBuilder.append(timeFormat?.format(_hr)).append(':')
                .append(timeFormat?.format(_min)).append(':')
                .append(timeFormat?.format(_sec))
            tvTotalTime.text = timeStringBuilder.toString()
        } else {
            timeStringBuilder = StringBuilder()
            timeStringBuilder.append(timeFormat?.format(_min)).append(':')
                .append(timeFormat?.format(_sec))
            tvTotalTime.text = timeStringBuilder.toString()

        }

        timeStringBuilder = StringBuilder()
        _hr = TimeUnit.MILLISECONDS.toHours(elapsedMs.toLong())
        _sec = (elapsedMs / 1000) % 60
        _min = (elapsedMs / (1000 * 60)) % 60

        if (_hr > 0) {
            timeStringBuilder.append(timeFormat?.format(_hr)).append(':')
                .append(timeFormat?.format(_min)).append(':')
                .append(timeFormat?.format(_sec))
            tvTimeElapsed.text = timeStringBuilder.toString()
        } else {
            timeStringBuilder = StringBuilder()
            timeStringBuilder.append(timeFormat?.format(_min)).append(':')
                .append(timeFormat?.format(_sec))
            tvTimeElapsed.text = timeStringBuilder.toString()
        }

        // The play button shows pause while the player reports playing and play otherwise,
        // including when no player exists.
        val isPlaying = mediaPlayer?.isPlaying ?: false
        if (playOfControls != null) {
            playOfControls?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    if (isPlaying) R.drawable.ic_movie_pause else R.drawable.ic_movie_play
                )
            )
        }

    }

    override fun onStop() {
        super.onStop()
        // Pausing here stops the ticker's playing-time counters, since they advance only while
        // isPlaying is true.
        mediaPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the ticker first stops it from querying the player after it is released on the
        // next line.
        handler?.removeCallbacks(progressRunnable)
        mediaPlayer?.release()
    }

}
