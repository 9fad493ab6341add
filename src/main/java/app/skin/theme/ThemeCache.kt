package app.skin.theme

import androidx.collection.ArrayMap

import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse

class ThemeCache {

    class Holder {
        /**
         * INSTANCE is built when Holder is first accessed, not when ThemeCache loads.
         */
        companion object {
            @JvmField
            val INSTANCE: ThemeCache = ThemeCache()
        }
    }

    companion object {
        // Returns the parse only when it carries at least one style.
        @JvmStatic
        fun filterValid(parse: ThemeParse?): ThemeParse? {
            return if (parse?.totalStyleMap?.isNotEmpty() == true) {
                parse
            } else {
                null
            }
        }
    }

    @JvmField
    val parseCache: ArrayMap<Int, ThemeParse> = ArrayMap()

    /**
     * Stays -1 until an index is assigned.
     */
    @JvmField
    var currentIndex: Int = -1
}
