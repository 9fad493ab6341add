package ime.operation

import java.util.concurrent.atomic.AtomicLong

/**
 * The periodic syncs of the operation data: when the last pass ran (elapsedRealtime) and each
 * sync's interval, built on first use by [DefaultIntervalsSupplier].
 */
class SyncIntervalConfig {
    /** The kinds of periodic sync. */
    enum class SyncKey {
        SUMMARY,
        LBS_LONG,
        LBS_REALTIME,
        CAREER_WORD,
        FEATURE_WORD,
        CELL_WORD,
        UPLOAD_VOICE_CONTACT,
        UPLOAD_VOICE_MEMORY,
    }

    val lastSyncTime = AtomicLong(0L)

    val syncConfigs = lazy(DefaultIntervalsSupplier)

    object Holder {
        private val instance = SyncIntervalConfig()

        @JvmStatic
        fun getInstance(): SyncIntervalConfig = instance
    }
}

typealias IntervalType = SyncIntervalConfig.SyncKey

/** One sync's interval in milliseconds, and whether it needs a network that is allowed. */
class Interval(interval: Long, val requiresNetwork: Boolean) {
    val interval = AtomicLong(interval)
}
