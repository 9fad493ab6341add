package ime.location

import app.util2.LogUtil2

/**
 * Follows where the device is while the keyboard is in use: the city is asked for two seconds
 * after the keyboard shows (delayedRunnable), and following stops two minutes after it hides
 * (actionRunnable). This host has no location service, so both only mark the step.
 */
object LocationHelper {
    @JvmStatic
    fun getInstance(): LocationHelper = this

    /** True between the request on a show and the stop after a hide. */
    @Volatile
    var following = false

    val delayedRunnable = Runnable {
        following = true
        LogUtil2.logInfo("LocationHelper", "request location")
    }

    val actionRunnable = Runnable {
        following = false
        LogUtil2.logInfo("LocationHelper", "stop location")
    }
}
