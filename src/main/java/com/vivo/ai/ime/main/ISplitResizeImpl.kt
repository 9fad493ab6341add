/*
 * Gives split-keyboard layout values from SplitResizeManagerHolder.INSTANCE, falling back to a
 * left padding of 0 and a width scale of 1 when no manager or size info exists.
 */
package com.vivo.ai.ime.main

import com.vivo.ai.ime.main.widget.SplitResizeManagerHolder
import com.xiaojinzi.component.anno.ServiceAnno
import ime.present.SplitStyle

@ServiceAnno(value = [SplitStyle::class], singleTon = true)
class ISplitResizeImpl : SplitStyle {

    override fun getSplitPaddingLeft(): Int {
        return SplitResizeManagerHolder.INSTANCE?.currentInfo?.paddingLeft ?: 0
    }

    override fun getSplitWidthScale(): Float {
        // The scale is the current width over the base width, for example 540 over 1080 gives 0.5;
        // it is 1 when either info is missing.
        return if (SplitResizeManagerHolder.INSTANCE?.currentInfo == null || SplitResizeManagerHolder.INSTANCE?.baseInfo == null){
            1f
        }else SplitResizeManagerHolder.INSTANCE?.run {
            currentInfo!!.width.toFloat() / baseInfo!!.width
        } ?: 1f
    }

    /**
     * A fixed set of present types; any type not listed gets false.
     */
    override fun hasSplitStyle(presentType: Int): Boolean {
        return when(presentType){
            1, 2, 4, 7, 11, 42, 33, 34,
            14, 15, 16 -> true
            else -> false
        }
    }

    override fun isAdjusting(): Boolean {
        return SplitResizeManagerHolder.INSTANCE?.isAdjusting == true
    }

    /**
     * Sets every entry's value to null but keeps the keys in the map.
     */
    override fun resetSplitResize() {
        SplitResizeManagerHolder.INSTANCE?.apply {
            resizeMap.let { map ->
                map.forEach {
                    map[it.key] = null
                }
            }
        }
    }
}
