package com.vivo.ai.ime.module.api.performance

/** What the performance reports state about the process and the editor (read under lock). */
object PerformanceConfig {
    @JvmField
    val lock = Any()

    @JvmField
    val instance = PerformanceConfig

    @JvmField
    var pid = 0

    @JvmField
    var isDebug = false

    @JvmField
    var talkbackEnabled = false

    @JvmField
    var easyTransferRunning = false

    /** The package of the editor being typed into. */
    @JvmField
    var targetPackage: String? = null

    val packageName: String?
        get() = targetPackage
}
