package com.vivo.ai.ime.operation

import app.meme.MemeCallback
import app.service.OperationService
import app.service.WhiteListMatcherHolder
import app.util2.LogUtil2
import com.google.gson.JsonParser
import com.xiaojinzi.component.anno.ServiceAnno
import config.StickerRecommendWhiteListProcessor
import executor.TaskExecutor
import remote.AiMemeServiceHolder

/**
 * The operation module's service: the sticker recommendation white list fetched again (when the
 * stickerRecommend switch is turned on) and handed to the white-list matcher, and the AI meme
 * query for a searched word.
 */
@ServiceAnno(singleTon = true, value = [OperationService::class])
class OperationServiceImpl : OperationService {

    /**
     * Runs the white-list request off the main thread. A reply that the checks refuse or that
     * fails leaves the matcher's list as it was; the words are the reply's "data" array.
     */
    override fun triggerWhiteListRequest() {
        TaskExecutor.execute(Runnable {
            val body = StickerRecommendWhiteListProcessor().execute() ?: return@Runnable
            val words = try {
                JsonParser.parseString(body).asJsonObject.getAsJsonArray("data")
                    .mapTo(HashSet()) { it.asString }
            } catch (e: Exception) {
                LogUtil2.logError(TAG, "white list reply unreadable", e)
                return@Runnable
            }
            WhiteListMatcherHolder.getWhiteListMatcher().updateWhiteList(words)
        }, "StickerWhiteList")
    }

    override fun aiMemeQuery(word: String, callback: MemeCallback) {
        AiMemeServiceHolder.service.aiMemesQuery(word, callback)
    }

    companion object {
        private const val TAG = "OperationService"
    }
}
