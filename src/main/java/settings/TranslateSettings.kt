package settings

import storage.KvStoreProvider

/** The translate switch (typed text is translated), kept as 1 or 0 under "translate_mode_is_on". */
class TranslateSettings private constructor() {
    fun getTranslateSwitch(): Boolean = KvStoreProvider.instance.mmkv.h(0, "translate_mode_is_on") == 1

    fun setTranslateSwitch(on: Boolean) = KvStoreProvider.instance.putInt(if (on) 1 else 0, "translate_mode_is_on")

    companion object {
        @JvmStatic
        val instance = TranslateSettings()
    }
}
