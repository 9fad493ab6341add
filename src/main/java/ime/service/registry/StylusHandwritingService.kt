/*
 * Receives stylus handwriting events from the input method: tool type updates, motion events, the
 * start and finish of handwriting, and a cache reset. Unlike the other holders, its holder can
 * yield null.
 */
package ime.service.registry

import android.inputmethodservice.InputMethodService
import android.view.MotionEvent
import com.xiaojinzi.component.impl.service.ServiceManager

interface StylusHandwritingService {

    fun onUpdateEditorToolType(service: InputMethodService, toolType: Int)

    fun onStylusHandwritingMotionEvent(event: MotionEvent)

    fun onStartStylusHandwriting(service: InputMethodService): Boolean

    fun onFinishStylusHandwriting()

    fun resetCache()

    object StylusHandwritingServiceHolder {
        @Volatile var INSTANCE: StylusHandwritingService? = null

        // Double-checked lookup on a volatile field under the holder's monitor; when no
        // implementation is registered it returns null, and the next call looks it up again.
        fun get(): StylusHandwritingService? {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = ServiceManager.get(StylusHandwritingService::class.java)
                    }
                }
            }
            return INSTANCE
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
