package state

import ime.device.DeviceState

/** Flags of the keyboard's device: whether its screen is compact (phone-sized). */
object KeyboardFlags {
    @JvmStatic
    val compact: Boolean
        get() = DeviceState.isCompact
}
