package imekeys

/** The key codes of the input method's keys, under the name of the set it belongs to. */
class ImeKeyCodeMap(val name: String) {
    companion object {
        const val DEFAULT = "default"
    }
}
