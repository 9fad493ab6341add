package errorcode

/** Result codes of the on-device AI model: the moderation black-list penalty. */
enum class LocalErrorCode(private val code: Int) {
    ModerationPunishBlackListAError(40005);

    fun getCode(): Int = code
}
