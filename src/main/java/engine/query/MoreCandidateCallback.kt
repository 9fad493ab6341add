package engine.query

import engine.result.EngineType
import request.DataRequest

/**
 * Asks the engine of the given type for the next page of candidates (QUERY_MORE_CANDIDATE),
 * pageSize words at a time.
 */
class MoreCandidateCallback(engineType: EngineType?, @JvmField val pageSize: Int) : DataRequest(engineType)
