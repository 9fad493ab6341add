/*
 * Contract for the phrase editing UI: it gives the edit bar and shows it for a source, optionally
 * prefilled and in create mode.
 */
package phrase.service

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.module.api.editbar.BaseEditBar

interface PhraseService {
    fun getBar(): BaseEditBar
    fun show(source: Int, extraInput: Phrase? = null, isCreate: Boolean = false)
}
