package imeconfig

/** The key sounds of the input method's config, under the name of the set it belongs to. */
class SoundKeyMap(val name: String) {
    companion object {
        const val DEFAULT = "default"
    }
}
