/*
 * Descending comparator whose element type depends on type: 0 expects Pairs with an Int first
 * value, 1 expects MatchItems compared by time, and any other value expects Phrases compared by
 * time. The arguments are swapped before compareOrZero, which reverses the order, and elements of
 * another class throw ClassCastException.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.Phrase
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper
import java.util.Comparator

class ReverseSortComparator(private val type: Int) : Comparator<Any>  {
    override fun compare(a: Any, b: Any): Int {
        when(type) {
            0 -> {
                return SystemHelper.compareOrZero(
                    (b as Pair<*, *>).first as Int?,
                    (a as Pair<*, *>).first as Int?
                )
            }
            1 -> {
                return SystemHelper.compareOrZero((b as MatchItem).time, (a as MatchItem).time)
            }
            else -> {
                return SystemHelper.compareOrZero((b as Phrase).time, (a as Phrase).time)
            }
        }
    }
}
