package uiconfig

import com.vivo.ai.ime.module.api.uiframwork.bean.ImeSize

/**
 * The input view's layout as the float views place themselves by it: its size, float mode with the
 * float offsets, one-handed mode and the bottom offset.
 */
interface ImeConfigApi {
    val config: Config

    /** The layout values, as the input view last set them. */
    class Config {
        @JvmField
        var imeSize = ImeSize()

        @JvmField
        var floatMode = false

        @JvmField
        var floatOffsetX = 0

        @JvmField
        var floatOffsetY = 0

        @JvmField
        var oneHandedMode = false

        @JvmField
        var oneHandedEnabled = false

        @JvmField
        var bottomOffset = 0

        fun isFloatMode(): Boolean = floatMode

        fun isOneHandedMode(): Boolean = oneHandedMode

        fun getBottomOffset(): Int = bottomOffset
    }

    object Provider {
        object Holder {
            @JvmField
            val instance: Lazy<ImeConfigApi> = lazy {
                object : ImeConfigApi {
                    override val config = Config()
                }
            }
        }
    }
}
