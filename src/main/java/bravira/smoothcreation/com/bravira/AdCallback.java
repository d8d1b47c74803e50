package bravira.smoothcreation.com.bravira;

import bravira.smoothcreation.com.bravira.model.AudioAdModel;

/** Hands the next audio ad (or null) to the player. */
public interface AdCallback {
    void onAudioAdLoaded(AudioAdModel.Result ad);
}
