package picture

/**
 * The outcome of a picture query: the server's code for a reply, or how the client got the
 * pictures without one (from its cache, or not at all with no or a failing network).
 */
enum class ResultCode(val code: Int) {
    SUCCESS(0),
    CACHE(-1),
    NETWORK_FAIL(-2),
    NETWORK_BUSY(-3)
}
