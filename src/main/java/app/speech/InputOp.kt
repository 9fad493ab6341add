package app.speech

/** The kinds of input that InputStats counts besides commits and deletions. */
enum class InputOp {
    SET_COMPOSING,
    CLIP_CHANGED,
    PHRASE_COMMIT,
    TRANSLATE_COMMIT
}
