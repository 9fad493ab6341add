/*
 * Observer contract through which the engine delivers composing-state updates.
 */
package engine.result

import app.engine.state.ComposingState

interface ComposingBarObserver: UIObserver<ComposingState> {
    fun onComposing(state: ComposingState)
}
