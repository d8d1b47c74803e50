package bravira.smoothcreation.com.bravira

import android.net.Uri

/** Receives the short link made by DeepLinkHandler.createShareLink. */
interface ShareLinkCallback {
    fun onLinkCreated(link: Uri)
}
