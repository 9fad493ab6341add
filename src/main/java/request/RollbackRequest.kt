package request

import engine.result.EngineType

/**
 * Takes back the last input up to the cursor index (EngineRequest.ROLLBACK).
 */
class RollbackRequest(engineType: EngineType? = null, @JvmField val cursorIndex: Int = 0) : DataRequest(engineType)
