package app.ad

import com.vivo.ai.ime.main.widget.SplitResizeManagerHolder

/** The adjusted size of the split keyboard as last saved in its resizing (0 before any). */
object AdStats {
    @JvmStatic
    fun adHeight(): Int = SplitResizeManagerHolder.instance.currentInfo?.height ?: 0

    @JvmStatic
    fun adWidth(): Int = SplitResizeManagerHolder.instance.currentInfo?.width ?: 0
}
