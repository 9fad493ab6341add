package imeconfig

/** The fonts of the input method's config, under the name of the set it belongs to. */
class FontRegistry(val name: String) {
    companion object {
        const val DEFAULT = "default"
    }
}
