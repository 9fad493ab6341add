package com.vivo.ai.ime.vwrite.component

import app.lorlalio.RtpPresenter
import app.storage.MmkvStore
import com.vivo.ai.ime.ui.panel.view.InputModeSelectDialog
import com.vivo.ai.ime.ui.panel.view.SkinGuideView
import dragbar.DragBarController
import ime.present.ImeController
import ime.present.TopBar
import pinyin.core.loader.BasePinyinCore

/**
 * Runs one of several posted actions chosen by kind; target must have the type that kind casts it
 * to, or the cast throws when the runnable runs.
 */
class MultiTaskRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            14 -> {
                // Posted after a reload of the real-time pictures; the views follow on the main
                // thread.
                val presenter = target as RtpPresenter
                presenter.mainHandler.post { presenter.updateShowView() }
            }
            19 -> {
                // A touch on a pinyin keyboard loads the language models at once, in place of the
                // preload that was dropped.
                target as BasePinyinCore
                BasePinyinCore.loadGModels()
            }
            20 -> {
                // The mode is chosen: the dialog closes.
                val dialog = target as InputModeSelectDialog
                InputModeSelectDialog.dismissDialog(dialog.context!!)
            }
            21 -> {
                // The skin guide's dialog is gone: neither the dialog nor the shared instance outlive
                // it.
                val view = target as SkinGuideView
                view.dialog = null
                SkinGuideView.instance = null
            }
            22 -> {
                // A verification code candidate no longer valid leaves the top bar, if that bar is
                // still the one shown.
                val topBar = target as TopBar
                if (topBar == ImeController.getInstance().getTopbar()) {
                    topBar.stopSmartInput()
                }
            }
            else -> {
                // The first time the keyboard floats, the drag button is shown once as a hint.
                val controller = target as DragBarController
                controller.floatTipShown = true
                MmkvStore.getInstance().putBoolean("first_float_mode", true)
                controller.showDragBar()
            }
        }
    }
}
