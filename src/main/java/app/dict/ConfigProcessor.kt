/*
 * Routes configuration sync requests by RequestType, constructing a new task for each known type
 * and calling its execute(). Unknown types do nothing. The returned value is used only to decide
 * whether a log line is written, so no result is passed back to the caller or kept.
 */
package app.dict

import app.util2.LogUtil2
import config.BlurBlackListProcessor
import config.CommonQuickPhraseProcessor
import config.EmojiConfigProcessor
import config.FuncConfigProcessor
import config.InlineWhiteListProcessor
import config.IntelligentFillTitleProcessor
import config.OperationConfigProcessor
import config.ScenesPageWhiteListProcessor
import config.StickerRecommendWhiteListProcessor
import config.VmsWhiteListProcessor
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import db.GameBWListSyncTask
import db.GameSceneSyncTask
import request.RequestType

class ConfigProcessor : BaseItemHandler(0) {

    override val tag: String
        get() = "ConfigProcessor"

    override fun handleRequest(info: RequestInfo) {
        // A fresh task instance is built for every request, so no task object is reused between
        // calls, and any type not listed yields null.
        val result: Any? = when (info.requestType) {
            // 运营配置
            RequestType.OPERATION_CONFIG -> OperationConfigProcessor().execute()
            // 功能配置
            RequestType.FUNC_CONFIG -> FuncConfigProcessor().execute()
            // Game lists are synced by db tasks rather than config processors, but they are
            // dispatched and checked the same way.
            RequestType.GAME_BW_LIST -> GameBWListSyncTask().execute()
            RequestType.COMMON_QUICK_PHRASE -> CommonQuickPhraseProcessor().execute()
            RequestType.BLUR_BLACK_LIST -> BlurBlackListProcessor().execute()
            RequestType.GAME_SCENE_LIST -> GameSceneSyncTask().execute()
            RequestType.INLINE_WHITE_LIST -> InlineWhiteListProcessor().execute()
            RequestType.INTELLIGENT_FILL_TITLE -> IntelligentFillTitleProcessor().execute()
            RequestType.STICKER_RECOMMEND_WHITE_LIST -> StickerRecommendWhiteListProcessor().execute()
            RequestType.SCENES_PAGE_WHITE_LIST -> ScenesPageWhiteListProcessor().execute()
            RequestType.EMOJI_CONFIG -> EmojiConfigProcessor().execute()
            RequestType.VMS_WHITE_LIST -> VmsWhiteListProcessor().execute()
            else -> null
        }
        // A null result, whether from an unmatched type or from execute() itself, only skips the
        // log and is not treated as an error.
        if (result != null) {
            LogUtil2.log("Processor", "realProceed ${info.requestType}")
        }

    }

}
