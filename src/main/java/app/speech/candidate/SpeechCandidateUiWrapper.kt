/*
 * Manages two static speech candidate views through shared fields: a common view detached from the
 * toolbar's icon layout, and a voice view tied to the panel title bar. Present type 3 selects the
 * voice view for refresh and layout, and every other type selects the common view. The callback
 * observer re-lays out the views when the size or input bounds change. When the mode, orientation
 * or screen changes, it releases both views and drops their static references.
 */
package app.speech.candidate

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.ViewUtils
import com.vivo.ai.ime.ui.panel.view.speechcandidate.SpeechCandidateView
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarController
import appcontext.AppContextHolder
import ime.config.ImeConfig
import ime.config2.CandidateSizeHelper
import ime.config2.ConfigObserver
import ime.config2.ImeViewManagerApi
import ime.present.PresentManager
import textstyle.TextPaintHelper
import java.lang.ref.WeakReference
import kotlin.math.min

object SpeechCandidateUiWrapper {
    @SuppressLint("StaticFieldLeak")
    @JvmField
    var candidateView: SpeechCandidateView? = null

    @SuppressLint("StaticFieldLeak")
    @JvmField
    var voiceCandidateView: SpeechCandidateView? = null

    @JvmField
    var contextRef: WeakReference<Context>? = null

    @JvmField
    var stateFlag: Int = 0

    /**
     * Computed once, when the object is first used, from 16 dp, so AppContextHolder.instance must
     * already be set by then.
     */
    @JvmField
    val defaultMargin = DeviceUtils.dpToPx(AppContextHolder.instance!!, 16f)

    @JvmField
    val callback = SpeechCandidateCallback()

    /**
     * Passed to updateTextSize for the voice view; candidatePadding plays the same role for the
     * common view.
     */
    @JvmField
    val voicePadding = CandidateSizeHelper.calculator.resolveSize(15, 14, 15, 14)

    @JvmField
    val candidatePadding = CandidateSizeHelper.calculator.resolveSize(12, 10)

    @JvmStatic
    fun attachToLayout(view: SpeechCandidateView, root: RelativeLayout) {
        // Only adds the view when root is not already its parent, so repeated calls do not add it
        // twice; the view wraps its content and is pinned to the top-right corner.
        if (view.parent != root) {
            val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
            )
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            root.addView(view, lp)
        }
    }

    @JvmStatic
    fun refreshCandidateView() {
        // Does nothing when the view for the current present type is null. Otherwise it reloads
        // the source icons, rebinds the adapter data and restyles the source text paint.
        if (PresentManager.Companion.instance.getCurrentPresentType() == 3) {
            val view = voiceCandidateView ?: return
            view.updateSourceIcons()
            view.adapter?.notifyDataSetChanged()
            TextPaintHelper.applyStyle(view.sourceText?.paint)
        } else {
            val view = candidateView ?: return
            view.updateSourceIcons()
            view.adapter?.notifyDataSetChanged()
            TextPaintHelper.applyStyle(view.sourceText?.paint)
            // Only the common view gets its background reset to transparent.
            view.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    @JvmStatic
    fun releaseCommonView() {
        LogUtil2.log("SpeechCandidateUIWrapper", "releaseCommonCandidateView")
        // The view is hidden before it is detached, and the reference is cleared even when the
        // toolbar icon is not a RelativeLayout.
        candidateView?.visibility = View.GONE
        val view = candidateView
        if (view != null) {
            (ToolbarController.Companion.instance.icon as? RelativeLayout)?.removeView(view)
        }
        candidateView = null
    }

    @JvmStatic
    fun releaseVoiceView() {
        // The early return makes a second release skip both the log and the title bar reset.
        if (voiceCandidateView == null) {
            return
        }
        LogUtil2.log("SpeechCandidateUIWrapper", "releaseVoiceCandidateView")
        hideVoiceCandidateView()
        voiceCandidateView = null
    }

    @JvmStatic
    fun hideVoiceCandidateView() {
        voiceCandidateView?.visibility = View.GONE
        // Also clears the title bar's reference, but leaves voiceCandidateView set, so the view
        // can be shown again later.
        PanelTitlebar.setSpeechCandidateView(null)
    }

    class SpeechCandidateCallback : ConfigObserver {
        override fun getKey(): String = "SpeechCandidateUIWrapper"

        override fun onConfigChanged(config: ImeConfig) {
            // With neither view alive there is nothing to lay out or release.
            if (candidateView == null && voiceCandidateView == null) {
                return
            }

            val change = config.changes
            if (change.sizeChanged || change.imeSizeChanged || change.inputBoundChanged) {
                updateCandidateLayout()
            }

            // When both groups of flags are set, the layout is updated first and the views are
            // then released.
            if (change.modeChanged || change.orientationChanged || change.screenChanged) {
                releaseVoiceView()
                releaseCommonView()
            }
        }
    }

    @JvmStatic
    fun updateCandidateLayout() {
        // For the voice view only the text size changes; the common view also gets a margin and a
        // height cap.
        if (PresentManager.Companion.instance.getCurrentPresentType() == 3) {
            val view = voiceCandidateView ?: return
            view.updateTextSize(voicePadding.toFloat())
        } else {
            ViewUtils.setMargin(candidateView, defaultMargin)
            // Max height is the smaller of half the available height and 200 dp. For example, with
            // 1000 px available and 200 dp equal to 600 px, the cap is min(500, 600) = 500 px.
            ViewUtils.setMaxHeight(candidateView,
                min(ImeViewManagerApi.instance.getConfig().availableHeight * 1.0F / 2,
                    DeviceUtils.dpToPx(AppContextHolder.instance!!, 200.0F) * 1.0F).toInt())
            candidateView?.updateTextSize(candidatePadding.toFloat())
        }
    }
}
