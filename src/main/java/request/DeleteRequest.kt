package request

import engine.result.EngineType

/**
 * A delete for the engine (EngineRequest.DEL): length characters at the cursor; direction is the
 * ordinal of the FinishType that ended the key press; keepEmpty keeps an emptied candidate bar as it is.
 */
class DeleteRequest(
    engineType: EngineType? = null,
    @JvmField val cursor: Int = 0,
    @JvmField val length: Int = 1,
    @JvmField val direction: Int = 0,
    @JvmField val keepEmpty: Boolean = false
) : DataRequest(engineType)
