package smscode

/** Told of each verification code that arrives. */
fun interface SmsCodeListener {
    fun onResult(smsCode: SmsCode)
}
