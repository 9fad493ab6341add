/*
 * Presents the key feedback view. onCreateView builds a KeyFeedbackView, onStartInput sets it as
 * content, onShow makes it visible and posts a dispatch task, and onPause hides it. onDestroyView
 * drops the view and marks both side toolbars as not shown. A config change that needs recreation
 * replays onDestroyView, onCreateView and onStartInput in that order. getPContext fixes the
 * height, hides the candidate bar and keeps a side toolbar only where the config allows it.
 */
package app.keyfeedback.present

import android.os.Bundle
import android.view.View
import com.vivo.ai.ime.keyfeedback.KeyFeedbackView
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.toolbar.LeftToolbarManager
import com.vivo.ai.ime.ui.panel.view.toolbar.RightToolbarManager
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.helper.PresentConfigHelper
import ime.present.Present

class KeyFeedbackPresent : Present() {

    var keyFeedbackView: KeyFeedbackView? = null

    override fun getPContext(config: ImeConfig): PresentContext {
        return super.getPContext(config).apply {
            this.fixedHeight = true
            this.showCandidateBar = false
            this.customContent = true
            this.showExtraBar = PresentConfigHelper.shouldShowExtraBar(config)
            // Special mode always shows the toolbar; otherwise PresentContext decides.
            this.showToolbar = if (config.isSpecialMode()) true else PresentContext.shouldShowToolbar(config)
            this.showCandidateBar = false
            // Each side toolbar stays shown only if both the base context and the config check
            // allow it.
            this.showLeftToolbar = needShowLeftToolbar(config) && this.showLeftToolbar
            this.showRightToolbar = needShowRightToolbar(config) && this.showRightToolbar
        }
    }

    override fun onCreate() {

    }

    override fun onCreateView() {
        super.onCreateView()
        keyFeedbackView = KeyFeedbackView(context)
    }

    override fun onDestroy() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyFeedbackView = null
        LeftToolbarManager.getInstance().setShown(false)
        RightToolbarManager.getInstance().setShown(false)
    }

    override fun onStartInput() {
        setContentView(keyFeedbackView)
    }

    override fun onFinishInput() {
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        if (config.showInfo.needRecreate) {
            if (!isDestroy()) {
                // The order is needed: the old view is dropped, a new one is created, and only
                // then is it set as content.
                onDestroyView()
                onCreateView()
                onStartInput()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        keyFeedbackView?.visibility = View.GONE
    }

    override fun onShow(eventByPresent: Boolean, bundle: Bundle) {
        super.onShow(eventByPresent, bundle)
        keyFeedbackView?.visibility = View.VISIBLE
        keyFeedbackView?.post(TaskDispatchRunnable(9, this))
    }

    override fun getPresentType(): Int =
        45

    override fun isPresentTypeDescEnable(bundle: Bundle): Boolean {
        // Announcement stays on unless the bundle sets this flag to false.
        return bundle.getBoolean("present_type_accessibility_announce_flag_key", true)
    }

    override fun getPresentTypeContentDesc(): String {
            return context.getString(R.string.desc_kb_now, context.getString(R.string.desc_feedback_title))
        }
}
