/*
 * Drives a mini player bar in an activity by talking to DaamiPlayerService. The constructor
 * registers on the EventBus and, after 300 ms, starts and binds the service and looks up the bar's
 * views. Play, next and previous taps become broadcast commands. A command issued while unbound is
 * parked and replayed once the service connects. MediaPlayerEvent messages toggle the bar, the
 * spinner and control clickability, and PREPARED starts a one-second polling loop that mirrors the
 * player's play/pause state onto the play button. Teardown goes through release, detachService or
 * stopService, and unregisterBus.
 */
package bravira.smoothcreation.com.bravira.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.activity.PlayerActivity;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.model.MediaPlayerEvent;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance handles clicks for the play, next, previous and bar views, all routed through
 * onClick by identity comparison.
 */
public final class MiniPlayerController implements DaamiPlayerService.PlayerStateListener, View.OnClickListener {

    /**
     * Self-reposting poll. It keeps running every second while mediaPlayer is set and ends itself
     * once the field is null.
     */
    private final Runnable progressRunnable;
    private Handler handler;
    private final ServiceConnection serviceConnection;
    /**
     * An empty string means nothing is pending. pendingMedia goes with it and is null for plain
     * commands.
     */
    private String pendingCommand;
    private MusicDataContractor pendingMedia;
    /**
     * Updated by the poll. onClick reads it to choose between the play and pause commands.
     */
    private AppConstants.PlaybackState playerState;
    /**
     * Gates sendCommand: while false, commands are parked instead of broadcast.
     */
    private Boolean isBound;
    private RelativeLayout playerLayout;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView playButton;
    private ImageView albumArt;
    private TextView subtitleView;
    private TextView titleView;
    private ProgressBar progressBar;
    private DaamiPlayerService playerService;
    private Intent serviceIntent;
    private MediaPlayer mediaPlayer;
    private Activity activity;
    private Callback callback;

    /**
     * Empty. This controller reacts to player state through onMessageEvent on the event bus
     * instead.
     */
    @Override
    public void onPlayerStateChanged(AppConstants.PlayerEvent status, MediaPlayer mediaPlayer) {}

    /**
     * notifyStatus is called with INIT on every poll tick while a player is held, not only once.
     */
    public interface Callback {
        void notifyStatus(final AppConstants.PlayerEvent playerEvent, final MediaPlayer mediaPlayer);
    }

