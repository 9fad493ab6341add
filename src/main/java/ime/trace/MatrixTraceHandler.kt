package ime.trace

/** The start-up tracer's switch: on while an editor's input view is up, off when the input finishes. */
class MatrixTraceHandler {
    @Volatile
    var running = false

    fun start() {
        running = true
    }

    fun stop() {
        running = false
    }
}
