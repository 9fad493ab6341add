package com.vivo.ai.ime.module.api.skin

/**
 * The key feedback of a keyboard type (alex type, 0 for the plain keyboard, others for the
 * mechanical key switches): its sound volume (0..10) and vibration level. Saved as JSON per theme
 * and type by the skin engine.
 */
data class AlexMark(var alexType: Int = 0, var volume: Int = 0, var vibration: Int = 0) {
    companion object {
        /** The middle levels of the volume and vibration bars. */
        private const val DEFAULT_VOLUME = 5
        private const val DEFAULT_VIBRATION = 3

        /** Gives a plain theme's mark the default volume and vibration. */
        @JvmStatic
        fun applyDefault(mark: AlexMark) {
            mark.volume = DEFAULT_VOLUME
            mark.vibration = DEFAULT_VIBRATION
        }

        /**
         * The feedback that the theme at [themePath] comes with: a mechanical theme's own type,
         * volume and vibration (from the current theme's info), else type 0 at the defaults.
         */
        @JvmStatic
        fun parse(themePath: String?): AlexMark {
            val mark = AlexMark()
            val info = SkinManager.getCurrentThemeInfo()
            if (SkinSoundPaths.isMachinePath(themePath) && info != null) {
                mark.alexType = info.getmSkinAlextype()
                mark.volume = info.getmSkinVolume()
                mark.vibration = info.getmSkinVibration()
            } else {
                applyDefault(mark)
            }
            return mark
        }

        @JvmStatic
        fun getDefault(themePath: String?): AlexMark = parse(themePath)
    }
}
