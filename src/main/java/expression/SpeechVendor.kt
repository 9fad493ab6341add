package expression

/**
 * Maker of an engine core: the device maker's own, or one of two outside vendors.
 */
enum class SpeechVendor {
    VIVO,
    XUNFEI,
    KIKA,
}
