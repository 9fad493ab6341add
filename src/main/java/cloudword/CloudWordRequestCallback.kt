/*
 * Forwards every answer of one cloud-word request, unchanged and on the calling thread, to the
 * callback it was built with. It also keeps the query helper and the request that the answer
 * belongs to as readable properties.
 */
package cloudword

import app.cloudword.CloudWordRequest
import app.service.RecommendWordService.CloudWordCallback
import java.util.ArrayList
import java.util.Hashtable

/** The answer to one cloud-word request of a query, handed on to the query's callback. */
class CloudWordRequestCallback(
    val helper: CloudWordQueryHelper,
    val request: CloudWordRequest,
    private val callback: CloudWordCallback
) : CloudWordCallback {
    /**
     * Words, filter words and symbol go on as given, nulls included; nothing is checked here.
     */
    override fun onCloudWords(words: ArrayList<*>?, filterWords: Hashtable<*, *>?, symbol: String?) {
        callback.onCloudWords(words, filterWords, symbol)
    }

    override fun onCloudVersion(version: Int, md5: String?, version1: String?) {
        callback.onCloudVersion(version, md5, version1)
    }

    override fun onError(s: String?) {
        callback.onError(s)
    }

    override fun onFailure(code: Int, msg: String?, remainingInput: String?) {
        callback.onFailure(code, msg, remainingInput)
    }
}
