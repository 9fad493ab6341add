package app.cloudword

/**
 * One request for cloud words: the engine's query code when it was made and the input still
 * unconverted then; a request that matches both is the one the engine is still waiting on.
 */
class CloudWordRequest(
    @JvmField var queryCode: String? = null,
    @JvmField var remainingInput: String? = null
)
