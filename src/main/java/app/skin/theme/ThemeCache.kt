package app.skin.theme

import androidx.collection.ArrayMap

import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse

class ThemeCache {

    class Holder {
        /**
         * instance is built when Holder is first accessed, not when ThemeCache loads.
         */
        companion object {
            @JvmField
            val instance: ThemeCache = ThemeCache()
        }
    }

    companion object {
        // Returns the parse only when it carries at least one style.
        @JvmStatic
        fun validate(parse: ThemeParse?): ThemeParse? {
            return if (parse?.totalStyleMap?.isNotEmpty() == true) {
                parse
            } else {
                null
            }
        }
    }

    @JvmField
    val cache: ArrayMap<Int, ThemeParse> = ArrayMap()

    /**
     * Stays -1 until an index is assigned.
     */
    @JvmField
    var cacheType: Int = -1
}
