package net

import java.io.IOException
import java.util.ArrayDeque

/**
 * A connection that receives frames: each [processNext] hands one received frame to the
 * [listener]; a read that failed is reported through [onFailure].
 */
class FrameConnection(private val listener: Listener) {
    private val frames = ArrayDeque<ByteArray>()

    /** Told of each frame and of a failure. */
    interface Listener {
        fun onFrame(frame: ByteArray)

        fun onFailure(e: Exception, response: Any?)
    }

    /** Hands the next received frame to the listener; false when none is left. */
    @Throws(IOException::class)
    fun processNext(): Boolean {
        val frame = synchronized(frames) { frames.pollFirst() } ?: return false
        listener.onFrame(frame)
        return true
    }

    /** Drops the frames not yet handled and tells the listener of the failure. */
    fun onFailure(e: Exception, response: Any?) {
        synchronized(frames) { frames.clear() }
        listener.onFailure(e, response)
    }
}
