/*
 * Observer contract through which the engine delivers symbol key-value lists.
 */
package engine.result

import app.engine.state.KeyValueList

interface SymbolListObserver: UIObserver<KeyValueList> {
    fun onSymbolList(state: KeyValueList)
}
