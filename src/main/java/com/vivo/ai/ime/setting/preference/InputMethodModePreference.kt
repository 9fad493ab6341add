package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.vivo.ai.ime.ui.R

/**
 * The settings row that picks local or online input mode: the two rows of layout_inputmethod_mode,
 * brought up to date by updateState (after the network permission step).
 */
class InputMethodModePreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Preference(context, attrs) {
    /** The bound row's view (null before the first bind). */
    var contentView: View? = null
    private var isOnline = false
    private var isRowsEnabled = true

    init {
        layoutResource = R.layout.layout_inputmethod_mode
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        contentView = holder.itemView
        showState()
    }

    /** Online mode selected or not, and whether the two rows take touches. */
    fun updateState(online: Boolean, enabled: Boolean) {
        isOnline = online
        isRowsEnabled = enabled
        showState()
    }

    private fun showState() {
        val view = contentView ?: return
        view.findViewById<RadioButton>(R.id.input_method_local_check_box)?.isChecked = !isOnline
        view.findViewById<RadioButton>(R.id.input_method_online_check_box)?.isChecked = isOnline
        view.findViewById<View>(R.id.input_method_mode_local)?.apply { isSelected = !isOnline; isEnabled = isRowsEnabled }
        view.findViewById<View>(R.id.input_method_mode_online)?.apply { isSelected = isOnline; isEnabled = isRowsEnabled }
    }
}
