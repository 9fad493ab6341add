/*
 * Shows a single-choice dialog of three language pairs and stores the choice under
 * translate_language as a 1-based value. show() registers with DialogStateTracker and turns the
 * stored value (default 1) into the preselected 0-based index. It builds the dialog by ROM
 * version, wires back and cancel handling, refreshes stale talkback state, then shows it. Picking
 * an item runs onTypeClick, which persists the value, notifies the translate present and dismisses
 * after 150 ms. Closing through dismiss() or cancel reports onDismiss to the tracker.
 */
package com.vivo.ai.ime.ui.panel.view.translate.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.LinearLayout

import dialogapi.ShowableDialog

import storage.KvStoreProvider

import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.ui.R

import ui.dialog.DialogStateTracker
import ui.dialog.DialogWindowHelper

import app.util2.NavigationBarUtils

import translate.TranslateModule

import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder

class TranslateTypeSwitchDialog(context: Context) : LinearLayout(context), ShowableDialog {
    var dialog: Dialog? = null
    /**
     * Created on first use; used only for the delayed dismiss.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    companion object{
        /**
         * Holds the last chosen 1-based value; stays 0 until onTypeClick runs.
         */
        var currentLanguage = 0
        private const val ITEM_ZH_EN = 0
        private const val ITEM_ZH_JA = 1
        private const val ITEM_ZH_KO = 2
        /**
         * Cleared by the cancel listener; not assigned in this class.
         */
        var instance: TranslateTypeSwitchDialog? = null

        /**
         * Positions 0, 1, 2 become values 1, 2, 3. Any other position leaves currentLanguage as
         * is, but the change callback and the delayed dismiss still run.
         */
        fun onTypeClick(dialog: TranslateTypeSwitchDialog, which: Int) {
            when (which) {
                ITEM_ZH_EN -> currentLanguage = ITEM_ZH_EN + 1
                ITEM_ZH_JA -> currentLanguage = ITEM_ZH_JA + 1
                ITEM_ZH_KO -> currentLanguage = ITEM_ZH_KO + 1
            }
            when (currentLanguage) {
                // setPutInt takes the value first and the key second.
                ITEM_ZH_EN + 1 -> KvStoreProvider.setPutInt(ITEM_ZH_EN + 1, "translate_language")
                ITEM_ZH_JA + 1 -> KvStoreProvider.setPutInt(ITEM_ZH_JA + 1, "translate_language")
                ITEM_ZH_KO + 1 -> KvStoreProvider.setPutInt(ITEM_ZH_KO + 1, "translate_language")
            }

            TranslateModule.getTranslatePresent().onLanguageChanged()
            // The 150 ms delay runs the dismiss on the main thread.
            dialog.mainHandler.postDelayed({
                dialog.dismiss()
            }, 150)
        }
    }



    override fun show() {
        // Registers with DialogStateTracker. Both dismiss() and the cancel listener report onDismiss.
        DialogStateTracker.Holder.instance.onShow(this)

        val items = arrayOf<CharSequence>(
            resources.getString(R.string.zh_en),
            resources.getString(R.string.zh_ja),
            resources.getString(R.string.zh_ko)
        )

        // Stored 1, 2, 3 map to index 0, 1, 2; any other value falls back to index 0.
        val defaultIndex = KvStoreProvider.store.getPutInt(1, "translate_language")
        var index = 0
        when (defaultIndex) {
            ITEM_ZH_EN + 1 -> index = ITEM_ZH_EN
            ITEM_ZH_EN + 2 -> index = ITEM_ZH_JA
            ITEM_ZH_JA + 2 -> index = ITEM_ZH_KO
        }

        val rom = VRomVersionUtils.getMergedRomVersion(context)
        val builder = if (rom >= 13f) {
            k_2(context, -1)
        } else {
            AlertDialogBuilder(context, -1)
        }

        builder.u(R.string.select_language)
        builder.s(resources.getString(R.string.dialog_cancel)) { _: DialogInterface?, _: Int ->
        }

        // The chosen 0-based position is forwarded to onTypeClick.
        builder.t(items, index) { _: DialogInterface?, which: Int ->
            onTypeClick(this, which)
        }
        dialog = builder.a()
        DialogWindowHelper.setupWindow(context, dialog!!.window)
        dialog?.setCanceledOnTouchOutside(true)

        // Cancel via outside touch clears the shared instance and unregisters from DialogStateTracker.
        dialog?.setOnCancelListener {
            instance = null
            DialogStateTracker.Holder.instance.onDismiss(this)
        }
        // Back closes through dismiss(), which unregisters from the tracker, and consumes the key.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        val stateManager = JoviDeviceStateManager.Holder.instance
        // A stale cache is refreshed from the weakly held context; if the reference or its context
        // is gone, the cached values are kept.
        if (stateManager.talkbackCache.isStale()) {
            val contextRef = stateManager.contextRef
            if (contextRef != null) {
                val refContext: Context? = contextRef.get()
                if (refContext != null) {
                    val states = NavigationBarUtils.getAccessibilityStates(refContext)
                    stateManager.updateTalkbackSettings(states[0] || states[2])
                    stateManager.updateAccessibilitySettings(states[1])
                }
            }
        }

        // The window title is set only when talkback is on, before the dialog is shown.
        if (stateManager.talkbackValue.getValue()) {
            dialog?.window?.setTitle(context.getString(R.string.desc_dialog_popup_window))
        }
        dialog?.show()
    }

    override fun dismiss() {
        // Unregisters every time, even when nothing is showing.
        DialogStateTracker.Holder.instance.onDismiss(this)
        if (isShowing()) {
            dialog?.let {
                // Any exception from dismissing is ignored, and the reference is still cleared
                // below.
                try {
                    it.dismiss()
                } catch (e: Exception) {
                }
            }
        }
        dialog = null
    }

    /**
     * Returns false when no dialog has been built.
     */
    override fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }
}
