package request

import com.vivo.ai.ime.engine.bean.KeyInfo
import engine.result.EngineType

/**
 * Narrows the candidates to the pinyin at index of the pinyin list (EngineRequest.FILTER_PINYIN);
 * with no pinyin list the key is added at the cursor position.
 */
class FilterPinyinRequest(
    engineType: EngineType? = null,
    @JvmField val index: Int = 0,
    @JvmField val key: KeyInfo? = null,
    @JvmField val position: Int = 0
) : DataRequest(engineType)
