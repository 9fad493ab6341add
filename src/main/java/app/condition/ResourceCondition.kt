/*
 * Reports whether a resource is ready, returning 0 for ready and -1 for not ready, with the
 * resource chosen by kind.
 */
package app.condition

import app.voice.CoreLoaderHolder
import constraint.Constraint as Condition
import com.vivo.ai.ime.framework.JoviDeviceStateManager

/**
 * [ResourceCondition], 资源准备情况
 *
 * @param kind 种类
 */
class ResourceCondition(kind: Int) : Condition() {

        /**
        * 种类
        */
        private val kind:Int

        init {
                this.kind = kind
        }

        override fun check():Int {
                // Only kind 0 checks the core loader; every other value, negative ones included,
                // checks whether the device has finished booting.
                return when (kind) {
                        // 核心加载器
                        0 -> if (CoreLoaderHolder.CORE_LOADER.isLoaded()) 0 else -1
                        // 开机完成
                        else -> if (JoviDeviceStateManager.DeviceStateHolder.instance.isBootUp()) 0 else -1
                    }
        }
}
