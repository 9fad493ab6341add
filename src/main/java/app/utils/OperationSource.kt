package app.utils

/** What the user did to the text, as the engine records it to keep its context right. */
enum class OperationSource {
    ADD_PINYIN,
    SET_COMPOSING,
    FINISH_COMPOSING,
    DELETE_ON_SCREEN,
    OTHERS,
    EXPAND_CANDIDATES
}
