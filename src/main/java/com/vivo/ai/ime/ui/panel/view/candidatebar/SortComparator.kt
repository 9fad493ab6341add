/*
 * Comparator chosen by type: 0 orders Pairs ascending by their Int first value, and 1 and 2 both
 * order Phrases by time descending because b comes first. Any other value orders LinearMenuItems
 * ascending by order.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.Phrase
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper
import menu.LinearMenuItem
import java.util.Comparator

class SortComparator(private val type: Int) : Comparator<Any>  {
    override fun compare(a: Any, b: Any): Int {
        when(type) {
            0 -> {
                return SystemHelper.compareOrZero(
                    (a as Pair<*, *>).first as Int?,
                    (b as Pair<*, *>).first as Int?
                )
            }
            1 -> {
                return SystemHelper.compareOrZero((b as Phrase).time, (a as Phrase).time)
            }
            2 -> {
                return SystemHelper.compareOrZero((b as Phrase).time, (a as Phrase).time)
            }
            else -> {
                // Example: orders 3 and 5 give -2, so the item with order 3 sorts first.
                return (a as LinearMenuItem).order - (b as LinearMenuItem).order
            }
        }
    }
}
