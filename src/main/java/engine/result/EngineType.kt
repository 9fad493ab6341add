package engine.result

/**
 * The input engine that a request goes to.
 */
enum class EngineType {
    DEFAULT,
    ENGLISH,
    EXTERENAL,
    HANDWRITING,
    JAPAN,
    KB_HANDWRITING,
    NUM,
    PINYIN,
    STROKE,
    WUBI
}
