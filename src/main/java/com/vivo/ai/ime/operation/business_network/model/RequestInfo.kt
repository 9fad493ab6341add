package com.vivo.ai.ime.operation.business_network.model

import request.RequestType

/**
 * One lexicon or configuration request: its type, the group that handles it ([mainType], also the
 * middle of downloaded file names), the server's type ([subType], reported as its source code)
 * and the engine dictionary that the result loads into ([kernelType], -1 for none).
 */
class RequestInfo(var requestType: RequestType = RequestType.ALL) {
    enum class MainType { FILE, ZIP, CELL, FEATURE, CONFIG, CUSTOM }

    var mainType: MainType = mainTypeOf(requestType)
    var subType: RequestType = requestType
    var kernelType: Int = requestType.source

    /** The kind of location lexicon asked for (LBS or LBS_REALTIME), null for any other request. */
    val lbsType: RequestType?
        get() = requestType.takeIf { it == RequestType.LBS || it == RequestType.LBS_REALTIME }

    override fun hashCode(): Int = requestType.hashCode()

    override fun equals(other: Any?): Boolean = other is RequestInfo && other.requestType == requestType

    override fun toString(): String = "RequestInfo(requestType=$requestType)"

    companion object {
        @JvmStatic
        fun create(requestType: RequestType): RequestInfo = RequestInfo(requestType)

        /** The groups that LexiconTask hands each type to. */
        private fun mainTypeOf(type: RequestType): MainType = when (type) {
            RequestType.CAREER_WORD, RequestType.LBS, RequestType.LBS_REALTIME -> MainType.ZIP
            RequestType.CELL_WORD_UPDATE, RequestType.CELL_WORD_DOWNLOAD -> MainType.CELL
            RequestType.FEATURE_WORD -> MainType.FEATURE
            RequestType.MULTI_KEYBOARD -> MainType.CUSTOM
            RequestType.GAME_BW_LIST, RequestType.GAME_SCENE_LIST, RequestType.COMMON_QUICK_PHRASE,
            RequestType.BLUR_BLACK_LIST, RequestType.INLINE_WHITE_LIST, RequestType.INTELLIGENT_FILL_TITLE,
            RequestType.OPERATION_CONFIG, RequestType.STICKER_RECOMMEND_WHITE_LIST, RequestType.FUNC_CONFIG,
            RequestType.EMOJI_CONFIG, RequestType.VMS_WHITE_LIST, RequestType.SCENES_PAGE_WHITE_LIST -> MainType.CONFIG
            else -> MainType.FILE
        }
    }
}
