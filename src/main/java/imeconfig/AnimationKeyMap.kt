package imeconfig

/** The key animations of the input method's config, under the name of the set it belongs to. */
class AnimationKeyMap(val name: String) {
    companion object {
        const val DEFAULT = "default"
    }
}
