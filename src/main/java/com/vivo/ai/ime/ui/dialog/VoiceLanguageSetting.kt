/*
 * Builds and shows a modal list for picking the voice input language from three fixed options,
 * with the saved choice marked as checked. Launcher.launch is the entry point: it takes the IME
 * view's context, refuses to open while the companion instance is set, and then calls show. show
 * registers with DialogStateTracker, chooses a builder by ROM version, builds the dialog and may
 * give its window a title when the talkback value is true. It then shows the dialog and attaches
 * cancel and dismiss handlers. dismissDialog undoes the registration and clears both dialog and
 * instance, and only that lets Launcher open another.
 */
package com.vivo.ai.ime.ui.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.commonphrase.DialogClickHandler
import com.vivo.ai.ime.commonphrase.DismissHandler
import com.vivo.ai.ime.emoji.face.aicreate.DialogClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.translate.view.DialogCancelCallback
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.vwrite.view.DelayedActionRunnable
import app.util2.NavigationBarUtils
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import dialogs.DialogDefaults
import dialogs.LanguageItem
import ime.present.ImeController
import dialogapi.ShowableDialog
import ui.dialog.DialogStateTracker
import ui.dialog.DialogWindowHelper
import voice.VoiceSettings
import java.lang.ref.WeakReference

class VoiceLanguageSetting(context: Context, val clickListener: ClickListener): LinearLayout(context), ShowableDialog {

