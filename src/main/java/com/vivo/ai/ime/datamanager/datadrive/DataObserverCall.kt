package com.vivo.ai.ime.datamanager.datadrive

import app.engine.state.CandidateWords
import app.engine.state.CloudWordCache
import app.engine.state.ComposingState
import app.engine.state.KeyValueList
import engine.result.CandidateBarObserver
import engine.result.CloudWordObserver
import engine.result.ComposingBarObserver
import engine.result.SymbolListObserver
import engine.result.UIObserver

/**
 * The data of one bar (candidates, composing text, symbol list or cloud words) on its way to the
 * observers registered under key; each observer gets it when the data is of its kind.
 */
class DataObserverCall(val data: Any, val key: String) {
    fun deliverTo(observer: UIObserver<*>) {
        when {
            observer is CandidateBarObserver && data is CandidateWords -> observer.onCandidateBar(data)
            observer is ComposingBarObserver && data is ComposingState -> observer.onComposing(data)
            observer is SymbolListObserver && data is KeyValueList -> observer.onSymbolList(data)
            observer is CloudWordObserver && data is CloudWordCache -> observer.onCloudWords(data)
        }
    }
}
