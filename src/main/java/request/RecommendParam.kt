package request

import engine.result.EngineType
import engine.result.RecommendAction

/**
 * Asks the engine for associations (EngineRequest.ASSOCIATE) after the action: the text before the
 * cursor or the symbol typed; updateComposing lets the composing text take it, commit lets the
 * context update commit.
 */
class RecommendParam(engineType: EngineType? = null) : DataRequest(engineType) {
    @JvmField var action: RecommendAction? = null
    @JvmField var text: String = ""
    @JvmField var updateComposing: Boolean = false
    @JvmField var commit: Boolean = false
}
