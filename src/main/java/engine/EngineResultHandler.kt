package engine

import app.util2.LogUtil2
import engine.result.EngineResult

/** Takes the result of an engine call that nobody reads on: a failure is logged, the rest dropped. */
object EngineResultHandler {
    @JvmStatic
    fun handle(result: EngineResult) {
        if (result is EngineResult.ErrorResult) {
            LogUtil2.logError("EngineResultHandler", result.message)
        }
    }
}
