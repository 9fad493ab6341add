package ime.stats

import app.analytics.InputStatUtils
import com.vivo.ai.ime.engine.bean.KeyInfo
import ime.present.FinishType

/** The input mode of the last commit, and the keys typed since it changed. */
object SessionTracker {
    @JvmField
    var lastMode = -1

    @JvmField
    var modeChanges = 0

    @JvmField
    var keyCount = 0

    @JvmField
    var lastFinishType: FinishType? = null

    @JvmStatic
    fun onModeChanged() {
        lastMode = InputStatUtils.getCurrentPresentType()
        modeChanges++
        keyCount = 0
    }

    @JvmStatic
    fun onKey(key: KeyInfo, finishType: FinishType) {
        keyCount++
        lastFinishType = finishType
    }
}