    /**
     * Held weakly, so getCurrentContext returns null once the context has been collected.
     */
    val contextRef = WeakReference(context)
    var dialog: Dialog? = null
    /**
     * Created on first use and bound to the main looper, so posted runnables run on the UI thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun showDelayed() {
        // Runs the runnable, which is handed this view, after a 150 ms delay.
        mainHandler.postDelayed(DelayedActionRunnable(10, this), 150)
    }

    private fun getCurrentContext(): Context? {
        return contextRef.get()
    }

    override fun show() {
        DialogStateTracker.InstanceHolder.instance.addDialog(this)

        val voiceLanguageList = ArrayList<LanguageItem>()
        val voiceLanguageAry =
            arrayOf(
                resources.getString(R.string.language_mandarin),
                resources.getString(R.string.language_yueyu),
                resources.getString(R.string.language_fangyan_ziyoushuo),
            )
        val voiceTipAry = listOf(
            "",
            "",
            context.getString(R.string.language_fangyan_ziyoushuo_tip)
        )
        // Both arrays hold exactly three entries, indexed together. An item is checked only when
        // its index equals VoiceSettings.selectedLanguageIndex(), so an index outside 0..2 leaves
        // every item unchecked.
        for(i in 0..2){
            val itemInfo = LanguageItem()
            itemInfo.title = voiceLanguageAry[i]
            itemInfo.tip = voiceTipAry[i]
            itemInfo.isChecked = i == VoiceSettings.selectedLanguageIndex()
            voiceLanguageList.add(itemInfo)
        }

        val dialogBuilder: a_2
        // Despite its name this holds the Context itself, possibly null, and shadows the field of
        // the same name.
        val contextRef = getCurrentContext()
        val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(contextRef)
        val useDefaultStyle = DialogDefaults.enabled

        // Versions at or above 13.0 take the first branch, so for example 12.5 falls through to
        // the AlertDialog path.
        if (mergedRomVersion >= 13.0f) {
            val builder = k_2(contextRef, -13)
            dialogBuilder = builder
        } else {
            // Older ROMs: platform AlertDialog, themed with the vivo alert style when it exists
            val builder = AlertDialogBuilder(contextRef, -13)
            builder.legacyBuilder = null
            builder.title = null
            builder.positiveText = null
            builder.negativeText = null
            builder.items = null
            builder.isAnimated = false
            builder.isCancelable = false
            // getIdentifier returns 0 when the style is absent, which is why only a positive id
            // selects the themed builder.
            val themeId = builder.b.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
            if (themeId > 0) {
                builder.legacyBuilder = AlertDialog.Builder(builder.b, themeId)
            } else {
                builder.legacyBuilder = AlertDialog.Builder(builder.b)
            }
            dialogBuilder = builder
        }

        dialogBuilder.v(resources.getString(R.string.voice_language_setting))
        dialogBuilder.r(resources.getString(R.string.dialog_cancel), DialogClickHandler(10, this))
        dialogBuilder.i(voiceLanguageList, DialogClickListener(10, this))
        // The dialog field is set before the talkback check because that block reads this.dialog,
        // not the local.
        val customDialog = dialogBuilder.a()
        DialogWindowHelper.applyWindowStyle(contextRef, customDialog.window)
        dialog = customDialog
        // A tap outside cancels the dialog, which reaches the cancel listener attached after show.
        customDialog.setCanceledOnTouchOutside(true)
        val deviceStateHolder = JoviDeviceStateManager.Holder.instance
        val talkbackCache = deviceStateHolder.talkbackCache
        // The cached talkback state is refreshed only when stale and when the device-state context
        // is still alive; otherwise the existing talkbackValue is used as is.
        if (talkbackCache.isStale()) {
            val contextRef = deviceStateHolder.contextRef
            if (contextRef != null) {
                val refContext = contextRef.get()
                if (refContext != null) {
                    val navFlags = NavigationBarUtils.getNavigationBarFlags(refContext)
                    // Element 0 or 2 feeds the talkback setting, while element 1 alone feeds the
                    // accessibility setting.
                    val best = navFlags[0] || navFlags[2]
                    val hasNav = navFlags[1]
                    deviceStateHolder.updateTalkbackSettings(best)
                    deviceStateHolder.updateAccessibilitySettings(hasNav)
                }
            }
        }
        // With the value true, the window gets the desc_dialog_popup_window title, or a null title
        // if the context is gone.
        if (deviceStateHolder.talkbackValue.get()) {
            val dialog = this.dialog      // 快照
            if (dialog != null) {
                val window = dialog.window
                if (window != null) {
                    val context = getCurrentContext()
                    if (context == null) {
                        window.setTitle(null)
                    } else {
                        window.setTitle(context.getString(R.string.desc_dialog_popup_window))
                    }
                }
            }
        }
        this.dialog?.show()
        if (dialog != null) {
            // Listeners are attached after show; both handlers receive this view.
            dialog!!.setOnCancelListener(DialogCancelCallback(this, 3))
            dialog!!.setOnDismissListener(DismissHandler(3, this))
        }
    }

    /**
     * Implementers must supply onCancelled, while onLanguageChanged has an empty default and may
     * be left out.
     */
    interface ClickListener {
        fun onCancelled()

        /** A language was chosen and saved. */
        fun onLanguageChanged() {}
    }

    object Launcher {
        @JvmStatic
        fun launch(clickListener: ClickListener) {
            // Returns silently when there is no IME view or it has no context.
            val currentImeView = ImeController.getImeService().getImeView() ?: return
            val context = currentImeView.context ?: return
            // At most one dialog at a time: instance is set before show and cleared only by
            // dismissDialog.
            if (instance != null) return
            val dialogInstance = VoiceLanguageSetting(context, clickListener)
            instance = dialogInstance
            dialogInstance.show()
        }
    }

    /**
     * Clears the fields even when the dialog is not showing, so a later launch is never blocked.
     */
    override fun dismissDialog() {
        DialogStateTracker.InstanceHolder.instance.removeDialog(this)

        if (isShowing()) {
            dialog?.dismiss()
        }
        dialog = null
        instance = null
    }

    override fun isShowing(): Boolean {
        // False when the dialog was never built or has already been cleared.
        return dialog?.isShowing ?: false
    }

    companion object {
        /**
         * Holds the single open dialog; dismissDialog resets it to null.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var instance: VoiceLanguageSetting? = null
    }
}
