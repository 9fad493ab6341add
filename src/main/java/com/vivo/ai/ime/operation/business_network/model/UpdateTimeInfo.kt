/*
 * Keeps one timestamp per server-delivered data set (0 when none is known) and works out which
 * data sets must be fetched again. getUnequal compares this instance field by field with another
 * UpdateTimeInfo and returns a RequestType for each timestamp that differs. Once a type has been
 * handled, update copies that single timestamp from the server copy into this instance, so the
 * next comparison no longer reports it. androidVersion is never compared; instead, a change in the
 * device SDK level zeroes the emoji and keyboard-model timestamps, so those two come out unequal
 * afterwards unless the other side also holds 0.
 */
package com.vivo.ai.ime.operation.business_network.model

import android.os.Build
import app.util2.AppLogger
import com.google.gson.annotations.SerializedName
import request.RequestType

/**
 * 请求更新的参数，没有时间就设定成 0。
 */
data class UpdateTimeInfo(
    var androidVersion: Int = 0,//当前版本
    @SerializedName("blacklist")
    var blacklist: Long = 0,//黑名单
    @SerializedName("whitelist")
    var whitelist: Long = 0,//白名单
    @SerializedName("hotWord")
    var hotWord: Long = 0,//热词词典
    @SerializedName("newWord")
    var newWord: Long = 0,//标准新词白名单
    @SerializedName("confusedWord")
    var confusedWord: Long = 0,//易混词
    @SerializedName("assWordBlacklist")
    var assWordBlacklist: Long = 0,//联想词黑名单
    @SerializedName("traditionalChineseRectify")
    var traditionalChineseRectify: Long = 0,//繁体矫正
    @SerializedName("gameKeyboardBWlist")
    var gameKeyboardBWlist: Long = 0,//游戏键盘黑白名单
    @SerializedName("gameScene")
    var gameScene: Long = 0,//游戏场景数据

    @SerializedName("commonPhraseInfo")
    var commonPhraseInfo: Long = 0,//场景化快捷短语
    @SerializedName("blurBlackList")
    var blurBlackList: Long = 0,//模糊词黑名单
    @SerializedName("clientFunc")
    var clientFunc: Long = 0,//客户端功能配置
    @SerializedName("operationConfig")
    var operationConfig: Long = 0,//运营配置
    @SerializedName("inlineWhitelist")
    var inlineWhiteList: Long = 0,//sug条内联展示白名单
    @SerializedName("emoticonRecommendWhitelist")
    var stickerRecommendWhiteList: Long = 0,//场景化贴图推荐白名单
    @SerializedName("emojiConfig")
    var emojiConfig: Long = 0,//emoji配置
    @SerializedName("keyboardModel")
    var keyboardModel: Long = 0,//合并键盘模式请求
    @SerializedName("intelligentFillTitle")
    var intelligentFillTitle: Long = 0,//智能填词标题

    @SerializedName("privateUploadAppWhitelist")
    var privateUploadAppWhitelist: Long = 0, //VMS功能app白名单
    @SerializedName("writingConfig")
    var writingConfig: Long = 0, //场景化主题(书写页)白名单

    ) {
    // Returns a new list whose order follows the checks below, with each RequestType added at most
    // once. For example, blacklist 100 here and 200 in the argument adds BLACK_LIST. The call also
    // mutates this instance (androidVersion, emojiConfig, keyboardModel).
    fun getUnequal(updateTimeInfo: UpdateTimeInfo?): MutableList<RequestType> {
        val unequalRequestType = mutableListOf<RequestType>()
        // A null argument returns the empty list at once, before the SDK check, so androidVersion
        // stays unchanged in that case.
        updateTimeInfo ?: run {
            return unequalRequestType
        }
        // androidVersion defaults to 0 and SDK_INT is positive, so a freshly built instance also
        // takes this branch on its first call.
        val currentSdkInt = Build.VERSION.SDK_INT
        if (androidVersion != currentSdkInt) {
            AppLogger.e("UpdateTimeInfo", "getUnequal: androidVersion changed!")
            // Zeroing happens before the comparisons below. A stored emojiConfig of 500 against an
            // argument of 500 therefore becomes 0 against 500, and EMOJI_CONFIG is returned;
            // MULTI_KEYBOARD behaves the same way.
            emojiConfig = 0L //使后者内容从服务器重新更新
            keyboardModel = 0L

            // Storing the new level makes the reset fire once per SDK change rather than on every
            // call.
            androidVersion = currentSdkInt
        }
        if (blacklist != updateTimeInfo.blacklist) {
            unequalRequestType.add(RequestType.BLACK_LIST)
        }
        if (whitelist != updateTimeInfo.whitelist) {
            unequalRequestType.add(RequestType.WHITE_LIST)
        }
        if (newWord != updateTimeInfo.newWord) {
            unequalRequestType.add(RequestType.NEW_WORD)
        }
        if (hotWord != updateTimeInfo.hotWord) {
            unequalRequestType.add(RequestType.HOT_WORD)
        }
        if (confusedWord != updateTimeInfo.confusedWord) {
            unequalRequestType.add(RequestType.CONFUSED_WORD)
        }
        if (assWordBlacklist != updateTimeInfo.assWordBlacklist) {
            unequalRequestType.add(RequestType.ASSOCIATE_BLACK_LIST)
        }
        if (traditionalChineseRectify != updateTimeInfo.traditionalChineseRectify) {
            unequalRequestType.add(RequestType.TRADITIONAL_RECTIFY)
        }
        if (gameKeyboardBWlist != updateTimeInfo.gameKeyboardBWlist) {
            unequalRequestType.add(RequestType.GAME_BW_LIST)
        }
        if (gameScene != updateTimeInfo.gameScene) {
            unequalRequestType.add(RequestType.GAME_SCENE_LIST)
        }
        // The comparison order differs from the field order (inlineWhiteList is checked before
        // commonPhraseInfo), which only changes the order of the returned list.
        if (inlineWhiteList != updateTimeInfo.inlineWhiteList) {
            unequalRequestType.add(RequestType.INLINE_WHITE_LIST)
        }
        if (commonPhraseInfo != updateTimeInfo.commonPhraseInfo) {
            unequalRequestType.add(RequestType.COMMON_QUICK_PHRASE)
        }
        if (blurBlackList != updateTimeInfo.blurBlackList) {
            unequalRequestType.add(RequestType.BLUR_BLACK_LIST)
        }
        if (clientFunc != updateTimeInfo.clientFunc) {
            unequalRequestType.add(RequestType.FUNC_CONFIG)
        }
        if (operationConfig != updateTimeInfo.operationConfig) {
            unequalRequestType.add(RequestType.OPERATION_CONFIG)
        }
        if (stickerRecommendWhiteList != updateTimeInfo.stickerRecommendWhiteList) {
            unequalRequestType.add(RequestType.STICKER_RECOMMEND_WHITE_LIST)
        }
        if (emojiConfig != updateTimeInfo.emojiConfig) {
            unequalRequestType.add(RequestType.EMOJI_CONFIG)
        }
        if (keyboardModel != updateTimeInfo.keyboardModel) {
            unequalRequestType.add(RequestType.MULTI_KEYBOARD)
        }
        if (intelligentFillTitle != updateTimeInfo.intelligentFillTitle) {
            unequalRequestType.add(RequestType.INTELLIGENT_FILL_TITLE)
        }
        if (privateUploadAppWhitelist != updateTimeInfo.privateUploadAppWhitelist) {
            unequalRequestType.add(RequestType.VMS_WHITE_LIST)
        }
        if (writingConfig != updateTimeInfo.writingConfig) {
            unequalRequestType.add(RequestType.SCENES_PAGE_WHITE_LIST)
        }
        return unequalRequestType
    }

    // Copies only the timestamp that belongs to type from serverInfo and leaves every other field
    // as it was, so each data set can be confirmed on its own after its download. Concurrent
    // update calls are serialized on the instance lock.
    @Synchronized
    fun update(serverInfo: UpdateTimeInfo, type: RequestType) {
        // Each branch mirrors one check in getUnequal with the same field-to-type pairing; for
        // example, MULTI_KEYBOARD sets keyboardModel and VMS_WHITE_LIST sets
        // privateUploadAppWhitelist. A new timestamp field needs both a check there and a branch
        // here.
        when (type) {
            RequestType.BLACK_LIST -> {
                blacklist = serverInfo.blacklist
            }
            RequestType.WHITE_LIST -> {
                whitelist = serverInfo.whitelist
            }
            RequestType.NEW_WORD -> {
                newWord = serverInfo.newWord
            }
            RequestType.HOT_WORD -> {
                hotWord = serverInfo.hotWord
            }
            RequestType.CONFUSED_WORD -> {
                confusedWord = serverInfo.confusedWord
            }
            RequestType.ASSOCIATE_BLACK_LIST -> {
                assWordBlacklist = serverInfo.assWordBlacklist
            }
            RequestType.TRADITIONAL_RECTIFY -> {
                traditionalChineseRectify = serverInfo.traditionalChineseRectify
            }
            RequestType.GAME_BW_LIST -> {
                gameKeyboardBWlist = serverInfo.gameKeyboardBWlist
            }
            RequestType.GAME_SCENE_LIST -> {
                gameScene = serverInfo.gameScene
            }
            RequestType.OPERATION_CONFIG -> {
                operationConfig = serverInfo.operationConfig
            }
            RequestType.COMMON_QUICK_PHRASE -> {
                commonPhraseInfo = serverInfo.commonPhraseInfo
            }
            RequestType.BLUR_BLACK_LIST -> {
                blurBlackList = serverInfo.blurBlackList
            }
            RequestType.FUNC_CONFIG -> {
                clientFunc = serverInfo.clientFunc
            }
            RequestType.INLINE_WHITE_LIST -> {
                inlineWhiteList = serverInfo.inlineWhiteList
            }
            RequestType.STICKER_RECOMMEND_WHITE_LIST -> {
                stickerRecommendWhiteList = serverInfo.stickerRecommendWhiteList
            }
            RequestType.EMOJI_CONFIG -> {
                emojiConfig = serverInfo.emojiConfig
            }
            RequestType.MULTI_KEYBOARD -> {
                keyboardModel = serverInfo.keyboardModel
            }
            RequestType.INTELLIGENT_FILL_TITLE -> {
                intelligentFillTitle= serverInfo.intelligentFillTitle
            }
            RequestType.VMS_WHITE_LIST -> {
                privateUploadAppWhitelist= serverInfo.privateUploadAppWhitelist
            }
            RequestType.SCENES_PAGE_WHITE_LIST -> {
                writingConfig = serverInfo.writingConfig
            }
            else -> {
                //其他类型没有对应的更新时间，保持不变
            }
        }
    }

}
