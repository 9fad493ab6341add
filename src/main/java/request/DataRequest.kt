package request

import engine.result.EngineType

/**
 * A request to the input engine (CoreEngine.requestAsync and requestSync): the engine service hands
 * it to the data manager of its engine type, or to the common one when none is given.
 */
open class DataRequest(engineType: EngineType? = null) {
    var engineType: EngineType = engineType ?: EngineType.DEFAULT

    /** The JSON text of an EXTENSION_JSON request. */
    var jsonStr: String? = null

    /** Named values of the request (QUERY_OPERATION_WORD_VERSION reads "source"). */
    var params: Map<String, Any?>? = null
}
