package app.util2

import android.content.Context

/** The context that the keyboard keeps its data through (device-protected while locked). */
class ImeContextHolder {
    companion object {
        private val INSTANCE = ImeContextHolder()

        @JvmStatic
        fun getInstance(): ImeContextHolder = INSTANCE
    }

    @Volatile
    var context: Context? = null
}
