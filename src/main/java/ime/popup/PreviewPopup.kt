/*
 * Base for popups that live in a PreviewPlacerView container placed in the IME window's input
 * area, with each subclass supplying the content view. Showing attaches the placer, adds the
 * content if it has no parent, measures it unconstrained, positions it with ViewUtils2.layoutAt
 * and sets the placer visible, either at once or with a 100 ms alpha fade. Hiding is either
 * immediate (hideView) or a 100 ms fade that ends by calling onHidden. After destroy, placer is
 * null, and each method either returns early or does nothing.
 */
package ime.popup

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout
import com.vivo.ai.ime.ui.panel.common.PreviewPlacerView
import ime.present.ImeController
import ime.present.PresentManager
import app.util2.ViewUtils
import app.util2.ViewUtils2
import ime.service.ServiceRef

abstract class PreviewPopup(context: Context) {

    /**
     * Both animators are kept so that hideView and destroy can end or cancel a running fade.
     */
    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null
    /**
     * True once a show has asked to attach and the placer has a parent; makeVisible relies on it
     * to avoid attaching again.
     */
    var showStatus = false
    /**
     * Created eagerly and marked as a popup container; destroy sets it to null.
     */
    var placer: PreviewPlacerView? = PreviewPlacerView(context, null).apply { setIsPopupContainer(true) }

    abstract fun getContentView(): View

    /**
     * Clears existing children so the placer holds at most one content view, pinned to the
     * top-start corner; the cast assumes the helper returns RelativeLayout params.
     */
    fun addContent(view: View?) {
        if ((placer?.childCount ?: 0) > 0) {
            placer?.removeAllViews()
        }
        val layoutParams = ViewUtils2.createLayoutParams(placer) as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        placer?.addView(view, layoutParams)
    }

    fun destroy() {
        hideView()
        animateHide()
        showAnimator?.cancel()
        showAnimator = null
        hideAnimator?.cancel()
        hideAnimator = null
        placer?.removeAllViews()
        ViewUtils.detach(placer)
        placer = null
    }

    open fun onHidden() {}

    fun hideView() {
        // Listeners are removed first so that ending the fade-in does not run ShowAnimatorListener
        // and set the placer back to VISIBLE.
        showAnimator?.removeAllListeners()
        showAnimator?.end()
        placer?.visibility = View.GONE
    }

    fun animateHide() {
        val view = placer ?: return
        // A placer that is already GONE gets no fade, so onHidden is not called in that case.
        if (view.visibility != View.GONE) {
            val fadeOut = ObjectAnimator.ofFloat(getContentView(), "alpha", 1.0f, 0.0f).apply {
                setDuration(100)
                interpolator = PathInterpolator(0.67f, 0.0f, 0.33f, 1.0f)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationStart(animator: Animator) {}
                    // The placer is read again here because destroy may have cleared it while the
                    // fade ran; a cancelled fade neither hides the placer nor calls onHidden.
                    override fun onAnimationEnd(animator: Animator) {
                        placer?.also {
                            it.visibility = View.GONE
                        }
                        onHidden()
                    }
                    override fun onAnimationCancel(animator: Animator) {}
                })
            }
            hideAnimator = fadeOut
            fadeOut.start()
        }
    }

    /**
     * A destroyed popup, with a null placer, counts as not visible.
     */
    fun isVisible() = (placer?.visibility ?: View.GONE) == View.VISIBLE

    // Puts the placer into the input area of the IME window
    fun attachToWindow() {
        placer ?: return
        var containerView: View? = null
        // This is null when the service reference is gone, the window is missing, or the input
        // area is not a ViewGroup.
        val parent = ServiceRef.reference?.get()?.window?.window?.run {
            val decorView = findViewById<View>(android.R.id.inputArea)
            decorView as? ViewGroup?
        }
        // An already-parented placer is detached and re-added, which puts it last among the input
        // area's children.
        if (placer?.parent != null) {
            ViewUtils.detach(placer)
            parent?.also {
                it.removeView(placer)
                it.addView(placer)
            }
        } else {
            ImeController.instance.getImeView()?.also {
                containerView = it.keyboardRoot
                val root = containerView ?: return
                // If the keyboard root has no size yet, nothing is attached; show then leaves
                // showStatus false.
                if (root.width == 0 || root.height == 0) {
                    return
                }
                parent?.addView(placer)
            }
        }
    }

    fun show(x: Int, y: Int, attach: Boolean) {
        placer ?: return
        if (attach) {
            attachToWindow()
        }
        // This is true only when attaching was requested and actually gave the placer a parent.
        showStatus = attach && placer?.parent != null
        getContentView().also { contentView ->
            if (contentView.parent == null) {
                addContent(contentView)
            }
            // UNSPECIFIED specs let the content report its wanted size before it is laid out at x,
            // y.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val presentType = PresentManager.instance.currentPresent.getPresentType()
            // Without attaching, the content is positioned only when the present type is 2, and
            // the method returns before making anything visible.
            if (attach || presentType == 2) {
                ViewUtils2.layoutAt(contentView, x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        if (!attach) {
            return
        }
        placer?.visibility = View.VISIBLE
    }

    fun showWithFade(x: Int, y: Int) {
        placer ?: return
        attachToWindow()
        // Set to true even if attachToWindow found no parent or skipped attaching.
        showStatus = true
        // This assumes the popup is a SoftKeyLongDeletePopup and animates its popupView instead of
        // getContentView.
        val popup = this as SoftKeyLongDeletePopup
        popup.popupView.also { contentView ->
            if (contentView.parent == null) {
                addContent(contentView)
            }
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            ViewUtils2.layoutAt(contentView, x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The placer is made visible before the fade starts, so the content appears from alpha
            // 0.
            placer?.visibility = View.VISIBLE

            val fadeIn = ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, 1.0f).apply {
                setDuration(100)
                interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
                // The listener sets the placer VISIBLE again when the fade ends.
                addListener(ShowAnimatorListener(popup))
            }
            showAnimator = fadeIn
            fadeIn.start()
        }
    }

    fun makeVisible() {
        // The popup is attached only when showStatus is false; later calls just make sure the
        // placer is VISIBLE.
        if (!showStatus) {
            showStatus = true
            attachToWindow()
        }
        placer?.also {placer->
            if (placer.visibility != View.VISIBLE) {
                placer.visibility = View.VISIBLE
            }
        }
    }
}
