/*
 * Pairs a player status value with the MediaPlayer it concerns. The fields are public and also
 * have accessors, and both reach the same storage.
 */
package bravira.smoothcreation.com.bravira.model;

import android.media.MediaPlayer;

import bravira.smoothcreation.com.bravira.helpers.AppConstants;

public class MediaPlayerEvent {
    public AppConstants.PlayerEvent servicePlayerStatus;
    /**
     * A reference to the live player, not a snapshot, so its state may have changed by the time a
     * receiver reads it.
     */
    public MediaPlayer mediaPlayer;

    public MediaPlayerEvent(AppConstants.PlayerEvent serviceCommand, MediaPlayer mediaPlayer) {
        this.servicePlayerStatus=serviceCommand;
        this.mediaPlayer = mediaPlayer;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public AppConstants.PlayerEvent getServicePlayerStatus() {
        return servicePlayerStatus;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setServicePlayerStatus(AppConstants.PlayerEvent servicePlayerStatus) {
        this.servicePlayerStatus = servicePlayerStatus;
    }
}
