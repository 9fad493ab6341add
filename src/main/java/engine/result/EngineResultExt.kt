/*
 * Unwrap an EngineResult to a plain value, yielding false, "" or an empty list when the result is
 * another subtype, or when a string payload is null.
 */
package engine.result

/**
 * 辅助方法
 */
fun EngineResult.asBoolean(): Boolean = (this as? EngineResult.BooleanResult)?.value ?: false
fun EngineResult.asString(): String = (this as? EngineResult.StringResult)?.value ?: ""
fun EngineResult.asStringList(): List<String> = (this as? EngineResult.StringListResult)?.value ?: emptyList()
