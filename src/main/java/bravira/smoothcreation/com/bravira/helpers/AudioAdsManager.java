/*
 * Keeps a list of audio ads cached as JSON in preferences and hands them out one at a time to an
 * AdCallback. loadNextAd delivers the first cached result. When the cache is empty it asks
 * AudioAdsLoader for more, and the loader's onSuccess stores the response and calls loadNextAd
 * again. sendingAds allows only one fetch until a caller passes resetSending true. removeAdItem
 * deletes a played entry, so the next loadNextAd returns the following one.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import bravira.smoothcreation.com.bravira.AdCallback;
import bravira.smoothcreation.com.bravira.ResponseCallback;
import bravira.smoothcreation.com.bravira.model.AudioAdModel;
import bravira.smoothcreation.com.bravira.webserivces.AudioAdsLoader;

import java.util.List;
import java.util.Objects;

public final class AudioAdsManager implements ResponseCallback {
    // Manages audio ad requests and keeps track of the ads stored locally
    private AdCallback adsListener;
    /**
     * True from the start of a fetch until loadNextAd(true) clears it; while it is true, an empty
     * cache is reported as a null ad instead of starting another fetch.
     */
    private boolean sendingAds;
    private AudioAdsLoader audioAdsService;
    private Context context;

    public AudioAdsManager(Context context, AdCallback adsListener) {
        this.context = context;
        this.adsListener = adsListener;
        audioAdsService = new AudioAdsLoader(this, this.context);
    }

    private final void loadAds() {
        // Example: the cache is empty and the fetch fails, so onError calls loadNextAd(false); the
        // cache is still empty, and with sendingAds true the listener receives null instead of a
        // second request being sent.
        if (sendingAds) {
            if (adsListener != null) {
                adsListener.onAudioAdLoaded(null);
            }
        } else {
            // Fetch ads only when we have completed playing all the ads in local storage

            sendingAds = true;
            if (audioAdsService != null) {
                audioAdsService.fetchAudioAds();
            }
        }

    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        try {
            PreferenceKeys.PreferenceAccessor preferenceAccessor = PreferenceKeys.companion;
            if (this.context != null) {
                // The raw response is stored whole, so the cache holds whatever the server
                // returned, read back later through AudioAdModel.
                preferenceAccessor.setStringPref(this.context, PreferenceKeys.companion.getAudioAdsKey(), jsonObject.toString());
                this.loadNextAd(false);

            }
        } catch (Exception exception) {

        }
    }

    @Override
    public void onError() {

        try {
            loadNextAd(false);
        } catch (Exception ignore) {
        }
    }

    /**
     * Pass true to allow a new network fetch when the cache turns out to be empty.
     */
    public final void loadNextAd(boolean resetSending) {
        try {
            if (resetSending) {
                sendingAds = false;
            }

            String jsonString = PreferenceKeys.companion.getStringPref(this.context, PreferenceKeys.companion.getAudioAdsKey(), "");
            if (jsonString == null) {
                jsonString = "";
            }

            if (jsonString.length() > 0) {
                AudioAdModel audioAdModel = (new Gson()).fromJson(jsonString, AudioAdModel.class);
                if (audioAdModel != null && audioAdModel.getResults().size() > 0) {
                    // If there are ads then pick one and send it for further processing
                    AudioAdModel.Result audioAdItem = (AudioAdModel.Result) audioAdModel.getResults().get(0);
                    if (adsListener != null) {
                        adsListener.onAudioAdLoaded(audioAdItem);
                    }
                    return;
                }
            }
            loadAds();
        } catch (JsonParseException parseException) {
            PreferenceKeys.PreferenceAccessor preferenceAccessor = PreferenceKeys.companion;
            preferenceAccessor.removePref(this.context, preferenceAccessor.getAudioAdsKey());
        } catch (Exception exception) {
            PreferenceKeys.PreferenceAccessor preferenceAccessor = PreferenceKeys.companion;
            preferenceAccessor.removePref(this.context, preferenceAccessor.getAudioAdsKey());
        }

    }

    public final void removeAdItem(AudioAdModel.Result adItem) {
        // Remove this adItem from the stored audio ads
        try {
            JsonObject jsonObj = new JsonObject();
            PreferenceKeys.PreferenceAccessor preferenceAccessor = PreferenceKeys.companion;
            if (this.context != null) {

                String jsonString = preferenceAccessor.getStringPref(this.context, PreferenceKeys.companion.getAudioAdsKey(), "");
                if (jsonString == null) {
                    jsonString = "";
                }

                if (jsonString.length() > 0) {
                    AudioAdModel audioAdModel = (new Gson()).fromJson(jsonString, AudioAdModel.class);
                    List<AudioAdModel.Result> results = audioAdModel.getResults();
                    // Stays -1 when no id matches; remove(-1) then throws, and the catch below
                    // returns with the stored list unchanged.
                    int itemIndex = -1;
                    int i = 0;

                    for (int size = results.size(); i < size; ++i) {
                        AudioAdModel.Result selectedAdItem = results.get(i);

                        if (Objects.equals(selectedAdItem.getId(), adItem.getId())) {
                            itemIndex = i;
                            break;
                        }
                    }

                    if (results != null) {
                        results.remove(itemIndex);
                    }

                    // Rebuilds the document by hand with fixed top-level fields and only the item
                    // fields id, ad_group, title and stream_url, so any other fields of the
                    // original response are not kept.
                    jsonObj.addProperty("status", "completed");
                    jsonObj.addProperty("code", "200");
                    jsonObj.add("extraInfo", (JsonElement) null);
                    jsonObj.add("message", (JsonElement) null);
                    JsonArray resultsArr = new JsonArray();

                    for (AudioAdModel.Result audioAdItem : results) {
                        JsonObject item = new JsonObject();

                        item.addProperty("id", audioAdItem.getId());

                        item.addProperty("ad_group", audioAdItem.getAdGroup());

                        item.addProperty("title", audioAdItem.getTitle());

                        item.addProperty("stream_url", audioAdItem.getStreamUrl());

                        resultsArr.add(item);
                    }

                    jsonObj.add("results", resultsArr);

                    LogHelper.companion.log("JSONOBJ", jsonObj.toString());

                    preferenceAccessor = PreferenceKeys.companion;
                    if (this.context != null) {
                        preferenceAccessor.setStringPref(this.context, PreferenceKeys.companion.getAudioAdsKey(), jsonObj.toString());
                    }
                }
            }

        } catch (Exception exception) {
            return;
        }

    }

}
