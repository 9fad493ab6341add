package request

import com.vivo.ai.ime.engine.bean.WordInfo
import engine.result.EngineType

/**
 * Commits an entry of the list beside the candidates (EngineRequest.COMMIT_SYMBOL): the pinyin at
 * index, or the symbol text (or word) at the cursor position.
 */
class CommitSymbolRequest(
    engineType: EngineType? = null,
    @JvmField val position: Int = 0,
    @JvmField val word: WordInfo? = null,
    @JvmField val index: Int = 0,
    @JvmField val text: String = ""
) : DataRequest(engineType)
