package request

import com.vivo.ai.ime.engine.bean.WordInfo
import engine.result.EngineType

/** Asks the engine (EngineRequest.ENGINE_QUERY_ALIGN) how the input code aligns with a word. */
class EngineQueryAlignParam(engineType: EngineType? = null) : DataRequest(engineType) {
    @JvmField var alignParam: WordInfo? = null
}
