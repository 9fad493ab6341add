package callback

/**
 * Receives the EngineResult of a commit or select request.
 */
fun interface ResultCallback : Callback<EngineResult>
