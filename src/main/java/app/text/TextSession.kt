package app.text

/** The text session of the current input and its flag code (the cloud word version; null for none). */
class TextSession {
    var flag: String? = null

    companion object {
        private val instance = TextSession()

        @JvmStatic
        fun getInstance(): TextSession = instance
    }
}
