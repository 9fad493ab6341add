/*
 * ImeSettings is one lazily created instance that inherits all the key-based getters and setters
 * of ChineseAssociateConfig. The companion's functions and properties, the self-returning
 * properties and the nested holder objects all hand back Companion.instance, so every access path
 * reaches that same object and shares its state. secureMode forwards to the inherited secure-mode
 * methods. setActiveTheme splits the mechanical-skin state between SettingCache and the key-value
 * store.
 */
package com.vivo.ai.ime.setting

/**
 * The settings of the input method as the features read them. The nested holders all lead to the
 * one instance.
 */
class ImeSettings private constructor() : ChineseAssociateConfig() {
    companion object {
        /**
         * The JVM name keeps this getter from clashing with the static getInstance() below, which
         * would otherwise compile to the same signature.
         */
        @get:JvmName("instance")
        val instance: ImeSettings by lazy { ImeSettings() }

        @JvmStatic
        fun getInstance(): ImeSettings = instance

        @JvmStatic
        fun getChineseAssociateConfig(): com.vivo.ai.ime.setting.ChineseAssociateConfig = instance

        /** The settings under the names that the secure mode's callers use. */
        val settingService: ImeSettings
            get() = instance
        val module: ImeSettings
            get() = instance
        val settings: ImeSettings
            get() = instance
        val settingsStore: ImeSettings
            get() = instance

        @JvmStatic
        fun getPreferences(): ImeSettings = instance

        object Holder {
            val instance: ImeSettings
                get() = Companion.instance
            val INSTANCE: ImeSettings
                get() = Companion.instance
        }
    }

    @get:JvmName("chineseAssociateConfigValue")
    val chineseAssociateConfig: com.vivo.ai.ime.setting.ChineseAssociateConfig
        get() = this

    val settingStore: ImeSettings
        get() = this

    val settings: ImeSettings
        get() = this

    /** The secure mode (1 online, 0 local) as a property. */
    var secureMode: Int
        /**
         * The JVM names avoid a clash with the inherited getSecureMode() and setSecureMode(Int),
         * which the default accessor names would duplicate.
         */
        @JvmName("secureModeValue") get() = getSecureMode()
        @JvmName("secureModeUpdate") set(value) = setSecureMode(value)

    /** The open mechanical-skin settings screen, set while it is shown and cleared when it goes. */
    var mechanicalSettingReference: java.lang.ref.WeakReference<*>? = null

    /** Keeps whether the skin applied on the mechanical-skin screen is a mechanical one, and its type. */
    fun setActiveTheme(isMechanical: Boolean, skinType: String) {
        // The flag goes through SettingCache, so its permission and remote-config rules apply to
        // it.
        setBooleanValue("mechanical_skin_active", isMechanical)
        // The skin type is written directly to the key-value store and bypasses SettingCache's
        // caching.
        app.storage.MmkvStore.instance.putString("mechanical_skin_type", skinType)
    }

    object Holder {
        val instance: ImeSettings
            get() = Companion.instance

        object Singleton {
            val instance: ImeSettings
                get() = Companion.instance
        }
    }

    object InstanceHolder {
        val instance: ImeSettings
            get() = Companion.instance
    }

    object Provider {
        object Holder {
            val instance: ImeSettings
                get() = Companion.instance
        }
    }

    object Api {
        object Holder {
            val instance: ImeSettings
                get() = Companion.instance
        }
    }

    object Preferences {
        object Holder {
            val instance: ImeSettings
                get() = Companion.instance
        }
    }

    object Factory {
        object Holder {
            val instance: ImeSettings
                get() = Companion.instance
        }
    }

    object Accessor {
        object Holder {
            val instance: ImeSettings
                get() = Companion.instance
        }
    }

    /**
     * Naming this object ChineseAssociateConfig hides the superclass name within ImeSettings, so
     * references to that type here must be fully qualified.
     */
    object ChineseAssociateConfig {
        object Holder {
            val instance: ImeSettings
                get() = Companion.instance
        }
    }

    object Store {
        val Config: ImeSettings
            get() = Companion.instance

        object Holder {
            val chineseAssociateConfig: ImeSettings
                get() = Companion.instance
        }
    }

    object Config {
        val Association: ImeSettings
            get() = Companion.instance
    }

    object Voice {
        object VoiceAssociateConfig {
            val INSTANCE: ImeSettings
                get() = Companion.instance
        }
    }

    object SettingsApiGroup {
        object SettingsApiHolder {
            val ChineseAssociateConfig: ImeSettings
                get() = Companion.instance
        }
    }

    object ApiGroup {
        object SettingApiHolder {
            val instance: ImeSettings
                get() = Companion.instance
        }
    }

    object ConfigHolder {
        object SettingHolder {
            val instance: ImeSettings
                get() = Companion.instance
        }
    }

    object SettingApiGroup {
        object SettingApiHolder {
            fun getSettingApi(): ImeSettings = Companion.instance
        }
    }
}
