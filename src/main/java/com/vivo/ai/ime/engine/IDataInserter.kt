package com.vivo.ai.ime.engine

import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo

/** Told by ClientDataInserter whenever the candidates or the composing text change. */
interface IDataInserter {
    fun update(candidateList: ArrayList<WordInfo>?, info: ComposingInfo?)
}
