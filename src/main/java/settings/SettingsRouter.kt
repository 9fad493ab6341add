package settings

import android.content.Context
import android.content.Intent
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolActivity

/**
 * The intents that open settings screens from the keyboard.
 */
class SettingsRouter {
    /** Opens the custom symbol settings; the keyboard's context is no activity, so in a new task. */
    fun getCustomSymbolIntent(context: Context): Intent =
        Intent(context, CustomSymbolActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    companion object {
        @JvmField
        val INSTANCE = SettingsRouter()
    }
}
