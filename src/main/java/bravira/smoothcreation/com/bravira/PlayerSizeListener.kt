package bravira.smoothcreation.com.bravira

/** Told when the karaoke player is minimized (true) or maximized (false). */
interface PlayerSizeListener {
    fun updateDraggableMargins(isMiniplayerShowing: Boolean)
}
