package request

import engine.result.EngineType

/**
 * Asks the engine to bring the cloud words up to date for the current input: when not enabled
 * the cloud word bar is cleared; otherwise a cloud query is sent (at once when immediate) if
 * one is needed. source tells who asked.
 */
data class UpdateCouldWordRequest(
    @JvmField val enabled: Boolean = true,
    @JvmField val queryText: String? = null,
    @JvmField val isImmediate: Boolean = false,
    @JvmField val needQuery: Boolean = true,
    @JvmField val source: Int = 0,
    /** The engine whose data manager brings the cloud words up to date. */
    @JvmField val engineType: EngineType = EngineType.DEFAULT
)
