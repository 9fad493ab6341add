/*
 * Keeps a two-way keyboard layout choice, standard or separate, in sync between the cached boolean
 * "separateKBSwitch", two check buttons and the hover descriptions of two layouts. Callers assign
 * the public view fields first and then call bindView. onClick stores the value for the tapped id,
 * forwards the click to callback, then refreshes. refreshSwitches returns early until both check
 * buttons are set. updateSelectionState needs standLayout, separateLayout and
 * HoverConfigHolder.instance to be non-null, or the !! throws.
 */
package com.vivo.ai.ime.setting.preference

import accessibility.hover.HoverConfigHolder
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache

class KeyboardLayoutOptionsListener : View.OnClickListener {
    var standLayout: LinearLayout? = null
    var separateLayout: LinearLayout? = null

    var standImageView: ImageView? = null
    var raiseImageView: ImageView? = null

    var callback: View.OnClickListener? = null

    // 公开属性供外部初始化赋值
    var standCheckBox: CompoundButton? = null
    var raiseCheckBox: CompoundButton? = null

    fun updateSelectionState(v: View, isStandSelected: Boolean) {
        val select = v.context.getString(R.string.accessibility_select)
        val selected = v.context.getString(R.string.accessibility_selected)
        val unselected = v.context.getString(R.string.accessibility_unselected)

        // 获取方案名还是拼接在字符串后方
        val standName = v.context.getString(R.string.keyboard_land_stand)
        val separateName = v.context.getString(R.string.keyboard_land_separate)

        // Each layout gets its state word followed by its name, with the select string as a second
        // argument. For example, with stand selected, standLayout gets "<selected> <stand name>"
        // and separateLayout gets "<unselected> <separate name>".
        if (isStandSelected) {
            HoverConfigHolder.instance!!.cache.describe(
                "$selected $standName", select
            ).bindHoverListener(standLayout!!, null)
            HoverConfigHolder.instance!!.cache.describe(
                "$unselected $separateName", select
            ).bindHoverListener(separateLayout!!, null)
        } else {
            HoverConfigHolder.instance!!.cache.describe(
                "$unselected $standName", select
            ).bindHoverListener(standLayout!!, null)

            HoverConfigHolder.instance!!.cache.describe(
                "$selected $separateName", select
            ).bindHoverListener(separateLayout!!, null)
        }
    }

    fun refreshSwitches(v: View) {
        val standSwitch = standCheckBox ?: return
        val separateSwitch = raiseCheckBox ?: return
        // A stored true means separate, so true unchecks stand and checks separate. Both switches
        // are always set, so exactly one ends up checked.
        if (SettingCache.getBooleanValue("separateKBSwitch")) {
            standSwitch.isChecked = false
            separateSwitch.isChecked = true
            updateSelectionState(v, false)
        } else {
            standSwitch.isChecked = true
            separateSwitch.isChecked = false
            updateSelectionState(v, true)
        }
    }

    /** Shows the stored choice on the dialog's views once they are all assigned. */
    fun bindView(v: View) = refreshSwitches(v)

    override fun onClick(v: View) {
        when (v.id) {
            R.id.kb_land_stand -> {
                SettingCache.setBooleanValue("separateKBSwitch", false)
            }

            R.id.kb_land_separate -> {
                SettingCache.setBooleanValue("separateKBSwitch", true)
            }
        }
        // The callback runs after the value is written, so it can read the new choice, and the
        // refresh comes last. Clicks on other ids skip the write but still forward and refresh.
        callback?.onClick(v)
        refreshSwitches(v)  // 复用统一刷新逻辑
    }
}
