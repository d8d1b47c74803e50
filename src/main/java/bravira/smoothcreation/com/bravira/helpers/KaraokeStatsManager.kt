/*
 * Counts karaoke views per id in a JSON object stored as a string preference, and uploads them in
 * batches. logKaraokeView adds one view for an id. Once at least minCount distinct ids are stored,
 * sendPendingLogs sends them as an array of karaoke_id/count objects through LogUploader, with
 * this class as the callback. onSuccess then subtracts what was sent from the counts stored at
 * that moment. sentLogs holds the sent snapshot between the upload and its response.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.content.Context
import com.google.gson.JsonObject
import bravira.smoothcreation.com.bravira.ResponseCallback
import bravira.smoothcreation.com.bravira.webserivces.AnalyticsLogger
import bravira.smoothcreation.com.bravira.webserivces.AnalyticsLogger.ResultListener
import bravira.smoothcreation.com.bravira.webserivces.LogUploader
import org.json.JSONArray
import org.json.JSONObject

class KaraokeStatsManager(private val context: Context) : ResponseCallback {
    /**
     * Compared with the number of distinct ids, not total views.
     */
    private var minCount: Int = 5
    private var sentLogs: JSONObject? = null
    fun sendPendingLogs() {
        try {
            var karaokeCount = PreferenceKeys.accessor.getStringPref(context, PreferenceKeys.accessor.getKaraokeCountKey(), "")
            if (karaokeCount.isNullOrEmpty()) {
                return
            }
            var array = JSONArray()
            var logs = JSONObject(karaokeCount)
            // For example, 4 ids with 50 views in total are not sent, while 5 ids with one view
            // each are.
            if (logs.length() >= minCount) {
                val keys = logs.keys()
                while (keys?.hasNext() == true) {
                    val key = keys.next()
                    var obj = JSONObject()
                    obj.put("karaoke_id", key)
                    obj.put("count", logs.get(key))

                    array.put(obj)
                }

                // The preference is not changed here. Sent counts are subtracted only on success, so the
                // counts stay if no response arrives.
                sentLogs = logs
                // Because this object is the callback, the response lands in onSuccess or onError
                // below.
                LogUploader(context, array, this, AppConstants.MediaType2.Karaoke)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Stored counts are left as they are, so a later sendPendingLogs sends them again.
     */
    override fun onError() {
    }


    /**
     * Views logged during the upload survive. For example, "7" is stored as 5 and sent as 5, and
     * one more view makes it 6 before the response; 6 - 5 leaves 1 stored. Ids added after the
     * snapshot are not touched.
     */
    override fun onSuccess(jsonObject: JsonObject) {
        // Returns when no upload is pending. Clearing sentLogs first means a second response
        // cannot subtract the same counts again.
        val sent = sentLogs ?: return
        sentLogs = null
        try {
            val stored = PreferenceKeys.accessor.getStringPref(context, PreferenceKeys.accessor.getKaraokeCountKey(), "")
            if (stored.isNullOrEmpty()) {
                return
            }
            val logs = JSONObject(stored)
            val keys = sent.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val remaining = logs.optInt(key, 0) - sent.optInt(key, 0)
                if (remaining > 0) logs.put(key, remaining) else logs.remove(key)
            }
            // Removing the empty preference makes sendPendingLogs return early until a new view is
            // logged.
            if (logs.length() == 0)
                PreferenceKeys.accessor.removePref(context, PreferenceKeys.accessor.getKaraokeCountKey())
            else
                PreferenceKeys.accessor.setStringPref(context, PreferenceKeys.accessor.getKaraokeCountKey(), logs.toString())
        } catch (ignored: Exception) {
        }
    }

    /**
     * Discards the result; refreshKaraoke uses it when no caller needs the outcome.
     */
    internal class NoOpStatusListener : ResultListener {
        override fun onResult(status: AppConstants.ResultStatus, response: HashMap<String, Any>?) {
        }
    }

    /**
     * Negative ids are ignored, but 0 is counted. Any parse or cast failure is swallowed, and the
     * stored counts stay unchanged.
     */
    fun logKaraokeView(karaokeID : Int){
        try{
            if(karaokeID < 0)
                return
            var karaokeCount = PreferenceKeys.accessor.getStringPref(context, PreferenceKeys.accessor.getKaraokeCountKey(), "")
            var logs = JSONObject()
            if (karaokeCount.isNullOrEmpty()) {
                logs = JSONObject()
                logs.put(karaokeID.toString(), 1)
            } else {
                logs = JSONObject(karaokeCount)
                if (logs.has(karaokeID.toString())) {
                    // Counts are written only as Int by this method, so the cast holds for values
                    // it stored.
                    var count = logs.get(karaokeID.toString()) as Int
                    count++

                    logs.remove(karaokeID.toString())
                    logs.put(karaokeID.toString(), count)
                }
                else
                    logs.put(karaokeID.toString(), 1)
            }
            AppUtils.log("KARAOKELOG", logs.toString())
            PreferenceKeys.accessor.setStringPref(context, PreferenceKeys.accessor.getKaraokeCountKey(), logs.toString())
        }
        catch(ignored: Exception){
        }
    }

    /**
     * A null startPage is sent as 0.
     */
    fun loadKaraoke(karaokeId : Int, startPage : Int?, statusListener:ResultListener){
        AnalyticsLogger(startPage ?: 0, AnalyticsLogger.getTypePlayback(), context, statusListener, karaokeId)
    }
    fun refreshKaraoke(karaokeId: Int){
        try{
            AnalyticsLogger(karaokeId, AnalyticsLogger.getTypeMovieCount(), context, NoOpStatusListener())
        }
        catch (ignored: Exception){
        }
    }

}
