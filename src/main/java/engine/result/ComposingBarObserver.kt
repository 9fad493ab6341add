package engine.result

import app.engine.state.CloudWordCache

/**
 * The type parameter matches onComposing's argument type, CloudWordCache.
 */
interface ComposingBarObserver: UIObserver<CloudWordCache> {
    fun onComposing(state: CloudWordCache)
}
