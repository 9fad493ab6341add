package listener

import com.vivo.ai.ime.module.api.operation.account.bean.LexiconInfo

/** Told the cloud copy of the memory lexicon (where it lies), or that it could not be asked for. */
interface LexiconUrlListener {
    fun onSuccess(lexiconInfo: LexiconInfo)

    fun onFailure()
}
