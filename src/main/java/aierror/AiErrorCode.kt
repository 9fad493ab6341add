package aierror

/** The result codes of an AI creation request. */
enum class AiErrorCode(val code: Int) {
    Success(0)
}
