/*
 * Keeps two mutually exclusive switches, stand and raise, in step with the boolean setting
 * "openBottomToolbar" and gives their layouts accessibility hover labels. A click writes the
 * setting through SettingCache according to the view id, runs the optional extra listener, then
 * calls refreshModeSelection. That method reads the value back through PrefReader, checks exactly
 * one switch and calls announceModeSelection to relabel both layouts. All views must be assigned
 * before the first click, because the layouts are force-unwrapped.
 */
package com.vivo.ai.ime.setting.preference

import accessibility.hover.HoverConfigHolder
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import prefs.PrefReader

class ToolbarModePreference : View.OnClickListener {
    var standModeSwitch: CompoundButton? = null
    var standModeLayout: LinearLayout? = null
    var raiseModeSwitch: CompoundButton? = null
    var raiseModeLayout: LinearLayout? = null
    var standModeIcon: ImageView? = null
    var raiseModeIcon: ImageView? = null
    /** 额外的点击回调 */
    var extraClickListener: View.OnClickListener? = null

    /**
     * Both layouts are relabelled on every call, so the label from the previous selection is
     * always replaced; each label is a selected or unselected prefix plus the mode name, with the
     * select hint. It throws if HoverConfigHolder.instance or either layout is null.
     */
    fun announceModeSelection(view: View, isStandMode: Boolean) {
        val select = view.context.getString(R.string.accessibility_select)
        val selected = view.context.getString(R.string.accessibility_selected)
        val unselected = view.context.getString(R.string.accessibility_unselected)
        val raise = view.context.getString(R.string.keyboard_mode_raise)
        val stand = view.context.getString(R.string.keyboard_mode_stand)
        if (isStandMode) {
            HoverConfigHolder.instance!!.cache().createHoverConfig("$selected $stand", select).bind(standModeLayout!!, null)
            HoverConfigHolder.instance!!.cache().createHoverConfig("$unselected $raise", select).bind(raiseModeLayout!!, null)
        } else {
            HoverConfigHolder.instance!!.cache().createHoverConfig("$unselected $stand", select).bind(standModeLayout!!, null)
            HoverConfigHolder.instance!!.cache().createHoverConfig("$selected $raise", select).bind(raiseModeLayout!!, null)
        }
    }

    fun refreshModeSelection(view: View) {
        // Without both switches it returns early, so the hover labels are not updated either.
        if (standModeSwitch == null || raiseModeSwitch == null) {
            return
        }
        // true 为抬高模式，false 为标准模式
        val isRaised = PrefReader.readBoolean("openBottomToolbar", "getBooleanValue(...)")
        if (isRaised) {
            standModeSwitch?.isChecked = false
            raiseModeSwitch?.isChecked = true
            announceModeSelection(view, isStandMode = false)
        } else {
            standModeSwitch?.isChecked = true
            raiseModeSwitch?.isChecked = false
            announceModeSelection(view, isStandMode = true)
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.kb_mode_stand) {
            // Any id other than these two leaves the setting unchanged, but the extra listener
            // still runs and the views are still refreshed.
            SettingCache.setBoolean("openBottomToolbar", false)
        } else if (id == R.id.kb_style_raise) {
            SettingCache.setBoolean("openBottomToolbar", true)
        }
        // The extra listener runs after the setting is written and before the switches are
        // refreshed.
        extraClickListener?.onClick(v)
        refreshModeSelection(v)
    }
}
