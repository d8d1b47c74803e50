package bravira.smoothcreation.com.bravira.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import bravira.smoothcreation.com.bravira.AdCallback;
import bravira.smoothcreation.com.bravira.Application;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.activity.DashboardActivity;
import bravira.smoothcreation.com.bravira.activity.PlayerActivity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository;
import bravira.smoothcreation.com.bravira.database.OfflineCounterEntity;
import bravira.smoothcreation.com.bravira.database.OfflineCounterRepository;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedEntity;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AudioAdsManager;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys;
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.model.AudioAdModel;
import bravira.smoothcreation.com.bravira.model.MediaPlayerEvent;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;
import bravira.smoothcreation.com.bravira.encryption.DownloadTask;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements every MediaPlayer listener that initMediaPlayer registers, plus the audio focus
 * listener, so all player and focus events land on this one instance and share its fields.
 */
public class DaamiPlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Handed out by onBind so that clients in the same process can call getService and then use
     * public methods such as setListener, getMediaPlayer and toggleShuffle directly.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * One id is shared by notify, cancel and startForeground, so each rebuild replaces the same
     * ongoing notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 100001;
    /**
     * Created on first use by initMediaPlayer and reused for songs and ads alike; onDestroy is the
     * only place that releases it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Copied from the playlist's current position on each loadCurrentSong; navigation moves the
     * playlist's own position, not this field.
     */
    private int playlistIndex = 0;
    private MusicDataContractor playlist;
    private List<MusicDataContractor.SongContractor> songs;
    /**
     * The entry now loaded, which may be the ad entry built by playAd; most ad checks read its
     * album id.
     */
    private MusicDataContractor.SongContractor currentSong;
    /**
     * Set to Regular on every loadCurrentSong and read only in the downloaded-file fallback, so
     * that fallback streams the regular URL for subscribers.
     */
    private AppConstants.VideoQuality streamQuality;
    /**
     * Captured by pausePlayback and used by resumePlayback to seek back; loading a new song does
     * not clear it.
     */
    private int pausedPosition;
    /**
     * The source last passed to setDataSource, either a stream URL or a local file path.
     */
    private String currentUrl = "";
    /**
     * Track length in milliseconds, stored in onPrepared and exposed through getDuration.
     */
    private int duration = 0;

    private AudioManager audioManager;

    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private MediaSessionManager sessionManager;
    private MediaSessionCompat mediaSession;
    private MediaControllerCompat.TransportControls transportControls;
    private DownloadIndexRepository downloadStore;
    private Handler handler;
    private PlayerStateListener listener;
    private HashMap<Integer, Integer> positionMap;
    private RecentlyPlayedRepository recentSongStore;

    private OfflineCounterRepository playCountStore;
    /**
     * Listening time for the current item in milliseconds; the ticker adds 1000 only while the
     * player is playing, and onPrepared resets it to zero.
     */
    private int elapsedMillis = 0;

    private AudioAdsManager adManager;
    /**
     * The ad now playing or last played, kept so onCompletion can tell adManager to drop it.
     */
    private AudioAdModel.Result pendingAd;
    /**
     * Built once on the first buildNotification call, then changed in place for later states.
     */
    private NotificationCompat.Builder notificationBuilder;
    private FirebaseRemoteConfig remoteConfig;

    // Flags
    private boolean resumeAfterCall = false;
    /**
     * Number of qualifying songs before an ad is due; the default 5 is replaced by the remote
     * config value when that read succeeds.
     */
    private long songCountLimit = 5;
    /**
     * Milliseconds a song must play before it counts toward adPlayCount; the default is 5000, and
     * remote config overrides it.
     */
    private long adTimeLimit = 5000;
    /**
     * Songs that reached adTimeLimit since the last ad. It is compared with songCountLimit and set
     * back to zero when an ad is requested or finishes.
     */
    private int adPlayCount = 0;
    /**
     * Keeps adPlayCount to one increment per song; playNext and playFromIntent clear it before the
     * next song loads.
     */
    private boolean adTimeReached = false;
    /**
     * True from a ringing or off-hook state until the phone goes idle, so the idle handler resumes
     * only after a call it saw begin.
     */
    private boolean interruptedByCall = false;

    /**
     * Keeps the offline play count to one write per prepared item; onPrepared clears it.
     */
    private boolean playCounted = false;
    /**
     * Lets playNext move past an ad entry. playAd clears it, and only the ad's completion or an
     * error sets it again.
     */
    private boolean adSkippable = false;
    private int playSource = 0; // 1 when started from an intent, 2 when an ad interrupted playNext
    /**
     * Presses counted inside the 500 ms media-button window; the delayed runnable reads the count
     * and then zeroes it.
     */
    private int mediaButtonPresses = 0;
    /**
     * Set in onDestroy so that later buildNotification calls neither post a notification nor call
     * startForeground.
     */
    private boolean destroyed = false;
    /**
     * Marks a pause caused by transient focus loss, so regaining focus resumes only playback that
     * this service paused itself.
     */
    private boolean pausedByFocus = false;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Receivers, the call listener and audio focus are set up before any playback request, and
        // onDestroy undoes each of them.
        registerNoisyReceiver();
        registerPhoneListener();
        registerCommandReceiver();
        requestAudioFocus();
        downloadStore = new DownloadIndexRepository(getApplicationContext());
        // Created on the thread running onCreate, the main thread for a service; the progress
        // ticker and its reposts run on it.
        handler = new Handler();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        positionMap = new HashMap<>();
        recentSongStore = new RecentlyPlayedRepository(getApplicationContext());
        playCountStore = new OfflineCounterRepository(getApplicationContext());
        // Ad loads finish in this callback. A null result means there is no ad: playSource 1
        // resumes the song requested through playFromIntent, and any other value advances with
        // playNext. With the default limits, playNext's ad gate does not fire again, because
        // adPlayCount was set to zero before the load.
        adManager = new AudioAdsManager(getApplicationContext(), new AdCallback() {
            @Override
            public void onAudioAdLoaded(AudioAdModel.Result mAd) {
                if (mAd == null) {
                    if (playSource == 1) {
                        loadCurrentSong();
                    } else {
                        playNext();
                    }
                } else {
                    // Stored so onCompletion can remove this ad from the manager once it has
                    // played.
                    pendingAd = mAd;
                    playAd(mAd);
                }
            }
        });
        // Runs last so that the remote limits replace the field defaults.
        loadRemoteConfig();
    }

    private void loadRemoteConfig() {
        try {
            remoteConfig = ((Application) getApplicationContext()).getRemoteConfig();
            // Both values come from the application-wide remote config. An exception on either
            // read keeps whatever values were assigned before it.
            songCountLimit = remoteConfig.getLong(AdConfigKeys.getAudioAdIntervalKey());
            adTimeLimit = remoteConfig.getLong(AdConfigKeys.getMinAdPlaybackCounterKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad gate used by playFromIntent. It returns false and starts an ad load only for type-0
     * playlists, when adPlayCount has reached songCountLimit and the user is neither ad-free nor
     * subscribed to songs. Example with the default limit 5: after five songs each passed
     * adTimeLimit, adPlayCount is 5, so the count is zeroed, loadNextAd runs and the caller stops.
     * The ad callback later loads the requested song, because playFromIntent set playSource to 1.
     */
    private Boolean canContinuePlayback() {
        if (playlist.getPlayerType() == 0) {
            if (adPlayCount >= songCountLimit) {
                if (!SubscriptionGate.instance.isAdFree(getApplicationContext())) {
                    if (!SubscriptionGate.instance.hasSubscription(getApplicationContext(), AppConstants.MediaType2.Song)) {
                        // Zeroed before the load, so the first gate check after the ad does not
                        // trigger another ad at once.
                        adPlayCount = 0;
                        adManager.loadNextAd(true);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Loads the item at the playlist's current position into a freshly reset player and starts
     * asynchronous preparation; playback itself begins in onPrepared. Navigation methods set the
     * playlist position first and then call this.
     */
    private void loadCurrentSong() {
        try {
            // Puts the player back in its idle state, which setDataSource requires, even when a
            // track was already loaded.
            initMediaPlayer();
            playlistIndex = playlist.getCurrentPosition();
            songs = playlist.getSongContractors();
            // Fails when the position is outside the song list; only IOException is caught below,
            // so other exceptions reach the caller.
            currentSong = songs.get(playlistIndex);
            String url = "";
            streamQuality = AppConstants.VideoQuality.Regular;
            // A download record exists only for songs saved offline. It is used only while the
            // user has a song subscription; otherwise the stream branch runs.
            DownloadIndexEntity file = downloadStore.findByContentIdAndType(currentSong.getSongId(), AppConstants.IntentKeys.getSongDownloadType());

            if (file != null && SubscriptionGate.instance.hasSubscription(getApplicationContext(), AppConstants.MediaType2.Song)) {
                // Sent before the asynchronous file task, so listeners show loading while the file
                // is prepared.
                this.dispatchState(AppConstants.PlayerEvent.LOADING, mediaPlayer);
                // DownloadTask produces a playable File in the background and calls back with it,
                // or with null; preparation then starts from the callback.
                new DownloadTask(getApplicationContext(), file.getAlbumName(), new DownloadTask.FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        try {
                            // With no file, playback falls back to streaming. streamQuality was
                            // just set to Regular, so subscribers get the regular URL and others
                            // the low one.
                            if (file == null) {
                                currentUrl = streamQuality == AppConstants.VideoQuality.Hd ? currentSong.getStreamHd() : currentSong.getStreamReg();
                                if (!SubscriptionGate.instance.hasSubscription(getApplicationContext(), AppConstants.MediaType2.Song)) {
                                    currentUrl = currentSong.getStreamLow();
                                }
                                try {
                                    mediaPlayer.setDataSource(currentUrl);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.prepareAsync();
                            } else {
                                currentUrl = file.getPath();
                                try {
                                    mediaPlayer.setDataSource(currentUrl);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                mediaPlayer.prepareAsync();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            playNext();
                        }
                    }
                }).execute();
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Stored quality preference: 0 selects HD, 1 regular and 2 low; with no stored
                // value the default is 0.
                int type = PreferenceKeys.Companion.getInt(getApplicationContext(), PreferenceKeys.Companion.getStreamQualityKey(),
                        0);
                // Users without a song subscription are held to the low stream whatever the
                // preference says.
                if (!SubscriptionGate.instance.hasSubscription(getApplicationContext(), AppConstants.MediaType2.Song)) {
                    type = 2;
                }
                // Default for a preference value outside 0 to 2, so such a value plays HD.
                url = currentSong.getStreamHd();
                switch (type) {
                    case 0:
                        url = currentSong.getStreamHd();
                        break;
                    case 1:
                        url = currentSong.getStreamReg();
                        break;
                    case 2:
                        url = currentSong.getStreamLow();
                        break;
                }
                currentUrl = url;
                // An IOException here goes to the outer catch, which stops the service.
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                this.dispatchState(AppConstants.PlayerEvent.LOADING, mediaPlayer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    //The system calls this method when an activity, requests the service be started
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The session is created on the first start and reused on later starts. A RemoteException
        // stops the service; other failures are logged and the start goes on without a session.
        if (mediaSession == null) {
            try {
                setupMediaSession();
            } catch (RemoteException e) {
                e.printStackTrace();
                stopSelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Delayed by 200 ms through notifyDefaultState, so the DEFAULT event reaches listeners
        // after this start call returns.
        notifyDefaultState();
        // Notification buttons restart the service with an action string; handleMediaAction
        // ignores starts that carry none.
        handleMediaAction(intent);
        // START_STICKY asks the system to recreate the service after it is killed. Such a restart
        // delivers a null intent, which handleMediaAction returns on.
        return START_STICKY;
    }

    /**
     * Requests lasting music focus and returns true only when it is granted; failures are logged
     * and reported as false.
     */
    private boolean requestAudioFocus() {
        boolean currentPosition = false;
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                currentPosition = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentPosition = false;
        }
        return currentPosition;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Maps focus changes onto the player. Every branch runs inside one try, so an exception
        // from a missing player is logged and the event is dropped.
        try {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (mediaPlayer == null) {
                        playFromIntent(null);
                    } else if (!mediaPlayer.isPlaying()) {
                        // Resumes only when a transient loss caused the pause, so a pause the user
                        // chose survives regaining focus.
                        if (pausedByFocus) {
                            togglePlayPause();
                        }
                    }
                    pausedByFocus = false;
                    // Restores full volume after a ducking event lowered it.
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Pauses the player directly instead of through pausePlayback, so
                    // pausedPosition is not updated and an ad is paused here as well.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        pausedByFocus = true;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Ducking lowers both channels to a tenth of full volume; AUDIOFOCUS_GAIN sets
                    // them back to 1.0.
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // A lasting loss pauses and shows the play button. Nothing resumes it on a
                    // later gain, because pausePlayback leaves pausedByFocus false.
                    pausePlayback();
                    buildNotification(AppConstants.PlaybackState.Paused);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the running service instance itself, so this binder works only for clients in
         * the same process.
         */
        public DaamiPlayerService getService() {
            return DaamiPlayerService.this;
        }
    }

    /**
     * nextInt's bound is exclusive, so the result ranges from 0 to size minus 2. Both callers use
     * it only when the playlist holds more than one song.
     */
    private int randomIndex() {
        Random random = new Random();
        int index = random.nextInt(getPlaylist().getSongContractors().size() - 1);
        return index;
    }

    /**
     * Creates the single player on first use and registers this service for all its callbacks. The
     * partial wake lock keeps the CPU running during playback with the screen off. INIT is
     * announced only on creation, while every call, including the first, ends by resetting the
     * player to idle.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
            this.dispatchState(AppConstants.PlayerEvent.INIT, mediaPlayer);
        }
        mediaPlayer.reset();
    }

    /**
     * Gives focus back on teardown. A failure, for example when audioManager was never assigned,
     * is logged and returned as false.
     */
    private boolean removeAudioFocus() {
        boolean var = false;
        try {
            int result = audioManager.abandonAudioFocus(this);
            var = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            var = false;
        }
        return var;
    }

    /**
     * Cancels the notification by its shared id; onDestroy drops the foreground state separately
     * through stopForeground.
     */
    private void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.dispatchState(AppConstants.PlayerEvent.PREPARED, mediaPlayer);
        AppUtils.Companion.log("MEDIAPLAYER", "SERVICE:PREPARED");
        // Duration is read here because the player reports it only once prepared.
        duration = mediaPlayer.getDuration();
        elapsedMillis = 0;
        if (positionMap.containsKey(getPlaylist().getCurrentPosition())) {
            positionMap.put(getPlaylist().getCurrentPosition(), getPlaylist().getCurrentPosition());
        }
        // Lets the ticker record one offline play for this new item.
        playCounted = false;
        startPlayback();
        buildNotification(AppConstants.PlaybackState.Playing);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.dispatchState(AppConstants.PlayerEvent.COMPLETION, mediaPlayer);
        // Album id -500 marks the entry that playAd builds, so this branch handles the end of an
        // ad.
        if (currentSong.getAlbumId() == -500) {
            // The ad becomes skippable for playNext, the ad counter returns to zero and the
            // playlist type is set to 0. Clearing the entry's marker makes later ad checks treat
            // currentSong as a song.
            adSkippable = true;
            adPlayCount = 0;
            playlist.setPlayerType(0);
            currentSong.setAlbumId(0);
            if (pendingAd != null && adManager != null) {
                adManager.removeAdItem(pendingAd);
            }
            // playSource 1 means the ad interrupted a direct play request, so that song loads.
            // Otherwise the ad came from playNext, and advancing continues from the playlist's
            // stored position.
            if (playSource == 1) {
                loadCurrentSong();
            } else {
                // Returns the player to idle before playNext picks the next song.
                initMediaPlayer();
                playNext();
            }
        } else {
            playNext();
        }

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        String errorMessage;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                errorMessage = "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra;
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorMessage = "MEDIA ERROR SERVER DIED " + extra;
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                errorMessage = "MEDIA ERROR UNKNOWN " + extra;
                break;
        }
        if (currentSong.getAlbumId() == -500) {
            adSkippable = true;
        }
        this.dispatchState(AppConstants.PlayerEvent.ERROR, mediaPlayer);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * Runs the same teardown as onDestroy when a bound client calls it; the destroyed flag set
     * there also blocks later notifications.
     */
    public void shutdown() {
        onDestroy();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    /**
     * Removes any queued tick before posting a new one, so repeated starts keep a single
     * one-second chain.
     */
    public void startProgressTimer() {
        stopProgressTimer();
        handler.postDelayed(progressTicker, 1000);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    /**
     * Fires once a second on handler and re-posts itself even while paused, until
     * stopProgressTimer removes it.
     */
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    // Only seconds spent playing are added, so paused or stalled time does not
                    // count.
                    elapsedMillis = (elapsedMillis + 1000);
                    double divisor = AppConstants.IntentKeys.getSongCountDivisor();
                    DialogHelper.instance.logMessage("SONG COUNT", "song count-->ELAPSED" + elapsedMillis + "TOTAL DURATION--->" + mediaPlayer.getDuration());
                    // Records one offline play once listening time reaches the duration divided by
                    // the configured divisor. Example: with a divisor of 2 and a 200000 ms track,
                    // the write happens on the tick where elapsedMillis reaches 100000. After
                    // that, playCounted blocks further writes, and ad entries are never counted.
                    if (elapsedMillis >= (mediaPlayer.getDuration() / divisor)) {
                        if (!playCounted && currentSong.getAlbumId() != -500) {
                            OfflineCounterEntity entity = new OfflineCounterEntity(null, currentSong.getSongId(), Calendar.getInstance().getTimeInMillis(), 1);
                            playCountStore.incrementCount(entity);
                            DialogHelper.instance.logMessage("SONG COUNT", "song count-->SUCCESS--->ELAPSED" + elapsedMillis + "TOTAL DURATION--->" + mediaPlayer.getDuration());
                            playCounted = true;
                        }
                    }
                    // After adTimeLimit of listening, which is the fifth playing tick with the
                    // default 5000 ms, this song adds one to adPlayCount; adTimeReached keeps that
                    // to once per song.
                    if (elapsedMillis >= adTimeLimit) {
                        if (!adTimeReached) {
                            adTimeReached = true;
                            adPlayCount = adPlayCount + 1;
                        }
                    }
                }
            }
            // Re-posts without condition, so the chain keeps running across pauses and stalls.
            handler.postDelayed(progressTicker, 1000);
        }
    };

    /**
     * Removing this Runnable's callbacks ends the chain; onDestroy and startProgressTimer depend
     * on it.
     */
    public void stopProgressTimer() {
        try {
            handler.removeCallbacks(progressTicker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag lives in preferences, so it outlives the service; playNext reads the same key to
     * wrap to the first song.
     */
    public void toggleRepeat() {
        setRepeat(!isRepeatEnabled());
        if (isRepeatEnabled()) {
            DialogHelper.instance.showToast(getApplicationContext(), "Repeat Enabled");
        } else {
            DialogHelper.instance.showToast(getApplicationContext(), "Repeat Disabled");
        }
    }

    /**
     * Stored in preferences, and playNext and playPrevious read it afresh each time they run.
     */
    public void toggleShuffle() {
        setShuffle(!isShuffleEnabled());
        if (isShuffleEnabled()) {
            DialogHelper.instance.showToast(getApplicationContext(), "Shuffle Enabled");
        } else {
            DialogHelper.instance.showToast(getApplicationContext(), "Shuffle Disabled");
        }
    }

    @TargetApi(21)
    private void setupMediaSession() throws RemoteException {
        if (mediaSession != null) return;
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext().
                getPackageName(),
                MediaButtonReceiver.class.getName());
        // The MediaButtonReceiver component is passed so that button events can reach this session
        // through that receiver.
        mediaSession = new MediaSessionCompat(this, "MusicService", mediaButtonReceiver, null);
        transportControls = mediaSession.getController().getTransportControls();
        mediaSession.setFlags(3);
        mediaSession.setActive(true);
        // updateMetaData returns early while currentSong is still null.
        updateMetaData();
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onSkipToQueueItem(long queueId) {
                super.onSkipToQueueItem(queueId);
            }

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Check for the ACTION_DOWN so key just triggers only once when key is pressed
                if (keyEvent != null) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        mediaButtonPresses++;
                        final Handler handler = new Handler();
                        // One press toggles play/pause, a second press within 500 ms skips to the next song
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                if (mediaButtonPresses == 1) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            togglePlayPause();
                                        }
                                    }, 200l);
                                }
                                if (mediaButtonPresses == 2) {
                                    try {
                                        playNext();
                                    } catch (Exception e) {

                                    }
                                }
                                mediaButtonPresses = 0;
                            }
                        };
                        // Only the first press posts the runnable, so later presses in the window
                        // do not schedule extra checks.
                        if (mediaButtonPresses == 1) {
                            handler.postDelayed(r, 500);
                        }
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        // DO NOTHING
                    }
                }
                return super.onMediaButtonEvent(mediaButtonIntent);
            }

            @Override
            public void onPause() {
                super.onPause();
                pausePlayback();
                dispatchState(AppConstants.PlayerEvent.PAUSED, mediaPlayer);
                buildNotification(AppConstants.PlaybackState.Paused);

            }

            @Override
            public void onPlay() {
                super.onPlay();
                //Resume Player from the current position
                resumePlayback();
                // Shows the pause button again once the player has been restarted.
                buildNotification(AppConstants.PlaybackState.Playing);
            }

            @Override
            public void onSkipToNext() {
                // Exceptions from skipping are swallowed, so a failed skip leaves the session and
                // notification as they were.
                super.onSkipToNext();
                try {
                    playNext();
                    updateMetaData();
                    buildNotification(AppConstants.PlaybackState.Playing);
                } catch (Exception e) {

                }
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                try {
                    playPrevious();
                    updateMetaData();
                    buildNotification(AppConstants.PlaybackState.Playing);
                } catch (Exception e) {

                }
            }

            @Override
            public void onStop() {
                // A stop through the session clears the notification and asks the system to stop
                // the service, which then runs onDestroy.
                super.onStop();
                removeNotification();
                stopSelf();
            }
        });
    }

    /**
     * Ignored while an ad plays. Shuffle picks a random index; otherwise the method stops with a
     * toast at the first song. The shared decrement below then moves the position, and the song
     * loads.
     */
    private void playPrevious() {
        if (currentSong.getAlbumId() == -500) {
            return;
        }
        if (isShuffleEnabled() && playlist.getSongContractors().size() > 1) {
            int position = randomIndex();
            // Stores the random index plus one so the decrement below lands on the random index
            // itself: a random 3 is stored as 4 and then becomes 3.
            playlist.setCurrentPosition(position + 1);
        } else {
            if ((playlist.getCurrentPosition() - 1) == -1) {
                DialogHelper.instance.showToast(getApplicationContext(), "No more songs to go back.");
                return;
            }
        }
        playlist.setCurrentPosition(playlist.getCurrentPosition() - 1);
        loadCurrentSong();
    }

    /**
     * Only one listener is kept and a new one replaces the old; EventBus still receives every
     * event.
     */
    public void setListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the song named by an intent unless an ad is playing. A playlist extra replaces the
     * playlist and keeps that playlist's own position, while a bare position moves within the
     * current playlist. Either way the ad gate may start an ad first, and playSource 1 makes the
     * ad callback or the ad's completion load this song afterwards.
     */
    private void playFromIntent(Intent intent) {
        if (currentSong != null) {
            if (currentSong.getAlbumId() == -500) {
                return;
            }
        }
        if (intent.getExtras() != null) {
            playSource = 1;
            // A new request starts a fresh song, so its listening time can count toward
            // adPlayCount again.
            adTimeReached = false;
            Serializable playlist = intent.getExtras().getSerializable(AppConstants.IntentKeys.getPlaylistKey());
            Bundle playBundle = intent.getExtras();
            if (playlist != null) {
                this.playlist = (MusicDataContractor) playBundle.getSerializable(AppConstants.IntentKeys.getPlaylistKey());
                if (!canContinuePlayback()) {
                    return;
                }
            } else {
                int position = playBundle.getInt(AppConstants.IntentKeys.getPositionKey(), 0);
                // This branch only moves the position inside the playlist already held by the
                // service.
                this.playlist.setCurrentPosition(position);
                if (!canContinuePlayback()) {
                    return;
                }
            }
            loadCurrentSong();
        }
    }

    /**
     * Maps notification action strings onto the session's transport controls, so notification
     * buttons run the same callbacks as hardware buttons; any exception shows a toast.
     */
    private void handleMediaAction(Intent intent) {
        try {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equalsIgnoreCase("bravira.smoothcreation.com.damimusic.services.ACTION_PLAY")) {
                transportControls.play();
            } else if (action.equalsIgnoreCase("bravira.smoothcreation.com.damimusic.services.ACTION_PAUSE")) {
                transportControls.pause();
            } else if (action.equalsIgnoreCase("bravira.smoothcreation.com.damimusic.services.ACTION_NEXT")) {
                transportControls.skipToNext();
            } else if (action.equalsIgnoreCase("bravira.smoothcreation.com.damimusic.services.ACTION_PREVIOUS")) {
                transportControls.skipToPrevious();
            } else if (action.equalsIgnoreCase("bravira.smoothcreation.com.damimusic.services.ACTION_STOP")) {
                removeNotification();
                dispatchState(AppConstants.PlayerEvent.FORCE_STOP, mediaPlayer);
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.instance.showToast(DaamiPlayerService.this, "Failed to perform selected operation. Please try again later");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        Log.e("DAAMIPLAYERSERVICE", "SERVICE DESTROYED");
        elapsedMillis = 0;
        stopProgressTimer();
        if (mediaPlayer != null) {
            stopMedia();
            mediaPlayer.release();
        }

        removeAudioFocus();

        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        removeNotification();
        // Kept in one try so that a failure here is logged and stopForeground still runs.
        try {
            unregisterReceiver(noisyReceiver);
            unregisterReceiver(commandReceiver);
            mediaSession.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopForeground(true);

    }

    /**
     * Stops the player only while it is playing; onDestroy releases it afterwards.
     */
    private void stopMedia() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeks back to pausedPosition for type-0 playlists before starting; other player types start
     * from wherever the player stands.
     */
    private void resumePlayback() {
        try {
            if (!mediaPlayer.isPlaying()) {
                if (getPlayerType() == 0) {
                    mediaPlayer.seekTo(pausedPosition);
                }
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a start-service PendingIntent whose action handleMediaAction recognises. Codes 0 to 3
     * map to play, pause, next and previous, 9 maps to stop, and any other code yields null. Each
     * action uses its code as the request code.
     */
    private PendingIntent createActionIntent(int actionType) {
        Intent notificationIntent = new Intent(this, DaamiPlayerService.class);
        String action = "";
        switch (actionType) {
            case 0:
                action = "bravira.smoothcreation.com.damimusic.services.ACTION_PLAY";
                break;
            case 1:
                action = "bravira.smoothcreation.com.damimusic.services.ACTION_PAUSE";
                break;
            case 2:
                action = "bravira.smoothcreation.com.damimusic.services.ACTION_NEXT";
                break;
            case 3:
                action = "bravira.smoothcreation.com.damimusic.services.ACTION_PREVIOUS";
                break;
            case 9:
                DialogHelper.instance.logMessage("Notification click", "NOTIFICATION CLOSE");
                // Code 9 also cancels the notification at the moment the intent is built, not when
                // it is tapped.
                removeNotification();
                action = "bravira.smoothcreation.com.damimusic.services.ACTION_STOP";
                break;
            default:
                return null;
        }
        notificationIntent.setAction(action);
        return PendingIntent.getService(this, actionType, notificationIntent, 0);
    }

    /**
     * Loads the small artwork at 100 by 100 pixels with Glide, and only then publishes title,
     * artist, album and art to the session. The text fields are read from currentSong when the
     * image arrives, and nothing is published if the load fails.
     */
    private void updateMetaData() {
        if (currentSong == null) {
            return;
        }
        Context context = getApplicationContext();
        Glide.with(context).asBitmap().load(currentSong.getArtworkS())
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(100, 100) {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        MediaSessionCompat mMediaSession = DaamiPlayerService.this.mediaSession;
                        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                        builder.putBitmap("android.media.metadata.ALBUM_ART", resource);
                        builder.putString("android.media.metadata.ARTIST", currentSong.getSongArtist());
                        builder.putString("android.media.metadata.ALBUM", currentSong.getAlbumName());
                        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getSongTitle());
                        mMediaSession.setMetadata(builder.build());
                    }
                });
    }


    /**
     * Posts the media notification and keeps the service in the foreground. The first call creates
     * the builder with previous, play-or-pause and next actions at indices 0, 1 and 2; later calls
     * update the texts and swap only the icon and intent of action 1. Artwork from Glide re-posts
     * the same id later, while startForeground runs at once with whatever large icon the builder
     * already has.
     */
    private void buildNotification(AppConstants.PlaybackState playbackState) {
        Log.e("DAAMIPLAYERSERVICE-->", "BUILDNOTIFICATION" + destroyed);
        // Returns once onDestroy has run, so no notification or foreground state is set up again.
        if (destroyed) {
            return;
        }
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (currentSong == null) {
            return;
        }
        // The pause icon is the default. Paused switches to the play icon and intent; a state that
        // is neither Playing nor Paused leaves the intent null.
        int notificationAction = R.drawable.ic_player_pause;
        PendingIntent play_pauseAction = null;
        //Build a new notification according to the current state of the MediaPlayer
        if (playbackState == AppConstants.PlaybackState.Playing) {
            play_pauseAction = createActionIntent(1);
        } else if (playbackState == AppConstants.PlaybackState.Paused) {
            notificationAction = R.drawable.ic_player_play;
            play_pauseAction = createActionIntent(0);
        }
        // Channels exist only from API 26 on; creating an existing channel again changes nothing,
        // so this runs on every call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    AppConstants.IntentKeys.getNotificationChannelId(),
                    AppConstants.IntentKeys.getNotificationChannelId(),
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        Intent intent = null;
        // Tapping the notification opens the player screen for type-0 playlists and the dashboard
        // for any other type.
        if (getPlayerType() == 0) {
            intent = new Intent(this, PlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, DashboardActivity.class);
        }
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, 0);
        // First build only. The compact view shows all three actions, and the ongoing flag keeps
        // the user from swiping the notification away.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, AppConstants.IntentKeys.getNotificationChannelId());
            notificationBuilder.setShowWhen(false)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mediaSession.getSessionToken())
                            .setShowActionsInCompactView(0, 1, 2));
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            notificationBuilder.setOngoing(true)
                    .setContentText(currentSong.getSongArtist())
                    .setContentTitle(currentSong.getSongTitle())
                    .setContentInfo(currentSong.getAlbumName())
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .addAction(R.drawable.ic_player_previous, "previous", createActionIntent(3))
                    .addAction(notificationAction, "pause", play_pauseAction) // action at index 1
                    .addAction(R.drawable.ic_player_next, "next", createActionIntent(2));
            notificationBuilder.setChannelId(AppConstants.IntentKeys.getNotificationChannelId());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                notificationBuilder.setColorized(true);
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            }
            Context context = getApplicationContext();
            com.bumptech.glide.RequestBuilder<Bitmap> glideRequest = Glide.with(context).asBitmap().load(currentSong.getArtworkS());
            glideRequest.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    notificationBuilder.setLargeIcon(resource);
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_s);
                    super.onLoadCleared(placeholder);
                    notificationBuilder.setLargeIcon(placeholderBitmap);
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                }
            });
        } else {
            notificationBuilder.setShowWhen(false)
                    .setContentText(currentSong.getSongArtist())
                    .setContentTitle(currentSong.getSongTitle())
                    .setContentInfo(currentSong.getAlbumName())
                    .setContentIntent(pendingIntent);
            // Reaches into the builder's action list and relies on the play-pause action sitting
            // at index 1 from the first build.
            List<NotificationCompat.Action> actions = notificationBuilder.mActions;
            actions.get(1).icon = notificationAction;
            actions.get(1).actionIntent = play_pauseAction;
            Context context = getApplicationContext();
            com.bumptech.glide.RequestBuilder<Bitmap> glideRequest = Glide.with(context).asBitmap().load(currentSong.getArtworkS());
            glideRequest.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    notificationBuilder.setLargeIcon(resource);
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                            .notify(NOTIFICATION_ID, notificationBuilder.build());
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_s);
                    super.onLoadCleared(placeholder);
                    notificationBuilder.setLargeIcon(placeholderBitmap);
                    NotificationManager mNotificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
                    mNotificationManager
                            .notify(NOTIFICATION_ID, notificationBuilder.build());
                }
            });
        }
        // Runs on every build, so each state change also refreshes the foreground notification;
        // the Glide callbacks above replace it once the image arrives.
        startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public MusicDataContractor.SongContractor getCurrentSong() {
        return currentSong;
    }

    /**
     * Single in-process callback that receives every event dispatchState sends, next to the
     * EventBus post.
     */
    public interface PlayerStateListener {
        void onPlayerStateChanged(AppConstants.PlayerEvent playerEvent, MediaPlayer mediaPlayer);
    }

    /**
     * Handles in-app broadcasts whose extras name a command type: pause, next, previous, sleep
     * timer, play, add to queue and add next, plus two types that are ignored. Any other type goes
     * to playFromIntent.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            String type = data.getString(AppConstants.IntentKeys.getCommandTypeKey());
            if (type.equalsIgnoreCase(AppConstants.IntentKeys.getCommandPause())) {
                pausePlayback();
            } else if (type.equalsIgnoreCase(AppConstants.IntentKeys.getCommandNext())) {
                playNext();
            } else if (type.equalsIgnoreCase(AppConstants.IntentKeys.getCommandPrevious())) {
                playPrevious();
            } else if (type.equalsIgnoreCase(AppConstants.IntentKeys.getIgnoredCommand())) {
            } else if (type.equalsIgnoreCase(AppConstants.IntentKeys.getOtherIgnoredCommand())) {
            } else if (type.equalsIgnoreCase(AppConstants.IntentKeys.getSleepTimerAction())) {
                pausePlayback();
                buildNotification(AppConstants.PlaybackState.Paused);
            } else if (type.equalsIgnoreCase(AppConstants.IntentKeys.getCommandPlay())) {
                // A play command carrying a playlist or a non-negative position starts that song;
                // without either, it toggles the current player.
                if (intent.getSerializableExtra(AppConstants.IntentKeys.getPlaylistKey()) != null || intent.getIntExtra(AppConstants.IntentKeys.getPositionKey(), -1) >= 0) {
                    playFromIntent(intent);
                } else {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // Already playing: the play command pauses
                        pausePlayback();
                    } else {
                        //Resume from Paused Position if exists
                        if (pausedPosition > 0) {
                            // A positive saved position means a pause happened earlier, so resume
                            // seeks back to it; otherwise startPlayback starts the player where it
                            // is.
                            resumePlayback();
                        } else {
                            startPlayback();
                        }

                    }
                }
            } else {
                // Appends each incoming song whose id is not already in the playlist and then
                // reports NEWLISTPOPULATE; the cast requires the song list to be an ArrayList.
                // With no current playlist, this branch falls through to playFromIntent.
                if (type.equalsIgnoreCase(AppConstants.IntentKeys.getCommandAddToQueue())) {
                    MusicDataContractor currentPlaylist = (MusicDataContractor) intent.getSerializableExtra(AppConstants.IntentKeys.getPlaylistKey());
                    List<MusicDataContractor.SongContractor> songs = currentPlaylist.getSongContractors();
                    if (getPlaylist() != null) {
                        for (int i = 0; i < songs.size(); i++) {
                            boolean matched = false;
                            for (int j = 0; j < getPlaylist().getSongContractors().size(); j++) {
                                if (songs.get(i).getSongId() == getPlaylist().getSongContractors().get(j).getSongId()) {
                                    matched = true;
                                }
                            }
                            if (matched == false) {
                                ((ArrayList<MusicDataContractor.SongContractor>) getPlaylist().getSongContractors()).add(songs.get(i));
                            }
                        }
                        DaamiPlayerService.this.dispatchState(AppConstants.PlayerEvent.NEWLISTPOPULATE, mediaPlayer);
                        return;
                    }
                } else if (type.equalsIgnoreCase(AppConstants.IntentKeys.getCommandAddNext())) {
                    // Inserts each new song right after the current one. Every insert uses the
                    // same index, so several songs end up in reverse order: A and then B inserted
                    // after position 2 leave B at 3 and A at 4.
                    MusicDataContractor currentPlaylist = (MusicDataContractor) intent.getSerializableExtra(AppConstants.IntentKeys.getPlaylistKey());
                    List<MusicDataContractor.SongContractor> songs = currentPlaylist.getSongContractors();
                    if (getPlaylist() != null) {
                        for (int i = 0; i < songs.size(); i++) {
                            boolean matched = false;
                            for (int j = 0; j < getPlaylist().getSongContractors().size(); j++) {
                                if (songs.get(i).getSongId() == getPlaylist().getSongContractors().get(j).getSongId()) {
                                    matched = true;
                                }
                            }
                            if (matched == false) {
                                int position = getPlaylist().getCurrentPosition();
                                ((ArrayList<MusicDataContractor.SongContractor>) getPlaylist().getSongContractors()).add(position + 1, songs.get(i));
                            }
                        }
                        DaamiPlayerService.this.dispatchState(AppConstants.PlayerEvent.NEWLISTPOPULATE, mediaPlayer);
                        return;
                    }
                }
                // Reached for unknown types and for queue commands while no playlist is loaded.
                playFromIntent(intent);
            }
        }
    };


    /**
     * Plays an ad as a one-item playlist of type 2 whose entry carries album id -500 and uses the
     * ad's stream URL for all three qualities. Only currentSong changes, so the user's playlist
     * and position stay in place for resuming; adSkippable false blocks playNext until the ad
     * completes or fails.
     */
    private void playAd(AudioAdModel.Result ad) {
        initMediaPlayer();
        adSkippable = false;
        MusicDataContractor adContractors = new MusicDataContractor();
        adContractors.setPlayerType(2);
        MusicDataContractor.SongContractor adSong = adContractors.new SongContractor(ad.getTitle(), "Sponsored Ad", "", ad.getId(), -500, ad.getStreamUrl(), ad.getStreamUrl(), ad.getStreamUrl(), ad.getArtWork(), ad.getArtWork(), "", false, "", "", "", -1, "", "");
        ArrayList<MusicDataContractor.SongContractor> adList = new ArrayList<>();
        adList.add(adSong);
        adContractors.setSongContractors(adList);
        this.currentSong = adSong;
        currentUrl = currentSong.getStreamHd();
        try {
            mediaPlayer.setDataSource(currentUrl);
            mediaPlayer.prepareAsync();
            this.dispatchState(AppConstants.PlayerEvent.LOADING, mediaPlayer);

        } catch (IOException e) {
            e.printStackTrace();
            // A source failure is treated as the ad ending, so the completion path resumes the
            // music.
            onCompletion(mediaPlayer);
        }
    }


    /**
     * Pauses whenever audio output is about to become noisy, as when wired headphones are
     * unplugged.
     */
    private void registerNoisyReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, intentFilter);
    }

    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pausePlayback();
            buildNotification(AppConstants.PlaybackState.Paused);
        }
    };

    private void registerCommandReceiver() {
        IntentFilter intentFilter = new IntentFilter(AppConstants.IntentKeys.getPlayerCommandAction());
        // Not exported, so other apps cannot deliver player commands to this receiver.
        registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Pauses during calls and resumes afterwards if music was playing. A failure to register, such
     * as a missing telephony service, is skipped without logging.
     */
    private void registerPhoneListener() {
        try {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING:
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            //Incoming call: Pause music
                            if (mediaPlayer != null) {
                                // resumeAfterCall records whether the player was running when the
                                // call began. On idle, playback resumes only when that was true.
                                if (mediaPlayer.isPlaying()) {
                                    // A call often moves from ringing to off-hook. On the second
                                    // event the player is already paused but interruptedByCall is
                                    // set, so the earlier true value is kept.
                                    resumeAfterCall = true;
                                } else if (!interruptedByCall) {
                                    resumeAfterCall = false;
                                }
                                pausePlayback();
                                interruptedByCall = true;
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            // Phone idle. Resume if the call interrupted playback.
                            if (mediaPlayer != null) {
                                // Only the idle that follows a call this listener saw resumes
                                // playback; resumeAfterCall keeps its value until the next call.
                                if (interruptedByCall) {
                                    interruptedByCall = false;
                                    if (resumeAfterCall) {
                                        resumePlayback();
                                    }
                                }
                            }
                            break;
                    }
                }
            };
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }
    }

    /**
     * Posts the DEFAULT event after 200 ms on a new handler for the current thread.
     */
    private void notifyDefaultState() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DaamiPlayerService.this.dispatchState(AppConstants.PlayerEvent.DEFAULT, mediaPlayer);
            }
        }, 200);

    }

    /**
     * Sends each event both to the one registered listener and through EventBus, so components
     * without a binding also see it.
     */
    public void dispatchState(AppConstants.PlayerEvent state, MediaPlayer mediaPlayer) {
        if (listener != null)
            listener.onPlayerStateChanged(state, mediaPlayer);
        EventBus.getDefault().post(new MediaPlayerEvent(state, mediaPlayer));
    }


    /**
     * Advances to the next song. The ad gate may first hand over to adManager with playSource 2,
     * and while an ad plays, skipping works only once adSkippable is set. Shuffle jumps to a
     * random index; otherwise, at the last song, playback wraps to 0 when repeat is on or stops
     * with a toast.
     */
    private void playNext() {
        //Check for Audio AD INSERTION
        if (getPlayerType() == 0) {
            // Same ad gate as canContinuePlayback; playSource 2 makes a missing ad or the ad's
            // completion advance with playNext.
            if (adPlayCount >= songCountLimit) {
                if (!SubscriptionGate.instance.isAdFree(getApplicationContext())) {
                    if (!SubscriptionGate.instance.hasSubscription(getApplicationContext(), AppConstants.MediaType2.Song)) {
                        adPlayCount = 0;
                        adManager.loadNextAd(true);
                        playSource = 2;
                        return;
                    }
                }
            }
        }
        //Handle Ad State
        if (currentSong.getAlbumId() == -500) {
            // Blocks skips during an ad; onCompletion and onError set the flag.
            if (!adSkippable) {
                return;
            }
        }
        if (isShuffleEnabled() && playlist.getSongContractors().size() > 1) {
            int position = randomIndex();
            // The random index is stored and then incremented below, so shuffle lands on a
            // position from 1 to size minus 1.
            playlist.setCurrentPosition(position);
        } else {
            // Example: with 10 songs at position 9, the next position would be 10, equal to the
            // size, so the list has ended.
            if ((playlist.getCurrentPosition() + 1) == playlist.getSongContractors().size()) {
                boolean repeatAlbum = PreferenceKeys.Companion.getBoolean(getApplicationContext(), PreferenceKeys.Companion.getRepeatKey(), false);
                if (repeatAlbum) {
                    playlist.setCurrentPosition(0);
                    loadCurrentSong();
                    return;
                } else {
                    DialogHelper.instance.showToast(getApplicationContext(), "End of Album");
                    return;
                }
            }
        }
        // Clears the per-song flag so the next song can add to adPlayCount.
        adTimeReached = false;
        playlist.setCurrentPosition(playlist.getCurrentPosition() + 1);
        loadCurrentSong();
    }

    public void setRepeat(boolean value) {
        PreferenceKeys.Companion.putBoolean(getApplicationContext(), PreferenceKeys.Companion.getRepeatKey(), value);
    }

    public void setShuffle(boolean value) {
        PreferenceKeys.Companion.putBoolean(getApplicationContext(), PreferenceKeys.Companion.getShuffleKey(), value);
    }

    public MusicDataContractor getPlaylist() {
        return playlist;
    }

    /**
     * Any exception, such as having no playlist yet, is treated as player type 0.
     */
    public int getPlayerType() {
        try {
            return this.playlist.getPlayerType();
        } catch (Exception e) {
            return 0;
        }
    }

    public int getDuration() {
        return duration;
    }

    public boolean isRepeatEnabled() {
        boolean repeat = PreferenceKeys.Companion.getBoolean(getApplicationContext(), PreferenceKeys.Companion.getRepeatKey(), false);
        return repeat;
    }

    public boolean isShuffleEnabled() {
        boolean shuffle = PreferenceKeys.Companion.getBoolean(getApplicationContext(), PreferenceKeys.Companion.getShuffleKey(), false);
        return shuffle;
    }

    /**
     * Starts the player if it is not already playing, then records the song as recently played and
     * restarts the ticker; onPrepared and the play command use it.
     */
    public void startPlayback() {
        try {
            if (mediaPlayer == null) {
                return;
            }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            saveRecentlyPlayed();
            startProgressTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current song in the recently played table for type-0 playlists only; ads return
     * at once, and null texts are stored as empty strings.
     */
    private void saveRecentlyPlayed() {
        if (currentSong.getAlbumId() == -500) {
            return;
        }
        String title = currentSong.getSongTitle() != null ? currentSong.getSongTitle() : "";
        String artist = currentSong.getSongArtist() != null ? currentSong.getSongArtist() : "";
        String album = currentSong.getAlbumName() != null ? currentSong.getAlbumName() : "";
        int songId = currentSong.getSongId();
        int albumId = currentSong.getAlbumId();
        String streamReg = currentSong.getStreamReg();
        String streamHd = currentSong.getStreamHd();
        String streamLow = currentSong.getStreamLow();
        String artworkS = currentSong.getArtworkL() != null ? currentSong.getArtworkL() : "";
        String artworkL = currentSong.getArtworkS() != null ? currentSong.getArtworkS() : "";
        String genre = AppConstants.IntentKeys.getDefaultGenre();
        String downloadReg = currentSong.getDownloadReg() != null ? currentSong.getDownloadReg() : "";
        String downloadHd = currentSong.getDownloadHd() != null ? currentSong.getDownloadHd() : "";
        String lyrics = currentSong.getLyrics() != null ? currentSong.getLyrics() : "";
        boolean isFavourite = currentSong.isFav();

        if (getPlayerType() == 0) {
            RecentlyPlayedEntity entity = new RecentlyPlayedEntity(null, title, artist, album, songId, albumId, streamReg, streamHd, streamLow, artworkS, artworkL, genre, new Date(System.currentTimeMillis()), downloadReg, downloadHd, lyrics, isFavourite);
            recentSongStore.insert(entity);
        }

    }

    /**
     * Ads cannot be paused through this path. Pausing a song saves its position for
     * resumePlayback; calling it while nothing is playing changes nothing.
     */
    private void pausePlayback() {
        try {
            if (currentSong.getAlbumId() == -500) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                pausedPosition = mediaPlayer.getCurrentPosition();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts without seeking, so playback continues from the player's own paused point; an ad can
     * be started here but not paused, because pausePlayback skips ads.
     */
    private void togglePlayPause() {
        try {
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
            } else {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
