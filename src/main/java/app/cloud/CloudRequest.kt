package app.cloud

import app.cloudword.CloudWordRequest

/**
 * A cloud-word request as the pinyin input builds it from the engine: the request to send, and
 * whether it may go out at all (SUCCESS), or why not.
 */
class CloudRequest(
    @JvmField val wordRequest: CloudWordRequest,
    @JvmField val status: Status,
    /** When the request was built (System.currentTimeMillis()). */
    @JvmField val requestTime: Long = System.currentTimeMillis()
) {
    enum class Status {
        SUCCESS,
        /** The engine doesn't ask for cloud words for this input. */
        NOT_NEEDED,
        /** There is no query code to send. */
        EMPTY_QUERY
    }
}
