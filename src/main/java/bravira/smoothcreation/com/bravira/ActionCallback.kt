package bravira.smoothcreation.com.bravira

import bravira.smoothcreation.com.bravira.helpers.Constants

/** Outcome of a FavouriteManager request as the screens receive it; extra is the new favourite count. */
interface ActionCallback : ServiceCallback {
    fun onActionComplete(mode: Constants.FavouriteMode, extra: Any)

    fun onActionFailed() {}

    override fun onServiceSuccess(mode: Constants.FavouriteMode, favCount: Int) = onActionComplete(mode, favCount)

    override fun onServiceFailure() = onActionFailed()
}
