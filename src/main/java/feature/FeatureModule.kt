package feature

import app.storage.MmkvStore

/**
 * The tool bar's features as one module, for the settings reset.
 */
class FeatureModule {

    /** Forgets which features were used, so every feature's red dot (FeatureSwitch) is on again. */
    fun restoreDefault() {
        MmkvStore.getInstance()?.remove(FeatureSwitch.KEY_USED)
    }

    companion object {
        @JvmStatic
        val instance = FeatureModule()
    }
}
