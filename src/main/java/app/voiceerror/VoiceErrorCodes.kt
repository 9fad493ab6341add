package app.voiceerror

/**
 * Recognition errors that mean the network did not answer: the time-outs (30201, 30205) that the
 * voice result report counts as overtime. They get the offline model's network-error dialog.
 */
object VoiceErrorCodes {
    private val networkErrors = setOf(30201, 30205)

    @JvmStatic
    fun contains(errorCode: Int): Boolean = errorCode in networkErrors
}
