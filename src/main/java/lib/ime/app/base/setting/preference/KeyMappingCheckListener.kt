package lib.ime.app.base.setting.preference

import android.widget.BbkMoveBoolButton
import com.vivo.ai.ime.setting.preference.ShuangpinRadioGroupPreference
import lib.ime.app.base.setting.PrefsUtils

/** The key-mapping tips switch of [preference]: stored as keyMappingTipsSwitch, 1 on and 0 off. */
class KeyMappingCheckListener(private val preference: ShuangpinRadioGroupPreference) :
    BbkMoveBoolButton.OnBBKCheckedChangeListener {
    override fun onCheckedChanged(button: BbkMoveBoolButton, isChecked: Boolean) {
        PrefsUtils.putInt("keyMappingTipsSwitch", if (isChecked) 1 else 0)
    }
}
