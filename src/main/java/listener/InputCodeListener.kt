package listener

/**
 * Told by the input engine when the input code (the letters or strokes typed so far) changes.
 */
interface InputCodeListener {
    fun onInputCodeChanged(code: String)
}
