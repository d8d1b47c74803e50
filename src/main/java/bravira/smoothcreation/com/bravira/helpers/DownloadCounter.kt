/*
 * Keeps per-item download counters in preferences, as a JSON array string stored under one key for
 * karaoke and another for songs. Each call reads the array, finds the entry whose id field
 * matches, and either adds a new entry with count 1 or raises the count. It then writes the whole
 * array back. Entries look like {"song_id":"5","count":2,"platform":"android"}, or use
 * "karaoke_id" for karaoke.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

class DownloadCounter(private val context: Context) {

    // DownloadHelper reports each finished download under this name.
    fun onDownloadComplete(id: Int, type: String) = recordDownload(id, type)

    fun recordDownload(id: Int, type: String) {

        // Karaoke downloads use the karaoke counter key; every other type value falls back to the
        // song counter key.
        val TAG: String

        if (type == AppConstants.IntentKeys.karaokeType()) {
            TAG = PreferenceKeys.accessor.karaokeDownloadCountKey
        } else {
            TAG = PreferenceKeys.accessor.songDownloadCountKey
        }

        // The id field follows the same split, so a stored array only holds entries with its own
        // field name.
        var idField = ""
        if (type == AppConstants.IntentKeys.karaokeType()) {
            idField = "karaoke_id"
        } else {
            idField = "song_id"
        }

        // Retrieve the stored counters
        val counterPreference = PreferenceKeys.accessor.getStringPref(context, TAG, "")
        val prefObj = JSONObject()

        // If counters are already stored
        if (!counterPreference.isNullOrEmpty()) {
            // The stored value must be a valid JSON array of objects whose id field is a string;
            // otherwise the parse or the casts throw to the caller.
            val viewCountArray = JSONArray(counterPreference)
            var flag = false
            var i = 0
            // This is a linear search that compares string ids, since ids are stored as text;
            // after a break, i keeps the index of the match.
            while (i < viewCountArray.length()) {
                val obj = viewCountArray.get(i) as JSONObject
                val retrivedId = obj.get(idField) as String
                if (retrivedId == id.toString()) {
                    flag = true
                    break
                }
                i++
            }
            // A new id is appended with count 1.
            if (!flag) {
                // There is no entry of this ID yet, so create it here
                val obj = JSONObject()
                obj.put(idField, "" + id)
                obj.put("count", 1)
                obj.put("platform", "android")
                AppUtils.log("DOWNLOADCOUNTPREF==>" + TAG, obj.toString())
                viewCountArray.put(obj)
                PreferenceKeys.accessor.setStringPref(context, TAG, viewCountArray.toString())
            } else {
                if (flag) {
                    val obj = viewCountArray.get(i) as JSONObject
                    // The count is read back as an Int, which matches how it was written with put.
                    var retrievedCount: Int = obj.get("count") as Int
                    retrievedCount = retrievedCount + 1
                    obj.remove("count")
                    obj.put("count", retrievedCount)
                    // Removing the entry and appending it again moves it to the end, so
                    // [{"5",2},{"7",1}] becomes [{"7",1},{"5",3}] when id 5 is recorded.
                    viewCountArray.remove(i)
                    viewCountArray.put(obj)
                    AppUtils.log("DOWNLOADCOUNTPREF==>" + TAG, obj.toString())
                    PreferenceKeys.accessor.setStringPref(context, TAG, viewCountArray.toString())
                }
            }

        } else {
            // With no stored or empty value, a fresh array is started that holds just this id.
            val viewCountArray = JSONArray()
            // There is no entry of this ID (song or karaoke) stored yet, so create it here
            val obj = JSONObject()
            obj.put(idField, "" + id)
            obj.put("count", 1)
            obj.put("platform", "android")
            AppUtils.log("DOWNLOADCOUNTPREF==>" + TAG, obj.toString())
            viewCountArray.put(obj)
            PreferenceKeys.accessor.setStringPref(context, TAG, viewCountArray.toString())
        }

    }
}
