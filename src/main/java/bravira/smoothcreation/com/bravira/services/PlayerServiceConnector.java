/*
 * Connects an Activity to DaamiPlayerService. The constructor registers with the default EventBus,
 * then starts and binds the service; once the binder arrives, the service reference backs the
 * getters and the playback methods. Commands go out as broadcasts, so they do not need the
 * binding. MediaPlayerEvent posts arrive on the main thread and are passed to the PlayerCallback.
 * unbindPlayerService undoes the constructor's registration and binding.
 */
package bravira.smoothcreation.com.bravira.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.model.MediaPlayerEvent;
import bravira.smoothcreation.com.bravira.model.MusicDataContractor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerServiceConnector implements DaamiPlayerService.PlayerStateListener {
    @Override
    public void onPlayerStateChanged(@NotNull AppConstants.PlayerEvent event, @NotNull MediaPlayer player) {

    }

    /**
     * Receives the player event and MediaPlayer that onMessageEvent pulls out of each
     * MediaPlayerEvent, on the main thread.
     */
    public interface PlayerCallback {
        void onPlayerStateChanged(@NotNull AppConstants.PlayerEvent event, @NotNull MediaPlayer player);
    }

    private Activity activity;
    private PlayerCallback callback;
    private DaamiPlayerService playerService;
    /**
     * Boxed but unboxed in unbindPlayerService, so it must never be null; the constructor sets it
     * to false before anything reads it.
     */
    private Boolean isBound;
    /**
     * The same connection object must reach both bindService and unbindService, so it is built
     * once and kept final.
     */
    private final ServiceConnection serviceConnection;

    public PlayerServiceConnector(@NotNull Activity activity,@NotNull PlayerCallback callback) {


        this.isBound = false;
        // Built before activity is assigned; its callbacks read the activity field only later,
        // after the constructor has set it.
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(@NotNull ComponentName name, @NotNull IBinder service) {
                // The cast only works when the service returns its own LocalBinder, that is, a
                // binding within the same process.
                DaamiPlayerService.LocalBinder binder = (DaamiPlayerService.LocalBinder)service;
                PlayerServiceConnector.this.playerService = binder.getService();
                // playerService is set only once the binder arrives. Until then every getter
                // returns null.
                PlayerServiceConnector.this.isBound = true;
            }

            @Override
            public void onServiceDisconnected(@NotNull ComponentName name) {
                // Only shows a toast; playerService and isBound keep their current values.
                Toast.makeText(PlayerServiceConnector.this.activity, "Service Bound", Toast.LENGTH_SHORT).show();
            }
        };
        this.activity = activity;
        this.callback = callback;
        new Handler();
        // Registered before binding, so events posted while the service starts already reach
        // onMessageEvent; EventBus throws if the same instance registers twice.
        EventBus.getDefault().register(this);
        this.bindPlayerService();
    }

    /**
     * startService before bindService keeps the service running after the Activity unbinds.
     * isBound takes bindService's return value, which is true once the bind request is accepted,
     * before onServiceConnected runs.
     */
    public final void bindPlayerService() {
        Intent playIntent = new Intent(this.activity, DaamiPlayerService.class);
        if (activity != null) {
            activity.startService(playIntent);
        }
        if (activity != null) {
            isBound = activity.bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Sent as a broadcast with the player command action and only the command extra, so it works
     * whether or not the service is bound yet.
     */
    public final void sendCommand(@NotNull String cmd) {
        Intent intent = new Intent(AppConstants.IntentKeys.getPlayerCommandAction());
        intent.putExtra(AppConstants.IntentKeys.getCommandKey(), cmd);
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Same broadcast as sendCommand, plus the int under the value key.
     */
    public final void sendCommandWithValue(@NotNull String cmd, int value) {
        Intent intent = new Intent(AppConstants.IntentKeys.getPlayerCommandAction());
        intent.putExtra(AppConstants.IntentKeys.getValueKey(), value);
        intent.putExtra(AppConstants.IntentKeys.getCommandKey(), cmd);
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    public final void sendCommandWithMedia(@NotNull String cmd, @NotNull MusicDataContractor media) {
        Intent intent = new Intent(AppConstants.IntentKeys.getPlayerCommandAction());
        intent.putExtra(AppConstants.IntentKeys.getMediaKey(), media);
        intent.putExtra(AppConstants.IntentKeys.getCommandKey(), cmd);
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Unregisters first so no more events reach the callback, then clears the service listener. It
     * unbinds only when isBound is true, because Android throws on unbinding a connection that is
     * not bound.
     */
    public final void unbindPlayerService() {
        EventBus.getDefault().unregister(this);
        if(playerService != null) {
            playerService.setListener(null);
        }
        if (isBound) {
            if (activity != null) {
                activity.unbindService(serviceConnection);
            }
            isBound = false;
        }

    }

    /**
     * Returns null until onServiceConnected has stored the service; the getters below follow the
     * same rule.
     */
    @Nullable
    public final MusicDataContractor.SongContractor getCurrentSong() {
        if (playerService == null) return null;
        return playerService.getCurrentSong();
    }

    @Nullable
    public final MediaPlayer getMediaPlayer() {
        if (playerService == null) return null;
        return playerService.getMediaPlayer();
    }


    @Nullable
    public final MusicDataContractor getCurrentMedia() {
        if (playerService == null) return null;
        return playerService.getPlaylist();
    }

    @Nullable
    public final Integer getCurrentPosition2() {
        if (playerService == null) return null;
        return playerService.getDuration();
    }

    /**
     * Does nothing before the service connects; otherwise calls the service's toggleRepeat.
     */
    public final void playPlayback() {
        if (playerService == null) return;
        playerService.toggleRepeat();
    }

    /**
     * Does nothing before the service connects; otherwise calls the service's toggleShuffle.
     */
    public final void pausePlayback() {
        if (playerService == null) return;
        playerService.toggleShuffle();
    }


    /**
     * MAIN thread mode lets the callback touch views directly; with no callback, the event is
     * dropped.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(@NotNull MediaPlayerEvent event) {
        if (callback != null) {
            callback.onPlayerStateChanged(event.getServicePlayerStatus(),
                    event.getMediaPlayer());
        }
    }
}
