package app.util2

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/** Follows the system's free-form (floating window) setting. */
object FreeformUtils {
    private const val KEY = "smartmultiwindow_freeform"

    /** Told when the free-form setting changes. */
    open class FreeformCallback {
        open fun onFreeformChanged(enabled: Boolean) {}
    }

    @JvmStatic
    fun isFreeformEnabled(context: Context): Boolean = Settings.System.getInt(context.contentResolver, KEY, 0) == 1

    /** Calls callback on the main thread whenever the setting changes. */
    @JvmStatic
    fun registerFreeformCallback(context: Context, callback: FreeformCallback) {
        context.contentResolver.registerContentObserver(
            Settings.System.getUriFor(KEY), false,
            object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    callback.onFreeformChanged(isFreeformEnabled(context))
                }
            })
    }
}
