package callback

/**
 * Receives the EngineResult of a commit or select request.
 */
interface ResultCallback : Callback<EngineResult>
