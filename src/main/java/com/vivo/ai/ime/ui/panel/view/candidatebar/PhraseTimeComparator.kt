/*
 * Orders Phrase objects by time, newest first, because o2 is compared before o1; a non-Phrase
 * argument throws ClassCastException.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.Phrase
import java.util.Comparator

internal class PhraseTimeComparator<T> : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        return compareValues(
            (o2 as Phrase).time,
            (o1 as Phrase).time
        )
    }
}
