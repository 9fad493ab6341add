package engine.result

import app.engine.state.ComposingState

/**
 * Typed on ComposingState, the same type onSymbolList receives.
 */
interface SymbolListObserver: UIObserver<ComposingState> {
    fun onSymbolList(state: ComposingState)
}
