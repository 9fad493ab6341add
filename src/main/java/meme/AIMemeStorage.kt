package meme

import android.content.ContentValues
import android.database.DatabaseUtils
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo

/**
 * Keeps created AI memes in AIMemeDatabase, at most [LIMIT] of them.
 */
class AIMemeStorage private constructor() {

    /** True once the saved memes reach the limit, so no more can be saved. */
    fun isReachLimit(): Boolean =
        DatabaseUtils.queryNumEntries(AIMemeDatabase.instance.getDatabase(), "ai_meme") >= LIMIT

    /** Saves the result of one creation task; a task saved before is replaced. */
    fun save(info: AiMemeInfo): Boolean {
        val values = ContentValues().apply {
            put("task_id", info.result.task_id)
            put("name", "")
            put("subject", info.result.subject)
            put("style", info.result.style)
            put("images_url", info.result.images_url.joinToString("\n"))
            put("time", System.currentTimeMillis())
        }
        return AIMemeDatabase.instance.getDatabase().replace("ai_meme", null, values) != -1L
    }

    companion object {
        const val LIMIT = 100
        private val INSTANCE = AIMemeStorage()

        @JvmStatic
        fun getInstance(): AIMemeStorage = INSTANCE
    }
}
