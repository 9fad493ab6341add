package request

import engine.result.BarArea
import engine.result.EngineType

/**
 * Asks the engine to clear: the given bars, the composing text, the input and its end symbol, the
 * association, the user lexicon, or all; resetCore resets the engine core. clearType tells who asked.
 */
class ClearRequest(
    engineType: EngineType? = null,
    @JvmField val barAreas: List<BarArea>? = null,
    @JvmField val clearComposing: Boolean = false,
    @JvmField val resetCore: Boolean = false,
    @JvmField val clearAll: Boolean = false,
    @JvmField val clearType: Int = 0,
    @JvmField val clearInput: Boolean = false,
    @JvmField val clearEndSymbol: Boolean = false,
    @JvmField val clearAssociation: Boolean = false,
    @JvmField val clearUserLexicon: Boolean = false
) : DataRequest(engineType)
