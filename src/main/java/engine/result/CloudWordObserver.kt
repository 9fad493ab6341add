package engine.result

import app.engine.state.CloudWordCache

/**
 * Extends UIObserver, so it can be passed to CoreEngine.addUIObserver: told of the cloud words.
 */
interface CloudWordObserver : UIObserver<CloudWordCache> {
    fun onCloudWords(cache: CloudWordCache)
}
