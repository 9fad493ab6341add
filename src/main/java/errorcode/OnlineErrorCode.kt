package errorcode

/** Result codes of the online AI model: success, and the penalty that stops requests for a while. */
enum class OnlineErrorCode(private val code: Int) {
    Success(0),
    PunishA(30001);

    fun getCode(): Int = code
}
