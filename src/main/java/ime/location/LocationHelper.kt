package ime.location

import app.support.DictTask
import com.vivo.ai.ime.main.MainTaskRunnable

/**
 * Follows where the device is while the keyboard is in use: two seconds after the keyboard shows,
 * delayedRunnable (DictTask 24) registers the daily restart's receiver with its hourly alarm and
 * asks for the city; two minutes after it hides, actionRunnable (MainTaskRunnable 15) stops
 * following and takes the receiver and alarm down again.
 */
object LocationHelper {
    @JvmStatic
    fun getInstance(): LocationHelper = this

    val delayedRunnable: Runnable = DictTask(24)

    val actionRunnable: Runnable = MainTaskRunnable(15)
}
