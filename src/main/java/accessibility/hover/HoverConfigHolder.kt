package accessibility.hover

import dimen.DimenUtils

class HoverConfigHolder {

    val cache = DimenUtils(13)

    // 单例模式
    companion object {
        // Never assigned here; it stays null until a caller sets it.
        @JvmField
        var instance: HoverConfigHolder? = null
    }
}
