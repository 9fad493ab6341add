package app.aicreate

/**
 * Error codes that the client itself reports to the chat listener: TimeOut when no answer came
 * before the request's timer ran out (HTTP's request-timeout code).
 */
enum class ChatErrorCode(val code: Int) {
    TimeOut(408)
}
