/*
 * Watches the primary clipboard and offers new clip text as a source-2001 candidate in the top
 * bar. init must run first: it stores the context and registers the listener, and until then
 * readClipText returns null. A change goes through onPrimaryClipChanged, which may first ask for
 * clipboard permission, then onClipChanged. onClipChanged skips text equal to the value stored
 * under KEY_LAST_CLIPDATA, throttles by lastShowTime, shows through showClipCandidate and sends
 * the trimmed text to NlpServiceHolder. lastShowTime is shared by the throttle, the 120 s window
 * in showClipCandidate and resetState.
 */
package ime.helper

import android.content.ClipboardManager
import android.content.Context
import app.speech.InputOp
import app.speech.InputStats
import app.storage.MmkvStore
import app.util2.AppLogger
import app.util2.DeviceUtils
import app.util2.NlpServiceHolder
import app.util2.WindowUtils
import candidate.CandidateWordList
import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterTaskRunnable
import com.vivo.ai.ime.ui.panel.TopBarWidget as ImePanel
import com.vivo.penengine.engine.view.DispatchRunnable
import ime.present.ImeController
import ime.present.PresentManager
import permission.PermissionApi
import permission.PermissionType
import keyboard.BlueImeSettings

/**
 * 剪切板辅助类
 */
class ClipboardHelper : ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * Milliseconds after lastShowTime during which showClipCandidate(false) may still read and
     * show the clip: 120000 is two minutes.
     */
    private val showIntervalMillis = 120000
    /**
     * 0 means nothing recorded, so the 120 s window check in showClipCandidate(false) fails,
     * because now minus 0 is far larger.
     */
    private var lastShowTime: Long = 0

    fun getLastShowTime(): Long = lastShowTime
    var clipboardManager: ClipboardManager? = null
    var context: Context? = null
    /**
     * Only when this is true does resetState zero lastShowTime. resetState clears it on every
     * call.
     */
    var pendingReset: Boolean = false

    fun init(context: Context) {
        // A second call keeps the first context and adds no second listener. If
        // getClipboardManager returned null, a later call tries again.
        if (null == clipboardManager) {
            this.context = context
            AppLogger.logInfo("ClipboardHelper","addPrimaryClipChangedListener")
            clipboardManager = WindowUtils.getClipboardManager()
            clipboardManager?.let { manager ->
                manager.addPrimaryClipChangedListener(this)
            }
        }
    }

    override fun onPrimaryClipChanged() {
        // On first use without permission, outside CTS, the change is only handled in the
        // permission callback, after the first-use flag is cleared and only if permission was
        // granted.
        if (BlueImeSettings.isFirstUseClipboard()) {
            val netPermissionManager = PermissionApi.Api.Holder.instance
            if (!netPermissionManager.hasClipboardPermission() && !DeviceUtils.isCtsTest()) {
                context?.let { currentContext ->
                    netPermissionManager.requestClipboardPermission(currentContext, object :
                        PermissionApi.PermissionCallback {
                        override fun onNext() {
                            BlueImeSettings.setFirstUseClipboard(false)
                            if (PermissionApi.Api.Holder.instance.hasClipboardPermission()) {
                                onClipChanged()
                            }
                        }

                    })
                }
                // Returns even when context is null and no request was made, so that change is
                // dropped.
                return
            }
        }
        onClipChanged()
    }

    fun onClipChanged() {
        // Counted before reading, so changes whose text can't be read are counted too.
        InputStats.add(InputOp.CLIP_CHANGED)
        val clipText = readClipText() ?: return
        val lastClipTexth: String? = MmkvStore.instance.kv.getString(KEY_LAST_CLIPDATA, null)
        // Both the raw and the trimmed comparisons must differ. For example, "abc " after "abc" is
        // ignored. A null stored value lets any text through.
        if (clipText != lastClipTexth
            && clipText.trim() != lastClipTexth?.trim()
        ) {
            // Drops a change within 200 ms of the last recorded show, so a burst of change events
            // shows the clip once.
            if (System.currentTimeMillis() - lastShowTime < 200) {
                return
            }
            val presentManager = PresentManager.Api.Holder.instance
            if (presentManager.canShowSmartInput(2001)) {
                AppLogger.logInfo("ClipboardHelper", "onPrimaryClipChanged showClipData")
                lastShowTime = System.currentTimeMillis()
                showClipCandidate(true)
            } else if (!presentManager.isShown || presentManager.currentPresentType == 30) {
                lastShowTime = System.currentTimeMillis()
            }
            // The query runs for every new clip that passes the 200 ms check, whether or not it
            // was shown.
            val trimmedClip = clipText.trim()
            NlpServiceHolder.query(
                trimmedClip,
                ClipResultCallback(
                    this,
                    trimmedClip
                )
            )
        }
    }

    fun resetState() {
        // A front candidate with source 2001 means the clip candidate is still displayed, so
        // lastShowTime is kept.
        val shown =
            CandidateWordList.getInstance().words.firstOrNull()?.source == 2001
        if (pendingReset && !shown) {
            AppLogger.logInfo("ClipboardHelper", "reset")
            lastShowTime = 0
        }
        pendingReset = false
    }

    /**
     * Returns false without a top bar or readable text. Otherwise it stores the text and returns
     * true, even if no candidate bar exists to post to.
     */
    fun showClipCandidate(preventFalse: Boolean): Boolean {
        val topbar = ImeController.Api.Holder.instance.topbar ?: return false

        var text: String? = null
        // && binds tighter than ||, so this reads preventFalse || (within 120 s &&
        // canShowSmartInput). For example, with lastShowTime 0 only preventFalse = true reads the
        // clip.
        if (preventFalse || (System.currentTimeMillis() - lastShowTime) < showIntervalMillis
            && PresentManager.Api.Holder.instance.canShowSmartInput(2001)
        ) {
            text = readClipText()
        }
        if (null == text) {
            // With no text while the clip candidate is still at the front, task code 15 is posted
            // to the bar view.
            if (CandidateWordList.getInstance().words.firstOrNull()?.source == 2001) {
                val candidateBar = ImePanel.instance.candidateBar
                if (candidateBar != null) {
                    val task = DispatchRunnable(15, topbar)
                    candidateBar.barView?.post(task)
                }
            }
            return false
        }
        // Stored before posting, so the next onClipChanged treats the same text as already seen.
        MmkvStore.instance.putString(KEY_LAST_CLIPDATA, text)
        val candidateBar = ImePanel.instance.candidateBar
        if (candidateBar != null) {
            val task = AdapterTaskRunnable(topbar, text, this, 7)
            candidateBar.barView?.post(task)
        }

        return true
    }

    /**
     * 在读取剪切板的时候进行一步大小的拦截，超过特定大小的文章，就读取前面的
     */
    fun readClipText(): String? {
        // Both the app-level clipboard permission and the system CLIPBOARD permission must hold,
        // or null is returned.
        val manager = PermissionApi.Api.Holder.instance
        if (!manager.hasClipboardPermission()) {
            return null
        }
        if (!manager.hasSysPermission(PermissionType.CLIPBOARD)) {
            return null
        }
        return try {
            val primaryClip = clipboardManager?.primaryClip ?: return null
            // Only the first item of the clip is read.
            val item = primaryClip.getItemAt(0) ?: return null
            return item.text?.toString()?.let {
                // Long text is cut. For example, 45000 chars keep the first 30000.
                if (it.length > 30000) {
                    it.substring(0, 30000)
                } else {
                    it
                }
            }.let {
                // Whitespace-only or null text becomes null. Text that is kept is returned
                // untrimmed.
                if (it?.trim()?.toString()?.isNotEmpty() == true) {
                    it
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the clip yields null.
            null
        }
    }
    /**
     * Holder, instance and getInstance all return the same lazily created helper.
     */
    object Holder {
        @JvmStatic
        fun getInstance(): ClipboardHelper {
            return lazyInstance.value
        }
    }
    companion object {
        /**
         * Store key for the last clip text shown, which onClipChanged compares against.
         */
        const val KEY_LAST_CLIPDATA : String = "key_lastClipData"

        private val lazyInstance: Lazy<ClipboardHelper> = lazy { ClipboardHelper() }

        @get:JvmName("instanceValue")
        val instance: ClipboardHelper
            get() = lazyInstance.value

        @JvmStatic
        fun getInstance(): ClipboardHelper = lazyInstance.value

    }
}
