/*
 * Provides one `Comparator` whose ordering depends on `mode`. Mode 0 compares strings by the
 * number formed from their digits, and mode 1 puts higher-priority `CandidatePlugin` first. Modes
 * 2 and 3 put the `Phrase` with the larger time first, and any other mode orders `TargetView` by
 * left edge, ascending.
 */
package app.util

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidatePlugin
import com.vivo.widget.hover.view.TargetView

class MultiComparator(val mode: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (mode) {
            0 -> {
                // Non-digits are removed, so "item12" against "v3" gives 12 - 3 = 9. A null string
                // makes the pair compare equal, while a string with no digits becomes "" and
                // `toInt` throws `NumberFormatException`.
                val first = (o1 as String?)?.replace(Regex("\\D"), "")?.toInt()
                val second = (o2 as String?)?.replace(Regex("\\D"), "")?.toInt()
                return if (first != null && second != null) {
                    first - second
                } else {
                    0
                }
            }

            1 -> {
                // The arguments are swapped, so higher priorities sort first.
                return compareValues(
                    (o2 as CandidatePlugin).getPriority(),
                    (o1 as CandidatePlugin).getPriority()
                )
            }

            2, 3 -> {
                return compareValues((o2 as Phrase).time, (o1 as Phrase).time)
            }

            else -> {
                val left1 = (o1 as TargetView).targetView.left
                val left2 = (o2 as TargetView).targetView.left
                return left1.compareTo(left2)
            }
        }
    }
}
