/*
 * A zero-argument function object; each invoke returns a newly constructed DragSelectConfig.
 */
package app.utils

import app.algo.DragSelectConfig
import kotlin.jvm.internal.Lambda

object SingletonFactory : Lambda<DragSelectConfig>(0), () -> DragSelectConfig {
    override fun invoke(): DragSelectConfig {
        return DragSelectConfig()
    }
}
