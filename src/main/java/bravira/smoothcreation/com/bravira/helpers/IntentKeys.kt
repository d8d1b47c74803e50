package bravira.smoothcreation.com.bravira.helpers

/** Intent keys and menu actions under their short names; the values are those of AppConstants.IntentKeys. */
object IntentKeys {
    private val K = AppConstants.IntentKeys
    // SongOptionDialog sends playAction from the related-albums row and playNextAction from the related-songs row
    @JvmField val playAction = K.similarAlbumsAction()
    @JvmField val playNextAction = K.similarSongsAction()
    @JvmField val addToQueueAction = K.addToQueueAction()
    @JvmField val addToPlayNextAction = K.playNextAction()
    @JvmField val favouriteAction = K.favouriteAction()
    @JvmField val singerAction = K.singerAction()
    @JvmField val detailAction = K.songDetailAction()
    @JvmField val downloadAction = K.downloadAction()
    @JvmField val sourceName = K.songSource()
    @JvmStatic fun contentIdKey() = K.idKey()
    @JvmStatic fun contentTypeKey() = K.contentTypeKey()
    @JvmStatic fun titleKey() = K.titleKey()
    @JvmStatic fun resultKey() = K.getSectionResultKey()
    @JvmStatic fun separator() = AppConstants.delimiter()
    @JvmStatic fun operatorKey() = K.getCarrierKey()
    @JvmStatic fun defaultMobile() = K.getMobile()
    @JvmStatic fun timeKey() = K.timestampKey
}
