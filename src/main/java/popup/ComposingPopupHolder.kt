package popup

/** The one composing popup, under the names that its callers reach it by. */
class ComposingPopupHolder {
    companion object {
        @JvmField
        val instance = ComposingPopup()

        @JvmField
        val INSTANCE = instance

        @JvmStatic
        val popup: ComposingPopup
            get() = instance

        @JvmStatic
        fun getInstance(): ComposingPopup = instance
    }
}
