/*
 * Settings view with two rows, used to choose between the default and the classic keyboard layout.
 * On construction it inflates its layout, sends clicks from both rows and both radio buttons to
 * onClick, and marks the row that matches the stored classic UI mode. A click updates the marks,
 * saves the choice, tells ImeViewManagerApi the config changed, reports it, and posts a delayed
 * LayoutClickTask. The companion holds a shared current instance and dismiss listener, and dialog
 * holds the Dialog the view is shown in.
 */
package com.vivo.ai.ime.keyboardswitch

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import accessibility.hover.HoverConfigHolder
import app.engine.vivo.CompositeHelper
import app.storage.MmkvStore
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.skin.view.SkinRadioButton
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.config2.ImeViewManagerApi
import layoutswitch.LayoutClickTask

/**
 * @Description： 软件键盘布局选择页面
 **/

class KbLayoutChoiceView(context: Context, attributeSet: AttributeSet?):
    LinearLayout(context, attributeSet), View.OnClickListener {

    companion object {
        var currentInstance: KbLayoutChoiceView? = null
        /**
         * The setter gets a different JVM name, because its default name setListener would clash
         * with the companion function setListener, which takes the same parameter type.
         */
        @set:JvmName("listenerValue")
        var listener: DialogInterface.OnDismissListener? = null
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
            this.listener = listener
        }

        /**
         * Alias of currentInstance; reading or writing either one uses the same field.
         */
        var instance: KbLayoutChoiceView?
            get() = currentInstance
            set(value) {
                currentInstance = value
            }

        fun setListener(listener: DialogInterface.OnDismissListener?) = setOnDismissListener(listener)
    }
    private val defaultLayoutItem: LinearLayout
    private val defaultCheckBox: SkinRadioButton
    private val traditionLayoutItem: LinearLayout
    private val traditionCheckBox: SkinRadioButton
    var dialog: Dialog? = null
    /**
     * Read once at construction. Later clicks change the stored setting and the marks, but not
     * this value.
     */
    private val classicMode = ImeViewManagerApi.getInstance().getConfig().isClassicUiMode
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_kb_layout_mode, this)
        defaultCheckBox = findViewById(R.id.kb_layout_default_check_box)
        defaultCheckBox.setOnClickListener(this)
        defaultLayoutItem = findViewById(R.id.kb_layout_mode_default)
        defaultLayoutItem.setOnClickListener(this)
        traditionCheckBox = findViewById(R.id.kb_layout_mode_tradition_check_box)
        traditionCheckBox.setOnClickListener(this)
        traditionLayoutItem = findViewById(R.id.kb_layout_mode_tradition)
        traditionLayoutItem.setOnClickListener(this)
        setKbLayoutStyle(classicMode)
        // Both accessibility delegates read the construction-time classicMode, so their checkable
        // flags do not follow a selection made later by a click.
        ViewCompat.setAccessibilityDelegate(defaultLayoutItem, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = classicMode
            }
        })
        ViewCompat.setAccessibilityDelegate(traditionLayoutItem, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = !classicMode
            }
        })

        // Both rows get the same hover description, with an empty first text.
        val desc = context.getString(UiR.string.desc_select)
        HoverConfigHolder.instance!!.cache
            .describe("", desc).applyTo(defaultLayoutItem, null)
        HoverConfigHolder.instance!!.cache
            .describe("", desc).applyTo(traditionLayoutItem, null)
    }

    /**
     * Keeps exactly one row marked. true checks and selects the tradition row and clears the
     * default row; false does the reverse.
     */
    private fun setKbLayoutStyle(isClassic: Boolean) {
        val classicLayout = traditionLayoutItem
        val classicCheck = traditionCheckBox
        val currentLayout = defaultLayoutItem
        val currentCheck = defaultCheckBox
        if (isClassic) {
            currentCheck.isChecked = false
            currentLayout.isSelected = false
            classicCheck.isChecked = true
            classicLayout.isSelected = true
        } else {
            currentCheck.isChecked = true
            currentLayout.isSelected = true
            classicCheck.isChecked = false
            classicLayout.isSelected = false
        }
    }

    /**
     * A radio button and its row share one branch, so tapping either gives the same result. For
     * example, tapping the default row saves false to inputmethodUiMode, then reports 3 and then
     * 2.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.kb_layout_default_check_box, R.id.kb_layout_mode_default -> {
                setKbLayoutStyle(false)
                MmkvStore.getInstance().putBoolean("inputmethodUiMode", false)
                ImeViewManagerApi.getInstance().changedMoreConfig()
                reportLayoutType(3)
            }
            R.id.kb_layout_mode_tradition_check_box, R.id.kb_layout_mode_tradition -> {
                setKbLayoutStyle(true)
                MmkvStore.getInstance().putBoolean("inputmethodUiMode", true)
                ImeViewManagerApi.getInstance().changedMoreConfig()
                reportLayoutType(4)
            }
        }
        // Runs for every click, including an id that matches neither branch, so type 2 is reported
        // even when nothing was saved.
        reportLayoutType(2)
        // Posted on this view with a 200 ms delay, after any new setting has already been saved
        // and the config change announced.
        postDelayed(LayoutClickTask(this, 0), 200L)
    }

    /**
     * Dismisses and forgets the dialog only while it is showing; a dialog that is set but not
     * showing keeps its reference.
     */
    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    /**
     * Sends the type to PluginAgent.aop together with this view, and to CompositeHelper.reportInt
     * with a log label.
     */
    fun reportLayoutType(type: Int) {
        PluginAgent.aop("KbLayoutChoiceView", "10213", null, this, arrayOf<Any>(type))
        CompositeHelper.reportInt(type, "kbLayoutCount type:", "KbLayoutChoiceView")
    }
}
