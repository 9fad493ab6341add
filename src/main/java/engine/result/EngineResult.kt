/*
 * Closed set of result shapes returned by CoreEngine.execute, one per payload type; ErrorResult
 * carries a message, defaulting to a null-engine note, plus an optional cause.
 */
package engine.result

/**
 * 输入引擎对外抛出的结果调用统一返回类
 */
sealed class EngineResult {
    object UnitResult: EngineResult()
    data class BooleanResult(val value: Boolean): EngineResult()
    data class StringResult(val value: String?): EngineResult()
    data class StringListResult(val value: List<String>): EngineResult()
    data class IntResult(val value: Int): EngineResult()
    data class ObjectResult(val value: Pair<*,*>): EngineResult()
    data class ErrorResult(val message: String = "CoreEngine is null", val exception: Throwable? = null): EngineResult()
}
