package com.vivo.ai.ime.aicreate

import java.util.Timer

/**
 * The online chat request under way: the timer that gives up on it, the session it runs in, and
 * the listener that its answer (or the client's own timeout error) goes to.
 */
object AiCreateController {
    @JvmField
    var timeoutTimer = Timer()

    @JvmField
    var sessionId = ""

    /** The online engine's listener (NetGptKitState), null before the engine is set up. */
    val chatCallback: NetGptKitState.ChatListener?
        get() = NetGptKitState.chatListener
}
