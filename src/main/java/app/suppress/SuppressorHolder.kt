/*
 * A single SuppressorImpl, created when the object loads and shared by all callers.
 */
package app.suppress

import app.suppress.impl.SuppressorImpl

object SuppressorHolder {

    @JvmField
    val suppressor: SuppressorImpl = SuppressorImpl()
}
