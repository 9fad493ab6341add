/*
 * Holds the text colors, typeface and background images for drawing an item, starting from setting
 * defaults that apply overwrites from a skin style attribute. apply uses the provider's attribute,
 * or falls back to loading the named local normal style. If neither exists, every field is left
 * unchanged.
 */
package ime.skin

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import app.engine.vivo.CompositeHelper
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import ime.background.SkinComponentProvider
import ime.background.TextResource
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools
import assets.AssetLoader
import skincore.SkinStyle

class SkinStyleLoader : TextResource.TextResourceBase() {

    var textColor = AssetLoader.instance.getColorRes(R.color.setting_item_text_color)
    var textColorPressed = AssetLoader.instance.getColorRes(com.vivo.vinput.common_base.R.color.color_theme)
    var typeface: Typeface = LogTools.getSkbTypeface()
    var fontFamily: String? = null

    var keepBackground = false
    var backgroundImage: Drawable? = null
    var backgroundImageSelected: Drawable? = null
    var style: SkinStyle? = null
    var loaded = false

    override fun apply(id: String?, provider: SkinComponentProvider) {
        val attribute = provider.getStyleAttribute() ?: CompositeHelper.loadStyleAttribute(
            SkinManager,
            "Local_Skin_Normal"
        ) ?: return
        textColor = attribute.getmTextColor()
        textColorPressed = attribute.getmTextColorPress()
        val loader = AssetLoader.instance
        // If the font path fails to load, the default keyboard typeface is used rather than the
        // previous one.
        typeface = loader.loadTypeface(attribute.getFontFamilyPath()) ?: LogTools.getSkbTypeface()
        val newImg = loader.loadDrawable(attribute.getBackgroundImagePath())
        val newImgSelcted = loader.loadDrawable(attribute.getBackgroundImageSelectedPath())
        // Both images are replaced together or not at all, so the normal and selected images never
        // come from two different styles.
        if (newImg != null && newImgSelcted != null) {
            backgroundImage = newImg
            backgroundImageSelected = newImgSelcted
        }
    }
}
