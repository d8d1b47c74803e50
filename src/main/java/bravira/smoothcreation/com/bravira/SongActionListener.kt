package bravira.smoothcreation.com.bravira

/** Row actions of the song list adapters (play, options, download), by adapter position. */
interface SongActionListener {
    fun onItemClick(position: Int)

    fun onOptionsClick(position: Int)

    fun onDownloadClick(position: Int)
}
