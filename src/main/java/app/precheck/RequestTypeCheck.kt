package app.precheck

import request.RequestType

/**
 * 请求类型检查: the type must carry a code that the server knows.
 */
class RequestTypeCheck(private val requestType: RequestType) : RequestCheck {
    override fun check(): Int {
        return if (requestType.source in RequestType.entries.indices) 0 else -1
    }
}
