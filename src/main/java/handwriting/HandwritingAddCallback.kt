package handwriting

import app.util2.LogUtil2
import callback.AddResponse
import callback.AddResultCallback

/**
 * Hears the engine's answer to a word that [manager] added to the KB handwriting engine.
 */
class HandwritingAddCallback(val manager: HandWritingManager) : AddResultCallback {
    override fun onResult(result: AddResponse) {
        LogUtil2.logInfo("HandWritingManager", "add word: " + result.info)
    }
}
