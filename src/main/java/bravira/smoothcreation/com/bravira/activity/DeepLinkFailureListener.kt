/*
 * Logs a warning with the exception when fetching a Firebase dynamic link fails.
 */
package bravira.smoothcreation.com.bravira.activity

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object DeepLinkFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.w("DEEPLINK", "getDynamicLink:onFailure", e)
    }
}
