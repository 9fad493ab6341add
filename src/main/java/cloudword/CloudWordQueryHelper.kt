package cloudword

import app.cloudword.CloudWordRequest
import app.service.RecommendWordService

/**
 * One query for cloud words: the request to send and the callback that takes its answer. The
 * posted query sends it only when both are set.
 */
class CloudWordQueryHelper {
    @JvmField
    var wordRequest: CloudWordRequest? = null

    @JvmField
    var queryCallback: RecommendWordService.CloudWordCallback? = null
}
