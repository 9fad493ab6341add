/*
 * Records one throwable as suppressed by another. It reads the platform SDK level once by
 * reflection, uses the base suppressor when that level is known and below 19, and otherwise calls
 * addSuppressed directly.
 */
package app.compat

import app.suppress.ThrowableSuppressor

open class ThrowableMerger : ThrowableSuppressor() {
    object SdkVersion {
        /**
         * Computed once, on first access to SdkVersion. It stays null when the Build class cannot
         * be loaded, when the lookup throws, when the value is not an Int, or when the value is
         * zero or negative.
         */
        val sdkInt: Int? = run {
            var version: Int?
            try {
                val sdkIntField = Class.forName("android.os.Build\$VERSION").getField("SDK_INT")
                val value = sdkIntField.get(null)
                version = if (value is Int) value else null
            } catch (e: Throwable) {
                version = null
            }
            if (version != null && version > 0) version else null
        }
    }

    // Below SDK 19 the base implementation is used instead of addSuppressed
    final override fun suppress(primary: Throwable, suppressed: Throwable) {
        // An unknown (null) level takes the addSuppressed path, so only a known level such as 18
        // reaches the base implementation.
        if (ThrowableMerger.SdkVersion.sdkInt != null && ThrowableMerger.SdkVersion.sdkInt < 19) {
            super.suppress(primary, suppressed)
        } else {
            primary.addSuppressed(suppressed)
        }
    }

}
