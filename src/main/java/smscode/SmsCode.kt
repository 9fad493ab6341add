package smscode

/** A verification code from a message, the time the message came, its sender and its id. */
data class SmsCode(
    val code: String? = null,
    val latestTime: Long = 0L,
    val senderName: String? = null,
    val messageId: String? = null,
) {
    fun getTimestamp(): Long = latestTime
}
