package com.vivo.ai.ime.setting.preference

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache

/**
 * The keyboard mode dialog's rows: the standard row and the raised row (with the bottom tool bar,
 * stored as "openBottomToolbar"). The fields are assigned from outside before bindView; exactly
 * one check box is checked.
 */
class KeyboardModeClickListener : View.OnClickListener {
    var standLayout: LinearLayout? = null
    var raiseLayout: LinearLayout? = null
    var standCheckBox: CompoundButton? = null
    var raiseCheckBox: CompoundButton? = null
    var standImageView: ImageView? = null
    var raiseImageView: ImageView? = null

    var callback: View.OnClickListener? = null

    /** Shows the stored mode on the check boxes; does nothing while either box is unset. */
    fun bindView(v: View) {
        val stand = standCheckBox ?: return
        val raise = raiseCheckBox ?: return
        val raised = SettingCache.getBooleanValue("openBottomToolbar")
        stand.isChecked = !raised
        raise.isChecked = raised
    }

    /** The mode is stored first, so the callback sees the new value; then the boxes follow it. */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.kb_mode_stand -> SettingCache.setBooleanValue("openBottomToolbar", false)
            R.id.kb_style_raise -> SettingCache.setBooleanValue("openBottomToolbar", true)
        }
        callback?.onClick(v)
        bindView(v)
    }
}