    /**
     * Views are found only after the 300 ms delay, so any UI call before then sees null fields and
     * skips them.
     */
    public MiniPlayerController(Activity activity, Callback callback, RelativeLayout playerLayout) {
        this.isBound = false;
        this.playerState = AppConstants.PlaybackState.Paused;

        this.pendingCommand = "";

        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                DaamiPlayerService.LocalBinder binder = (DaamiPlayerService.LocalBinder) service;
                playerService = binder.getService();
                // Waits 200 ms before reading the service's MediaPlayer and current song, then
                // refreshes the bar from them.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        bindMediaPlayer();
                        updateMiniPlayerInfo();
                    }
                }, 200L);
                // Set before the replay below, so sendCommand broadcasts instead of parking the
                // command again and calling connectService.
                isBound = true;
                // A command requested before the service was bound is sent now
                if (pendingCommand.length() != 0) {
                    if (pendingMedia != null)
                        sendCommandWithMedia(pendingCommand, pendingMedia);
                    else
                        sendCommand(pendingCommand);
                    pendingCommand = "";
                    pendingMedia = null;
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                // Clearing isBound makes the next command park itself and call connectService
                // again.
                Toast.makeText(activity, "Service disconnected", Toast.LENGTH_SHORT).show();
                isBound = false;
            }
        };

        // A null player shows the play icon, stops polling and hides the bar. Otherwise it shows
        // the bar, hides the spinner, syncs playerState and the icon, and reschedules itself after
        // 1000 ms.
        this.progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer == null) {
                        if (playButton != null)
                            playButton.setImageResource(R.drawable.ic_player_play);
                        stopProgressUpdates();
                        if (playerLayout != null && playerLayout.getVisibility() == View.VISIBLE)
                            playerLayout.setVisibility(View.GONE);
                    } else {
                        if (callback != null)
                            callback.notifyStatus(AppConstants.PlayerEvent.INIT, mediaPlayer);
                        if (playerLayout != null)
                            playerLayout.setVisibility(View.VISIBLE);
                        setLoading(false);

                        if (mediaPlayer.isPlaying()) {
                            playerState = AppConstants.PlaybackState.Playing;
                            if (playButton != null)
                                playButton.setImageResource(R.drawable.ic_player_pause);
                        } else {
                            playerState = AppConstants.PlaybackState.Paused;
                            if (playButton != null)
                                playButton.setImageResource(R.drawable.ic_player_play);
                        }
                        // Removing pending copies before reposting keeps at most one instance
                        // queued, even if startProgressUpdates also posted one.
                        stopProgressUpdates();
                        if (handler != null)
                            handler.postDelayed(this, 1000L);
                    }
                } catch (Exception e) {
                    // After an exception the runnable is not reposted, so polling stays off until
                    // startProgressUpdates runs again.
                    e.printStackTrace();
                }
            }
        };
        AppUtils.Companion.log("MEDIAPLAYERHELPER","INIT");
        this.activity = activity;
        this.callback = callback;
        this.playerLayout = playerLayout;
        // A no-argument Handler binds to the looper of the constructing thread, which is where
        // progressRunnable and its view updates run.
        this.handler = new Handler();
        EventBus.getDefault().register(this);
        // The 300 ms delay also defers service binding, so early sendCommand calls find isBound
        // false and park their command.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                connectService();
                bindViews();
            }
        }, 300L);
    }

    /**
     * Turned off on LOADING and back on on ERROR and PREPARED, so taps during loading do nothing.
     */
    private final void setControlsClickable(final boolean flag) {
        if (this.playButton != null) {
            this.playButton.setClickable(flag);
        }
        if (this.nextButton != null) {
            this.nextButton.setClickable(flag);
        }
        if (this.prevButton != null) {
            this.prevButton.setClickable(flag);
        }
        if (this.playerLayout != null) {
            this.playerLayout.setClickable(flag);
        }
    }

    /**
     * Waits 100 ms, then works on the UI thread. A null current song clears both texts and loads
     * null into Glide. The spinner shows while the service player exists but is not playing, and
     * is left unchanged when there is no service player.
     */
    private void updateMiniPlayerInfo() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity1 = activity;
                    if (activity1 != null) {
                        activity1.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    MusicDataContractor.SongContractor song = null;
                                    if (playerService != null) {
                                         song = playerService.getCurrentSong();
                                    }
                                    if (titleView != null) {
                                        titleView.setText(song != null ? song.getSongTitle() : null);
                                    }
                                    if (subtitleView != null) {
                                        subtitleView.setText(song != null ? song.getSongArtist() : null);
                                    }
                                    if (titleView != null) {
                                        titleView.postInvalidate();
                                    }
                                    if (subtitleView != null) {
                                        subtitleView.postInvalidate();
                                    }
                                    Activity activity1 = activity;
                                    if (activity1 != null) {
                                        // Disk caching keeps the decoded resource, and
                                        // placeholder_s shows while the artwork loads.
                                        Glide.with(activity1).load(song != null ? song.getArtworkS() : null).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).apply(new RequestOptions().placeholder(R.drawable.placeholder_s)).into(albumArt);
                                        MediaPlayer servicePlayer = playerService != null ? playerService.getMediaPlayer() : null;
                                        if(servicePlayer!=null) {
                                            if (servicePlayer.isPlaying())
                                                setLoading(false);
                                            else
                                                setLoading(true);
                                        }
                                        if(albumArt!=null)
                                            albumArt.postInvalidate();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }, 100L);
        } catch (Exception e) {

        }
    }

    /**
     * Copies the service's current player reference. The poll and release act on this field, not
     * on the service directly.
     */
    private final void bindMediaPlayer() {
        this.mediaPlayer = playerService != null ? playerService.getMediaPlayer() : null;
    }

    /**
     * A missing view id leaves its field null, and every later use null-checks these fields.
     */
    public final void bindViews() {

        RelativeLayout container = activity != null ? (RelativeLayout) activity.findViewById(R.id.container_mini_player) : null;
        this.playButton = activity != null ? (ImageView) activity.findViewById(R.id.btn_mininplayer_play) : null;
        this.nextButton = activity != null ? (ImageView) activity.findViewById(R.id.btn_mininplayer_next) : null;
        this.prevButton = activity != null ? (ImageView) activity.findViewById(R.id.btn_mininplayer_prev) : null;
        this.progressBar = activity != null ? (ProgressBar) activity.findViewById(R.id.pb_miniplayer_loading) : null;
        this.subtitleView = activity != null ? (TextView) activity.findViewById(R.id.tv_miniplayer_subtitle) : null;
        this.titleView = activity != null ? (TextView) activity.findViewById(R.id.tv_miniplayer_title) : null;
        this.albumArt = activity != null ? (ImageView) activity.findViewById(R.id.iv_miniplayer_albumart) : null;
        if (this.playButton != null) {
            this.playButton.setOnClickListener(this);
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this);
        }
        if (this.prevButton != null) {
            this.prevButton.setOnClickListener(this);
        }
        if (this.playerLayout != null) {
            this.playerLayout.setOnClickListener(this);
        }
    }


    /**
     * Only the latest parked command survives: PLAY then NEXT before binding sends just NEXT once
     * connected. When bound, the command goes out as a broadcast with the command action and extra
     * key.
     */
    public final void sendCommand(final String cmd) {
        if (this.isBound == false) {
            this.pendingCommand = cmd;
            this.pendingMedia = null;
            this.connectService();
        } else {
            Intent intent = new Intent(AppConstants.Companion.getCommandAction());
            intent.putExtra(AppConstants.Companion.getCommandExtraKey(), cmd);
            if (this.activity != null) {
                this.activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * Same parking rule as sendCommand, with the media payload stored alongside the command and
     * replayed with it.
     */
    public final void sendCommandWithMedia(final String cmd, final MusicDataContractor confList) {
        if (this.isBound == false) {
            this.pendingCommand = cmd;
            this.pendingMedia = confList;
            this.connectService();
        } else {
            Intent intent = new Intent(AppConstants.Companion.getCommandAction());
            intent.putExtra(AppConstants.Companion.getMediaExtraKey(), confList);
            intent.putExtra(AppConstants.Companion.getCommandExtraKey(), cmd);
            if (this.activity != null) {
                this.activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * The spinner takes the play button's place. Both views are only shown or hidden, so the play
     * button keeps its last icon.
     */
    public final void setLoading(final boolean isLoading) {
        if (isLoading) {
            if (this.playButton != null) {
                this.playButton.setVisibility(View.GONE);
            }
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.VISIBLE);
            }
        } else if (isLoading == false) {
            if (this.playButton != null) {
                this.playButton.setVisibility(View.VISIBLE);
            }
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no service held, it starts the service so it outlives unbinding, then binds with flag 1
     * (BIND_AUTO_CREATE); the parked command is replayed in onServiceConnected. With a service
     * already held, it marks itself bound and replays the parked command here.
     */
    public final void connectService() {
        try {
            if (this.playerService == null) {
                serviceIntent = new Intent(this.activity, DaamiPlayerService.class);
                if (this.activity != null) {
                    this.activity.startService(this.serviceIntent);
                }
                if (this.activity != null) {
                    this.activity.bindService(this.serviceIntent, this.serviceConnection, 1);
                }
            } else {
                this.isBound = true;
                // The parked-command check is skipped when the command is null or empty.
                if (this.pendingCommand == null) {
                    return;
                }
                if (this.pendingCommand.length() <= 0) {
                    return;
                }
                if (this.pendingMedia != null)
                    sendCommandWithMedia(this.pendingCommand, this.pendingMedia);
                else
                    sendCommand(this.pendingCommand);
                this.pendingCommand = "";
                this.pendingMedia = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the service to shut down, stops it, then unbinds. playerService is kept, so a later
     * connectService takes the already-held branch.
     */
    public final void stopService() {
        try {
            if (this.playerService != null) {
                this.playerService.shutdown();
            }
            Intent intent = new Intent(this.activity, DaamiPlayerService.class);
            if (this.activity != null) {
                this.activity.stopService(intent);
            }
            this.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * After this the field is null, so a restarted poll would hide the bar on its first tick.
     */
    public final void release() {
        this.stopProgressUpdates();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
        this.mediaPlayer = null;

        if (this.playerLayout != null)
            this.playerLayout.setVisibility(View.GONE);
    }


    /**
     * Leaves the bus and clears the service listener, but only while a service is held, then
     * unbinds. DashboardActivity builds a fresh controller on each resume, which binds again.
     */
    public final void detachService() {
        // The bus is left only when a service is held. Otherwise the controller stays registered.
        if (this.playerService != null) {
            this.unregisterBus();
            if (this.playerService != null)
                this.playerService.setListener(null);
        }
        this.unbind();
    }

    /** A second unbind of the same connection throws, and is only logged. */
    private void unbind() {
        try {
            // Cleared before the unbind attempt, so even if unbinding throws, later commands park
            // themselves and reconnect.
            this.isBound = false;
            if (this.activity != null) {
                this.activity.unbindService(this.serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first tick comes 300 ms later. Stopping first prevents two loops from running at once.
     */
    public final void startProgressUpdates() {
        this.stopProgressUpdates();
        if (this.handler != null) {
            this.handler.postDelayed(this.progressRunnable, 300L);
        }
    }

    public final void stopProgressUpdates() {
        try {
            if (this.handler != null) {
                this.handler.removeCallbacks(this.progressRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View view) {
        if (view == this.playButton) {
            // Sends play while playerState is Paused and pause otherwise, so the choice is only as
            // fresh as the last poll tick.
            this.sendCommand(this.playerState == AppConstants.PlaybackState.Paused ? AppConstants.Companion.getPlayAction() : AppConstants.Companion.getPauseAction());
            YoYo.with(Techniques.FlipInY).duration(1000L).playOn(this.playButton);
        } else if (view == this.nextButton) {
            this.sendCommand(AppConstants.Companion.getNextAction());
            YoYo.with(Techniques.Bounce).duration(500L).playOn(this.nextButton);
        } else if (view == this.prevButton) {
            YoYo.with(Techniques.Bounce).duration(500L).playOn(this.prevButton);
            this.sendCommand(AppConstants.Companion.getPrevAction());
        } else if (view == this.playerLayout) {
            // Tapping the bar opens PlayerActivity only when the service reports player type 0.
            if (this.playerService != null && this.playerService.getPlayerType() == 0) {
                if (this.activity != null) {
                    this.activity.startActivity(new Intent(this.activity, PlayerActivity.class));
                    return;
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so views are changed directly here without posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(final MediaPlayerEvent event) {
        final MediaPlayer eventPlayerInstance = event.mediaPlayer;
        final AppConstants.PlayerEvent playerStatus = event.getServicePlayerStatus();
        if (playerStatus != null) {
            switch (playerStatus) {
                // INIT shows the bar only when the event carries a player.
                case INIT: {
                    if (eventPlayerInstance != null && this.playerLayout != null) {
                        this.playerLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    break;
                }
                // DEFAULT with a player starts polling, which then keeps the bar and play icon in
                // sync.
                case DEFAULT: {
                    if (eventPlayerInstance != null) {
                        this.startProgressUpdates();
                        if (this.playerLayout != null) {
                            this.playerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                // Shows the spinner and blocks taps until PREPARED or ERROR re-enables the
                // controls.
                case LOADING: {
                    this.setLoading(true);
                    this.setControlsClickable(false);
                    break;
                }
                case ERROR: {
                    this.setControlsClickable(true);
                    this.setLoading(false);
                    break;
                }
                // Clears any parked command, adopts the event's player for polling and release,
                // and refreshes the title, artist and artwork.
                case PREPARED: {
                    this.pendingCommand = "";
                    this.mediaPlayer = eventPlayerInstance;
                    this.startProgressUpdates();
                    this.updateMiniPlayerInfo();
                    this.setLoading(false);
                    this.setControlsClickable(true);
                    break;
                }
                // Hides the bar and refreshes its info. The mediaPlayer field is left as it is
                // here.
                case FORCE_STOP: {
                    if (this.playerLayout != null)
                        this.playerLayout.setVisibility(View.GONE);
                    this.updateMiniPlayerInfo();
                    break;
                }
            }
        }
    }
}
