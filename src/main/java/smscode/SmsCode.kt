package smscode

/** A verification code from a message, and the time the message came. */
data class SmsCode(val code: String? = null, val latestTime: Long = 0L) {
    fun getTimestamp(): Long = latestTime
}
