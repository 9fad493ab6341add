// Stand-in for the AI kit SDK's event tracking (the maker's SDK, not served anywhere): nothing is
// reported; the URL last connected to is kept.
package com.vivo.ai.gpt.kit.websocket.track

object TrackBus {
    @Volatile
    var lastUrl: String? = null
        private set

    @JvmStatic
    fun sendUrl(url: String) {
        lastUrl = url
    }
}
