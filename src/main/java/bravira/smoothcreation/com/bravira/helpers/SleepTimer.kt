/*
 * Schedules a one-shot delay; when it ends, the stored sleep-timer position is reset to 0 and the
 * app's player controller receives the sleep-timer action. The Timer reference lives in the
 * companion object, so startTimer and cancelTimer on different instances act on the same timer.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.app.Activity
import bravira.smoothcreation.com.bravira.Application
import bravira.smoothcreation.com.bravira.services.MiniPlayerController
import bravira.smoothcreation.com.bravira.services.PlayerServiceConnector
import java.util.Timer
import java.util.TimerTask

class SleepTimer(context:Activity) {
    // Shared by all instances, since each settings resume makes a new SleepTimer.
    companion object { private var timer: Timer?= null }
    private val activity: Activity = context
    /**
     * Runs on the Timer's own thread; any exception, such as a failed Application cast, is caught
     * and printed.
     */
    private fun activateSleepTimer(l: Long) {
        try {

            AppUtils.log("SLEEPTIMER","activated "+l)

            // shared pref
            val prefs = AppPrefs
            prefs.setIntPref(activity, AppPrefs.getSleepTimerPositionKey(), 0)

            // notify the player
            val connector = (activity.applicationContext as Application).getPlayerController()

            // Both controller types receive the same action; any other controller type receives
            // nothing.
            if (connector is MiniPlayerController)
                connector.sendCommand(AppConstants.IntentKeys.getSleepTimerAction())
            else if (connector is PlayerServiceConnector)
                connector.sendCommand(AppConstants.IntentKeys.getSleepTimerAction())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Cancelling an already cancelled Timer has no effect, and the shared reference is kept
     * afterwards.
     */
    fun cancelTimer() {
        try {
            timer?.let {
                it.cancel()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * c is the delay in milliseconds; for example, 1,800,000 fires after 30 minutes.
     */
    fun startTimer(c:Long) {

        // Any earlier Timer is cancelled first, so only the newest one can fire.
        timer?.cancel()
        val t = Timer()
        timer= t
        t.schedule(object :TimerTask(){
            override fun run() {
                activateSleepTimer(c)
                // The task runs only once, so cancelling here ends the Timer's thread.
                t.cancel()
            }

        },c)

    }
}
