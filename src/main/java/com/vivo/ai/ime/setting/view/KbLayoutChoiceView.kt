/*
 * Shows two mutually exclusive keyboard-layout rows, default and tradition, each with a radio
 * button and its row, kept in step with the isQwertyImit config flag. The constructor inflates the
 * layout, makes this view the click listener for all four views, marks the row that matches the
 * stored flag and sets accessibility delegates. A click on either part of a row updates both rows,
 * writes the new flag through SplitBarDimens, notifies ConfigHolder, logs statistics and schedules
 * a layout refresh.
 */
package com.vivo.ai.ime.setting.view

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.vcodeless.PluginAgent
import util.AccessibilityUtils
import com.vivo.ai.ime.util.Logger
import common.ime.module.core.service.api.accessibility.AccessibilityHelper
import common.ime.module.core.service.api.setting.config.ConfigHolder
import common.ime.module.core.service.api.setting.config.SplitBarDimens
import common.ime.module.core.ui.task.LayoutRefreshTask

class KbLayoutChoiceView: LinearLayout, View.OnClickListener {
    companion object {
        var sInstance: com.vivo.ai.ime.setting.view.KbLayoutChoiceView?=null

        var sCallback:(()->Unit)? = null
    }
    
    var dialog: AlertDialog? = null

    val defaultCheckBox: RadioButton
    val defaultLayout: LinearLayout

    val traditionCheckBox: RadioButton
    val traditionLayout: LinearLayout

    /**
     * Holds the flag as read at construction. Clicks change the views and the stored config but
     * never this field.
     */
    val classicMode: Boolean

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_kb_layout_mode, this)

        this.defaultCheckBox = findViewById(R.id.kb_layout_default_check_box)
        this.defaultCheckBox.setOnClickListener(this)
        this.defaultLayout = findViewById(R.id.kb_layout_mode_default)
        this.defaultLayout.setOnClickListener(this)

        this.traditionCheckBox = findViewById(R.id.kb_layout_mode_tradition_check_box)
        this.traditionCheckBox.setOnClickListener(this)
        this.traditionLayout = findViewById(R.id.kb_layout_mode_tradition)
        this.traditionLayout.setOnClickListener(this)

        // Read only once, at construction, to set the initial rows.
        classicMode = ConfigHolder.instance.config.isQwertyImit
        setKbLayoutStyle(classicMode)

        // Reports the default row as checkable only while the tradition button is checked, and the
        // tradition delegate does the inverse. Both read the button state each time the node info
        // is built, so they follow later clicks.
        var accDefault = object: AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = traditionCheckBox.isChecked
            }
        }
        var accTradition = object: AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = !traditionCheckBox.isChecked
            }
        }
        ViewCompat.setAccessibilityDelegate(defaultLayout, accDefault)
        ViewCompat.setAccessibilityDelegate(traditionLayout, accTradition)
        // Both rows get the same description text, built with an empty first argument.
        var msg = context.getString(UiR.string.desc_select)
        AccessibilityUtils.bindDescription(AccessibilityHelper.instance!!.getInstance().build("", msg), defaultLayout)
        AccessibilityUtils.bindDescription(AccessibilityHelper.instance!!.getInstance().build("", msg), traditionLayout)

    }

    /**
     * Sets all four views together so exactly one row is checked and selected. Passing true picks
     * the tradition row.
     */
    private fun setKbLayoutStyle(isClassicMode: Boolean) {
        if (isClassicMode) {
            defaultCheckBox.isChecked = false
            defaultLayout.isSelected = false
            traditionCheckBox.isChecked = true
            traditionLayout.isSelected = true
        } else {
            defaultCheckBox.isChecked = true
            defaultLayout.isSelected = true
            traditionCheckBox.isChecked = false
            traditionLayout.isSelected = false
        }
    }

    /**
     * Clears the reference only when the dialog is showing, so a dialog that is not showing stays
     * referenced.
     */
    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
        }
    }

    fun logLayoutCount(type: Int){
        // Report the layout statistics event
        PluginAgent.aop("KbLayoutChoiceView", "10213", null, this, arrayOf<Any>(type))
        Logger.log("KbLayoutChoiceView", "kbLayoutCount type:$type")
    }

    /**
     * The radio button and the row of a choice lead to the same branch. Each branch updates the
     * views before writing the config and calling changedMoreConfig.
     */
    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        var id = v?.id
        if (id == R.id.kb_layout_default_check_box || id == R.id.kb_layout_mode_default) {
            setKbLayoutStyle(false)
            SplitBarDimens.setClassicLayout(false)
            ConfigHolder.instance.changedMoreConfig()
            logLayoutCount(3)
        } else if (id == R.id.kb_layout_mode_tradition_check_box || id == R.id.kb_layout_mode_tradition) {
            setKbLayoutStyle(true)
            SplitBarDimens.setClassicLayout(true)
            ConfigHolder.instance.changedMoreConfig()
            logLayoutCount(4)
        }

        // Runs for every click. A choice logs its own type (3 for default, 4 for tradition) and
        // then type 2, while a click on any other id logs only 2.
        logLayoutCount(2)
        // The refresh runs 200 ms later on this view's handler, not at once.
        this.postDelayed(LayoutRefreshTask(this),200)
    }
}
