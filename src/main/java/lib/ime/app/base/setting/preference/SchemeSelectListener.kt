package lib.ime.app.base.setting.preference

import android.view.View
import com.vivo.ai.ime.setting.adapter.SchemeRecyclerAdapter
import com.vivo.ai.ime.setting.preference.ShuangpinRadioGroupPreference
import lib.ime.app.base.setting.PrefsUtils

/**
 * A shuangpin scheme picked in the list of [preference]: its id is stored as shuangpinVersion (the
 * value that getSelectedSchemeIndex reads back), and the preview shows the picked scheme's picture
 * where the preview is shown at all.
 */
class SchemeSelectListener(private val preference: ShuangpinRadioGroupPreference) :
    (SchemeRecyclerAdapter.SchemeItem) -> Unit {
    override fun invoke(scheme: SchemeRecyclerAdapter.SchemeItem) {
        PrefsUtils.putInt("shuangpinVersion", scheme.schemeId)
        val imageView = preference.mImageView ?: return
        if (scheme is ShuangpinRadioGroupPreference.ShuangpinScheme && imageView.visibility == View.VISIBLE) {
            imageView.setImageResource(scheme.iconRes)
        }
    }
}
