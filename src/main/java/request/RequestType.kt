package request

/**
 * The kinds of server data that the operation module requests. LexiconTask dispatches on the
 * ordinal, so the declaration order is part of the contract: 0 is a full update, 1-7 file
 * dictionaries, 13/14/16 zip dictionaries, 17 feature words, 19 cell words, 23 the Japanese black
 * list, 28 the keyboards, and the rest of 8-30 configuration lists.
 */
enum class RequestType {
    ALL,
    BLACK_LIST,
    WHITE_LIST,
    NEW_WORD,
    HOT_WORD,
    CONFUSED_WORD,
    ASSOCIATE_BLACK_LIST,
    TRADITIONAL_RECTIFY,
    GAME_BW_LIST,
    GAME_SCENE_LIST,
    COMMON_QUICK_PHRASE,
    BLUR_BLACK_LIST,
    INLINE_WHITE_LIST,
    CAREER_WORD,
    LBS,
    SUMMARY,
    LBS_REALTIME,
    FEATURE_WORD,
    CELL_WORD_DOWNLOAD,
    CELL_WORD_UPDATE,
    UPLOAD_MEMORY,
    UPLOAD_CONTRACT,
    INTELLIGENT_FILL_TITLE,
    JA_BLACK_LIST,
    OPERATION_CONFIG,
    STICKER_RECOMMEND_WHITE_LIST,
    FUNC_CONFIG,
    EMOJI_CONFIG,
    MULTI_KEYBOARD,
    VMS_WHITE_LIST,
    SCENES_PAGE_WHITE_LIST,
    OFFLINE_VOICE,
    CLIENT_UPDATE,
    CLEAR;

    /** The code that the server and the engine know this kind by. */
    val source: Int
        get() = ordinal
}
