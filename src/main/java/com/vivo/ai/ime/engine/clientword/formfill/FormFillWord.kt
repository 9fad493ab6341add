/*
 * Adds a placeholder candidate whose text is the current form-fill name to the candidate list.
 * checkNeedAddCandidate remembers a chosen word that is a form name or came from form filling. The
 * next insert puts the placeholder at the head with that word as context; if the word came from
 * form filling, the placeholder gets empty context and the append flag instead. With nothing
 * remembered, insert searches the first candidates for such a word and adds the placeholder right
 * after it. Each insert clears the remembered word, and nothing is added while the name is empty.
 */
package com.vivo.ai.ime.engine.clientword.formfill

import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.core.CommonCore

import java.util.ArrayList

object FormFillWord {
    @Volatile
    private var mFormFillName: String = ""

    /**
     * 用于传递联想词后，判断去掉候选词时，是否需要拼接 mMemoryContextWord
     */
    @Volatile
    private var needAppend = false

    /**
     * 记忆的填空词
     */
    @Volatile
    private var mMemoryContextWord: String = ""

    fun checkNeedAddCandidate(wordInfo: WordInfo) {
        // With no form-fill name set, nothing is remembered, so the next insert adds no
        // placeholder.
        if (mFormFillName.isEmpty()) return
        if (CommonCore.getInstance().isFormName(wordInfo.word)) {
            mMemoryContextWord = wordInfo.word
            needAppend = false
        } else if (wordInfo.originalSource == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal) {
            mMemoryContextWord = wordInfo.word
            needAppend = true
        }
    }

    private fun getFormFillWord(name:String,needAppend:Boolean): WordInfo {
        return WordInfo().apply {
            word = mFormFillName
            wubiKeysWord = mFormFillName
            familiarWord = mFormFillName
            traditionalWord = mFormFillName
            alignInfo = ""
            memoryContextWord = name
            needAppendContext = needAppend
            source = WordInfo.WORD_SOURCE.FORM_FILLING.ordinal
        }
    }

    fun insert(csList: ArrayList<WordInfo>?, satisfy: Boolean) {
        if (!satisfy || csList == null || mFormFillName.isEmpty()) {
            mMemoryContextWord = ""
            return
        }
        if (mMemoryContextWord.isNotEmpty()) {
            // With needAppend true the placeholder carries empty context and needAppendContext
            // true; otherwise it carries the remembered form name.
            val wordInfo = getFormFillWord(if(needAppend)"" else mMemoryContextWord,needAppend)
            //检查前面有没有联系人信息
            val start = if (csList.getOrNull(0)?.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal){
                1
            } else {
                0
            }
            csList.add(start, wordInfo)
        } else {
            val size = csList.size
            var hasWord = false
            var localContextWord = ""
            for (i in 0 until size) {
                val info = csList[i]
                //向后查找10个候选词,超过就取消
                if (i > 10) break
                if (hasWord) {
                    //当其后紧跟表单填空词时不做处理
                    if (info.source == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal) {
                        break
                    }
                    //将当前的占位填空添加到其前面
                    csList.add(i, getFormFillWord(localContextWord,needAppend = needAppend))
                    break
                }
                val isFormName = CommonCore.getInstance().isFormName(info.word)
                if (isFormName || info.originalSource == WordInfo.WORD_SOURCE.FORM_FILLING.ordinal) {
                    localContextWord = info.word
                    hasWord = true
                    // This writes the shared needAppend field, so the value also carries over to
                    // later inserts until checkNeedAddCandidate or another match changes it.
                    needAppend = !isFormName
                }
            }
        }
        // Cleared on every path that reaches here, so a remembered word is used by one insert at
        // most.
        mMemoryContextWord = ""
    }

    fun setFormFillName(name: String?) {
        mFormFillName = name ?: ""
    }
}
