package callback

import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * What an input request (EngineRequest.ADD) hands to its AddResultCallback: the word that the input
 * committed, or the candidates that handwriting found.
 */
class AddResponse(@JvmField val info: WordInfo? = null, @JvmField val candidates: List<WordInfo> = emptyList())
