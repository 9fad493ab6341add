/*
 * Decides whether to offer a phrase guide while text is typed, and shows it as a dialog. check()
 * reads the stored ShowInfo under KEY_PHRASE_GUIDE_INFO and stops if the switch is off, the text
 * is empty, the guide was shown less than two days ago, or it was already shown for the current
 * input kind. For present type 14, only whole-text email matches go on, and they start an async
 * phrase load with the shared instance. Otherwise, a field hint containing a hint_address entry
 * stores the text as pendingPhrase and calls showDialog(1). showDialog records the time and source
 * flag before showing, and every dismiss path clears sInstance so the next check builds a fresh
 * view.
 */
package com.vivo.ai.ime.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.ExtractedText
import android.widget.LinearLayout
import android.widget.TextView

import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.vcodeless.PluginAgent

import ui.dialog.DialogWindowHelper

import app.util2.AppLogger
import common.PhraseLoader

import java.lang.ref.WeakReference
import java.util.regex.Pattern

import ime.core.app.base.module.api.window.ImeViewHolder
import ime.present.PresentManager

import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder

import storage.KvStoreProvider

import appcontext.AppContextHolder

@SuppressLint("CheckResult")
class PhraseGuideDialog(context: Context) : LinearLayout(context) {
    /**
     * Set by showDialog; dismissDialog clears it only when it was showing.
     */
    var dialog: Dialog? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_phrase_guide_dialog, this)
        val btnCancel = findViewById<TextView>(R.id.btnCancel)
        val btnAdd = findViewById<TextView>(R.id.btnAdd)
        // Each construction replaces the loader's context with a weak reference, so the loader
        // does not keep the context alive.
        PhraseLoader.contextRef = WeakReference(context)
        btnCancel.setOnClickListener {
            dismissDialog()
            // Both buttons dismiss first, then report the current shared guideStyle; they differ
            // only in event code.
            PluginAgent.aop("PhraseGuideDialog", "10162", null, this, arrayOf<Any>(guideStyle))
        }
        btnAdd.setOnClickListener {
            dismissDialog()
            PluginAgent.aop("PhraseGuideDialog", "10161", null, this, arrayOf<Any>(guideStyle))
        }
    }

    @SuppressLint("LongLogTag")
    fun dismissDialog() {
        AppLogger.e(TAG, "dismissDialog")
        // If the dialog is not showing, the reference is kept, but sInstance is always cleared.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
        }
        sInstance = null
    }

    @SuppressLint("LongLogTag")
    fun showDialog(showSource: Int) {
        // 记录本次显示的时间和来源
        val prefs: ShowInfo = KvStoreProvider.store.getPut("KEY_PHRASE_GUIDE_INFO", ShowInfo::class.java, ShowInfo()).apply {
            timestamp = System.currentTimeMillis()
            if (showSource == 0) tapShown = true
            else otherShown = true
        }
        // Saved before the dialog is built, so the show counts even if showing does not complete.
        KvStoreProvider.setPut("KEY_PHRASE_GUIDE_INFO", prefs)

        //显示引导弹窗
        val rom = VRomVersionUtils.getMergedRomVersion(context)
        // A merged ROM version of 13 or above picks k_2, otherwise AlertDialogBuilder; both get
        // -1.
        val builder = if (rom >= 13f) {
            k_2(context, -1)
        } else {
            AlertDialogBuilder(context, -1)
        }
        builder.w(this)
        dialog = builder.a()
        // Window setup is applied before show().
        DialogWindowHelper.setupWindow(context, dialog!!.window)
        dialog?.setCanceledOnTouchOutside(true)
        PluginAgent.aop("PhraseGuideDialog", "10160", null,
            this, arrayOf<Any>(guideStyle))

        // Back routes through dismissDialog and consumes the key; other keys fall through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissDialog()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        // Also runs for outside-touch cancel, since cancelling a Dialog dismisses it, so sInstance
        // is cleared on every close.
        dialog?.setOnDismissListener {
            sInstance = null
        }

        // A view can have only one parent, so a view kept from an earlier dialog must be detached
        // before being set as content again.
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
        dialog?.show()
        AppLogger.e(TAG, "showDialog")
    }

    companion object {
        private const val TAG = "PhraseGuideDialog"
        var sInstance: PhraseGuideDialog? = null

        /**
         * Content for the hint-based path; replaced on each match.
         */
        var pendingPhrase: Phrase = Phrase()
        /**
         * "2" for the present-type-14 email path, "3" for the hint path.
         */
        var guideSource: String = ""
        /**
         * 1 for the email path, 2 for the hint path; reported by the button events.
         */
        var guideStyle: Int = 1

        @SuppressLint("LongLogTag")
        fun check(extractText: ExtractedText, isSwitchOn: Boolean) {
            val service = ImeViewHolder.getInputMethodService() ?: return
            // 开关关闭时不显示引导
            if (!isSwitchOn) return

            val prefs = KvStoreProvider.store.getPut("KEY_PHRASE_GUIDE_INFO", ShowInfo::class.java, ShowInfo())
            // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms; with the default timestamp 0, the
            // difference is huge, so the guide is not counted as recent.
            val isRecentlyShown = System.currentTimeMillis() - prefs.timestamp < 2 * 24 * 60 * 60 * 1000L
            val isTapInput = PresentManager.Companion.Holder.instance.getCurrentPresentType() == 14
            if (extractText.text.isNullOrEmpty()) return
            // Once both flags are set, the guide never appears again.
            if ((prefs.tapShown && prefs.otherShown) || isRecentlyShown) return
            if ((isTapInput && prefs.tapShown) || (!isTapInput && prefs.otherShown)) return

            // Reuses an existing instance, built from the service's base context.
            sInstance = sInstance ?: PhraseGuideDialog(service.baseContext)
            sInstance ?: return

            if (isTapInput) {
                val inputText = extractText.text.toString()
                val isEmail = Pattern.compile(
                    "^[\\w.-]+@([\\w\\-]+\\.)+(com|cn|net|org|edu|gov)",
                    Pattern.CASE_INSENSITIVE
                ).matcher(inputText).matches()
                if (!isEmail) return
                // This path does not call showDialog itself; the load task receives the text and
                // the instance.
                PhraseLoader.getTopPhraseAsync(PhraseLoadTask(extractText, sInstance!!))
                guideSource = "2"
                guideStyle = 1
            } else {
                val hints: Array<String>? = AppContextHolder.appContext!!
                    .resources.getStringArray(R.array.hint_address)
                // ExtractedText.hint exists only from API 28; on older versions the empty hint
                // makes the next check return.
                val hint = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    extractText.hint?.toString()
                } else {
                    ""
                }

                if (hint.isNullOrEmpty()) return

                // Case-sensitive substring test against every entry of hint_address.
                if (hints?.any { hint.contains(it, ignoreCase = false) } == true) {
                    pendingPhrase = Phrase().apply { content = extractText.text.toString() }
                    guideSource = "3"
                    guideStyle = 2
                    sInstance!!.showDialog(1)
                }
            }

        }
    }
}
