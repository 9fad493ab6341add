package com.vivo.ai.ime.module.api.skin.attribute.theme

import android.graphics.PointF
import org.json.JSONObject

/**
 * The current theme as the skin engine parsed it: its description and version, its id and type,
 * whether keys show small letters, and a mechanical theme's key switch type (alex type) with its
 * own and its plain keyboard's volume and vibration.
 */
class ThemeInfo(
    private val mThemeInfo: String? = null,
    private val mThemeVersion: String? = null,
    private val mThemeId: String = "0",
    private val mThemeType: String? = null,
    private val mThemeShowSmallLetter: Int = 0,
    private val mSkinAlextype: Int = 0,
    private val mSkinVolume: Int = 0,
    private val mSkinVibration: Int = 0,
    private val mSkinDefaultVolume: Int = 0,
    private val mSkinDefaultVibration: Int = 0,
    private val mThemePreview: String? = null,
    private val mSupportDrawBg: Boolean = false,
    private val mSupportBuildIn: Boolean = false,
    private val mNeedAdjust: Boolean = false,
    private val mFixBounds: PointF = PointF()
) {
    /** Whether the theme draws the keyboard background itself, ships inside the app, asks for key size adjustment. */
    fun supportDrawBg(): Boolean = mSupportDrawBg

    fun supportBuildIn(): Boolean = mSupportBuildIn

    fun isNeedAdjust(): Boolean = mNeedAdjust

    /** The fixed size that the theme's images are drawn at; zero when none. */
    fun fixBoundsSize(): PointF = mFixBounds

    fun getmThemeInfo(): String? = mThemeInfo

    fun getmThemeVersion(): String? = mThemeVersion

    fun getmThemeId(): String = mThemeId

    fun getmThemeType(): String? = mThemeType

    fun getmThemeShowSmallLetter(): Int = mThemeShowSmallLetter

    fun getmSkinAlextype(): Int = mSkinAlextype

    fun getmSkinVolume(): Int = mSkinVolume

    fun getmSkinVibration(): Int = mSkinVibration

    fun getmSkinDefaultVolume(): Int = mSkinDefaultVolume

    fun getmSkinDefaultVibration(): Int = mSkinDefaultVibration

    fun getmThemePreview(): String? = mThemePreview

    companion object {
        /** Reads the "theme_info" object of a theme's theme_info.json. */
        @JvmStatic
        fun fromJson(json: JSONObject) = ThemeInfo(
            json.optString("theme_info"), json.optString("which_version"), json.optString("theme_id", "0"),
            json.optString("theme_type"), json.optInt("show_small_letter"), json.optInt("skin_alextype"),
            json.optInt("skin_volume"), json.optInt("skin_vibration"), json.optInt("skin_default_volume"),
            json.optInt("skin_default_vibration"), json.optString("theme_preview"),
            json.optBoolean("support_draw_bg"), json.optBoolean("support_build_in"), json.optBoolean("need_adjust"),
            PointF(json.optDouble("fix_bounds_width", 0.0).toFloat(), json.optDouble("fix_bounds_height", 0.0).toFloat())
        )
    }
}
