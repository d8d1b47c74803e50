package bravira.smoothcreation.com.bravira

import bravira.smoothcreation.com.bravira.helpers.Constants

/** Result of a favourite toggle; favCount is the server's new count where it sends one. */
interface ServiceCallback {
    fun onServiceSuccess(mode: Constants.FavouriteMode, favCount: Int = 0)

    fun onServiceFailure()
}
