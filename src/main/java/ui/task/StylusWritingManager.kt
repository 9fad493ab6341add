/*
 * Static helpers shared by stylus handwriting code: a first-in first-out list of pending motion
 * events handed one by one to the current present, and a pen type read once from secure settings
 * and cached. Events stay queued until present 53 is showing, a worker is set and ink is enabled.
 */
package ui.task

import android.content.Context
import android.provider.Settings
import android.view.MotionEvent
import app.util2.DeviceUtils
import app.util2.LogUtil2
import com.vivo.ai.ime.kb.stylus.core.StylusRecognizeWorker
import ime.present.PresentManager
import ink.InkViewManager
import java.util.regex.Pattern

class StylusWritingManager {
    companion object {
        var cachedPenType: Int? = null
        
        var worker: StylusRecognizeWorker? = null
        val pendingEvents: ArrayList<MotionEvent> = ArrayList()
        
        /**
         * True while an event is being handled, so a call made during that handling returns at
         * once and events keep their order.
         */
        var dispatching = false
        fun dispatchPendingEvents() {
            if (pendingEvents.isEmpty() || dispatching) return
            val currentPresent = PresentManager.PresentManagerHolder.getInstance()
            if (!currentPresent.isShowPresent(53) || worker == null) return
            if (!InkViewManager.enabled) return

            // The oldest event goes first; the method then recurses until the list is empty or a
            // condition fails.
            val event = pendingEvents.removeAt(0)
            dispatching = true
            currentPresent.getCurrentPresent().onStylusHandwritingMotionEvent(event)
            dispatching = false

            dispatchPendingEvents()
        }

        fun getPenType(context: Context): Int {
            if (cachedPenType == null) {
                val contentResolver = context.contentResolver
                val model = DeviceUtils.getModel()
                // Takes four digits that follow DPD in the model; e.g. DPD2430 gives 2430, at
                // least 2429, so the default is 2, while no match gives 1.
                val matcher = Pattern.compile("(?<=DPD)\\d{4}").matcher(model)
                val forwardModelYear =
                    matcher.find() && matcher.group().toInt() >= 2429
                // The default only applies when the setting is absent; the result is cached and
                // reused for every later call, whatever context is passed.
                cachedPenType = Settings.Secure.getInt(
                    contentResolver,
                    "stylus_sketch_brush_style", if (forwardModelYear) 2 else 1
                )
            }
            LogUtil2.logInfo("StylusWritingManager", "getStylusPenType stylusPenType=$cachedPenType")
            return cachedPenType!!
        }
    }

}
