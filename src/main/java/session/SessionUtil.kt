package session

import java.util.UUID

/** Ids that tie the reports of one request session together. */
object SessionUtil {
    @JvmStatic
    fun getSessionId(): String = UUID.randomUUID().toString().replace("-", "")
}
