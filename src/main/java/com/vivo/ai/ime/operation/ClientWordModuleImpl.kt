/*
 * Remembers the last recorded word and feeds its text to PhrasesWord. PhrasesWord uses that text
 * to process the candidate list, and it also reports the commit length. The class is registered as
 * a singleton service, so every caller shares the recorded word.
 */
package com.vivo.ai.ime.operation

import android.content.Context
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.clientword.phrases.PhrasesWord
import com.xiaojinzi.component.anno.ServiceAnno
import j9.ClientWordModule
import java.util.ArrayList

@ServiceAnno(ClientWordModule::class, singleTon = true)
class ClientWordModuleImpl : ClientWordModule{
    private var mWordInfo: WordInfo? = null
    private val mPhrasesword = PhrasesWord()
    override fun getCSListWithPhrases(cslist: ArrayList<WordInfo>) {
        mPhrasesword.process(readCommitText(),cslist)
    }

    override fun getPhrasesCommitLength(): Int {
        return mPhrasesword.length
    }

    override fun queryPhrases(context:Context?) {
        mPhrasesword.queryPhrases(context)
    }

    override fun rcordWord(wordInfo: WordInfo?) {
        this.mWordInfo = wordInfo
    }
    /**
     * Returns an empty string when no word has been recorded or the recorded word's text is null.
     */
    fun readCommitText(): String {
        if (mWordInfo != null) {
            return mWordInfo!!.word ?: ""
        }
        return ""
    }
}
