package config

import com.vivo.ai.ime.module.api.skin.SkinManager

/**
 * The configuration module as the skin pages read it: its [config] tells whether the skin in use
 * is a light one (the skin manager's light theme).
 */
class ConfigModule {

    /** The skin side of the configuration. */
    class Config {
        fun isLightSkin(): Boolean = SkinManager.getInstance().isLightTheme
    }

    @JvmField
    val config = Config()

    object ApiGroup {
        object ApiHolder {
            @JvmField
            val lazyInstance: Lazy<ConfigModule> = lazy { ConfigModule() }
        }
    }
}
