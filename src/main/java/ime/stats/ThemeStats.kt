/*
 * Gathers the current skin kind, axis layout, sound level and vibration level, and sends them as
 * one analytics event with the page type the caller gives. getSkinType and mapAxisType turn
 * SkinManager values into small report codes. reportThemeStats then puts these five values into a
 * map that keeps insertion order. Holder lazily creates one shared ThemeStats by double-checked
 * locking on the volatile instance field.
 */
package ime.stats

import app.util3.ImeUtils
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths

class ThemeStats {
    /** Called before a theme report is gathered; ThemeStats keeps no values between reports. */
    fun reset() {
    }

    companion object {
        @Volatile
        var instance: ThemeStats? = null

        val holder = Holder()

        /**
         * Maps the nine known axis codes to 1 through 9, so 202 becomes 2; any other code gives 0.
         */
        fun mapAxisType(axisType: Int): Int {
            return when (axisType) {
                100 -> 1
                101 -> 4
                102 -> 7
                200 -> 5
                201 -> 8
                202 -> 2
                300 -> 3
                301 -> 6
                302 -> 9
                else -> 0
            }
        }

        /**
         * Default and dark themes give 1 before the path is looked at. Otherwise, when
         * ImeUtils.isNexIme holds, a local path starting with skin/flat, skin/simulant or
         * skin/shirt gives 2. Built-in paths give 4, downloaded custom themes give 5, downloaded
         * I-themes give 3, and anything else gives 1.
         */
        fun getSkinType(skinKey: String?): Int {
            var type = 1
            if (SkinManager.getInstance()
                    .isDefaultTheme() || SkinManager.getInstance().isDarkTheme()
            ) {
                return type
            }

            if (ImeUtils.isNexIme() && SkinSoundPaths.isLocalSkinPath(skinKey)) {
                if (skinKey!!.startsWith("skin/flat") || skinKey.startsWith("skin/simulant") || skinKey.startsWith(
                        "skin/shirt"
                    )
                ) {
                    return 2
                }
            }

            if (SkinSoundPaths.isBuiltInSkinPath(skinKey)) {
                type = 4
            } else if (SkinSoundPaths.isDownloadedSkinPath(skinKey)) {
                if (SkinManager.getInstance().isCustomTheme()) {
                    type = 5
                } else if (SkinManager.getInstance().isITheme()) {
                    type = 3
                }
            }
            return type
        }

        fun reportThemeStats(typeReport: Int) {
            val skinType = getSkinType(SkinManager.getInstance().getThemePath())
            val axisType = mapAxisType(SkinManager.getInstance().getAlexType())
            val soundLevel = SkinManager.getInstance().readSoundVolume()
            val vibrateLevel = SkinManager.getInstance().readVibrator()
            val params = LinkedHashMap<String, String>()
            params["page_type"] = typeReport.toString()
            params["vo_lv"] = soundLevel.toString()
            params["vi_lv"] = vibrateLevel.toString()
            params["skin_type"] = skinType.toString()
            params["axis_type"] = axisType.toString()

            AnalysisReporter.getInstance()
                .report("10229", params)
        }
    }

    class Holder {
        val instance: ThemeStats
            get() {
                var localInstance = ThemeStats.instance
                // Reading the field again inside the lock stops two threads that both saw null
                // from each creating an instance.
                if (localInstance == null) {
                    synchronized(this) {
                        localInstance = ThemeStats.instance
                        if (localInstance == null) {
                            localInstance = ThemeStats()
                            ThemeStats.instance = localInstance
                        }
                    }
                }
                return localInstance!!
            }
    }
}
