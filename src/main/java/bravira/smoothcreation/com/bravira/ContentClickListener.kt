package bravira.smoothcreation.com.bravira

import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity

/** Click on a downloaded album or playlist in ContentDetailAdapter. */
interface ContentClickListener {
    fun onContentClicked(content: DownloadIndexEntity, contentType: Int)
}
