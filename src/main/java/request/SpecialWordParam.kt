package request

import engine.result.EngineType

/** Asks the engine to show a special word in the candidate bar. */
class SpecialWordParam(engineType: EngineType? = null) : DataRequest(engineType)
