package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.CheckBoxPreference

/**
 * A settings check box, such as the switch of an installed keyboard language. A click on its box
 * toggles it only while both flags are set (both are by default); the click handler stores the
 * value and tells the listeners itself.
 */
class CustomCheckBoxPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CheckBoxPreference(context, attrs) {
    var isToggleEnabled = true

    var isCheckboxClickable = true

    public override fun persistBoolean(value: Boolean): Boolean = super.persistBoolean(value)

    public override fun notifyChanged() = super.notifyChanged()
}
