package lib.ime.app.base.setting.preference

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.util2.DeviceUtils
import com.vivo.ai.ime.setting.preference.ShuangpinRadioGroupPreference

/** Clips the scheme preview of [preference] to its bounds with 12 dp rounded corners. */
class PreviewOutlineProvider(private val preference: ShuangpinRadioGroupPreference) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val radius = DeviceUtils.dpToPx(view.context, 12f).toFloat()
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
