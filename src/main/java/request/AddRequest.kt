package request

import com.vivo.ai.ime.engine.bean.KeyInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import engine.result.EngineType

/**
 * Input for the engine (EngineRequest.ADD): the key typed at the cursor position, or the symbol,
 * or handwriting's points and text; word is the candidate shown first when the key came.
 */
class AddRequest(
    engineType: EngineType? = null,
    @JvmField var key: KeyInfo? = null,
    @JvmField var index: Int = 0,
    @JvmField var isFilter: Boolean = false,
    @JvmField var word: WordInfo? = null,
    @JvmField var position: Int = 0,
    @JvmField var symbol: String? = null,
    @JvmField var source: Int = 0
) : DataRequest(engineType) {
    @JvmField var keys: IntArray? = null
    @JvmField var text: String? = null
}
