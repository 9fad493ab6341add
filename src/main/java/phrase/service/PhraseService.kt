package phrase.service

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.module.api.editbar.EditBar

interface PhraseService {
    fun getBar(): EditBar
    /**
     * Defaults: no prefilled phrase and not in create mode.
     */
    fun show(source: Int, extraInput: Phrase? = null, isCreate: Boolean = false)
}
