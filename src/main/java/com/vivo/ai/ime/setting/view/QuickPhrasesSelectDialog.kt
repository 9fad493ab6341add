/*
 * Builds the content view for a quick-phrase action popup, with the phrase text as its title plus
 * delete, check and edit entries, each described to accessibility services as a button. Which
 * entries show depends on the state argument, and each entry's click goes to a listener built
 * around this view. A single instance can be kept in the companion field, and dismissDialog closes
 * the attached AlertDialog and drops that reference.
 */
package com.vivo.ai.ime.setting.view

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.setting.R
import util.AccessibilityUtils
import core.ime.lib.common.setting.listener.CheckClickListener
import core.ime.lib.common.setting.listener.DeleteClickListener
import core.ime.lib.common.setting.listener.EditClickListener

class QuickPhrasesSelectDialog(
    context: Context,
    var content: String,
    var lock: Boolean,
    state: Int,
    var callback: Callback2
) : LinearLayout(context) {

    var alertDialog: AlertDialog? = null

    /**
     * Actions a caller handles: deleting, editing and changing the lock of the phrase.
     */
    interface Callback2 {
        fun onDelete()
        fun onEdit()
        fun onLockChanged(locked: Boolean)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.quick_phrases_select_dialog, this, true)
        val viewTitle = findViewById<TextView>(R.id.view_title)
        val layoutDelete = findViewById<LinearLayout>(R.id.layout_delete)
        val layoutCheck = findViewById<LinearLayout>(R.id.layout_check)
        val layoutEdit = findViewById<LinearLayout>(R.id.layout_edit)
        viewTitle.text = content

        // State 0 shows delete and edit. Any other value, such as 1, hides them as INVISIBLE, so
        // they still take up their space in the layout.
        when (state) {
            0 -> {
                layoutDelete?.visibility = View.VISIBLE
                layoutEdit?.visibility = View.VISIBLE
            }
            else -> {
                layoutDelete?.visibility = View.INVISIBLE
                layoutEdit?.visibility = View.INVISIBLE
            }
        }
        ViewCompat.setAccessibilityDelegate(layoutDelete,object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setClassName(Button::class.java.name)
                info.contentDescription =
                    context.getString(R.string.clipboard_delete)
            }
        })
        layoutDelete.setOnClickListener(DeleteClickListener(this))
        // The check entry is announced as disabled and has its click action removed, so
        // accessibility services offer no tap on it.
        ViewCompat.setAccessibilityDelegate(layoutCheck,object :AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isEnabled = false
                info.className = Button::class.java.name
                info.contentDescription =
                    context.getString(R.string.clipboard_check)
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        })
        layoutCheck.setOnClickListener(CheckClickListener(this))

        ViewCompat.setAccessibilityDelegate(layoutEdit,object : AccessibilityDelegateCompat(){
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = Button::class.java.name
                info.contentDescription =
                    context.getString(R.string.edit_phrases_dialog)
            }
        })
        layoutEdit.setOnClickListener(EditClickListener(this))
        // With accessibility on, the check entry is dimmed to half opacity and disabled. Otherwise
        // only the opacity is reset, and its enabled state stays as inflated.
        if (AccessibilityUtils.isEnabled(context)) {
            layoutCheck.alpha = 0.5f
            layoutCheck.isEnabled = false
        } else {
            layoutCheck.alpha = 1.0f
        }
    }

    /*
     * Dismisses the dialog if it is showing and clears the current instance.
     */
    fun dismissDialog() {
        // A null or hidden dialog is skipped, but the shared reference is cleared either way.
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
        current = null
    }

    companion object {
        /**
         * Shared across all instances. Within this class it is only ever cleared, by
         * dismissDialog.
         */
        var current: QuickPhrasesSelectDialog? = null
    }

}
