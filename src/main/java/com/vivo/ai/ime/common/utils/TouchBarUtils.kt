package com.vivo.ai.ime.common.utils

/**
 * Whether the system supports the touch bar (the editor's served-view type), as the quick
 * settings probed it: the answer, the failed probes in a row and when support was last found.
 */
object TouchBarUtils {
    @JvmStatic
    var isSupported = false

    @JvmStatic
    var failCount = 0

    @JvmStatic
    var lastCheckTime = 0L
}
