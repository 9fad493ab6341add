/*
 * Groups three nullable symbol strings with one setter each and a reset that nulls all three
 * together.
 */
package app.input.state

class SymbolState {
    @JvmField
    var primary: String? = null

    @JvmField
    var secondary: String? = null

    @JvmField
    var tertiary: String? = null

    fun reset() {
        primary = null
        secondary = null
        tertiary = null
    }

    fun setSecondary(value: String?) {
        secondary = value
    }

    fun setPrimary(value: String?) {
        primary = value
    }

    fun setTertiary(value: String?) {
        tertiary = value
    }

    companion object {
        /**
         * DEFAULT is one shared instance, so a setter or reset called on it is seen by every
         * caller that reads it.
         */
        @JvmField
        val DEFAULT = SymbolState()
    }

}
