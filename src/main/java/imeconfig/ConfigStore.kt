package imeconfig

/** The input method's config values, under the name of the set it belongs to. */
class ConfigStore(val name: String) {
    companion object {
        const val DEFAULT = "default"
    }
}
