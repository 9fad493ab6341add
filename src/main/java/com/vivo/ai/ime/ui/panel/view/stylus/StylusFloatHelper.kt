/*
 * Singleton that owns at most one floating stylus tool picker, placed in the input method window's
 * input area and shown or hidden with a 300 ms scale-and-fade animation. showView inflates the
 * picker on first use, configures search mode and the undo/redo row from the current editor,
 * inserts the picker at index 0 of the input area and fades it in. hideView cancels a running
 * show, dismisses the picker's popup, plays the reverse animation, then detaches the picker and
 * drops the reference, so the next showView inflates a new one. handleTouchEvent raises the
 * picker's alpha at most once per move gesture.
 */
package com.vivo.ai.ime.ui.panel.view.stylus

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.inputmethodservice.InputMethodService
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.view.inputmethod.EditorInfo
import app.ime.support.CrashReportConfig
import util.LogUtil
import app.util2.ViewUtils
import appcontext.AppContextHolder
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.util.stylus.StylusReflectUtil
import ime.present.ImeController
import ime.service.ServiceRef
import ui.animation.MultiAnimatorListener
import ui.animation.SeekbarAnimatorListener

object StylusFloatHelper {

    private const val TAG = "StylusFloatHelper"
    /**
     * Latch set once a move gesture enters the picker and cleared by any other action, so
     * setToolPickerAlpha(true) fires at most once per gesture.
     */
    private var alphaRaised = false
    var picker: InkEasyToolPicker? = null
    @JvmField var isToolViewShown = false
    /**
     * Shared by the show and hide animations: scale eases along a cubic curve while alpha changes
     * at a steady rate.
     */
    private val scaleInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
    private val alphaInterpolator = LinearInterpolator()

    fun hideView() {
        LogUtil.logInfo(TAG, "hideView")
        picker?.apply {
            // Only a running show animation is cancelled and dropped, so it cannot fight the hide
            // animation; a finished one is left in place.
            showAnimator?.run {
                if (isRunning) {
                    cancel()
                    showAnimator = null
                }
            }

            // While a hide is already running nothing new starts, so repeated hideView calls do
            // not restart the fade.
            if (hideAnimator?.isRunning != true) {
                popupWindow?.run {
                    if (isShowing) {
                        dismiss()
                    }
                }

                // Skips the animation when the picker is already gone and fully transparent; alpha
                // animates from its current value, so a half-faded picker does not jump back to
                // opaque.
                if (visibility != View.GONE || alpha != 0f) {
                    hideAnimator = AnimatorSet()
                    val scaleXAnimator =
                        ObjectAnimator.ofFloat(
                            this@apply,
                            "scaleX",
                            1f,
                            0.8f
                        )
                    scaleXAnimator.interpolator = scaleInterpolator
                    val scaleYAnimator =
                        ObjectAnimator.ofFloat(
                            this@apply,
                            "scaleY",
                            1f,
                            0.8f
                        )
                    scaleYAnimator.interpolator = scaleInterpolator
                    val alphaAnimator =
                        ObjectAnimator.ofFloat(this@apply, "alpha", this@apply.alpha, 0f)
                    alphaAnimator.interpolator = alphaInterpolator
                    hideAnimator?.run {
                        playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
                        duration = 300L
                        addListener(
                            MultiAnimatorListener(
                                3,
                                this@apply
                            )
                        )
                        start()
                    }
                }
            }
            removeAllViews()
        }
        // These steps run whether or not an animation was started, so after hideView the helper
        // always holds no picker.
        ViewUtils.removeFromParent(picker)
        picker = null
        isToolViewShown = false
    }

    fun isToolViewShown(): Boolean {
        // A null picker gives false, and so does a set flag when the picker is invisible or not
        // attached to a window.
        val isStylusFloat = if (picker?.visibility == View.VISIBLE && isToolViewShown) picker?.isAttachedToWindow ?: false else false
        CrashReportConfig.logBooleanWithTag("isShownToolView:", TAG,isStylusFloat)
        return isStylusFloat
    }

    fun showView() {
        LogUtil.logInfo(TAG, "showView")
        ImeController.getInstance().getInputMethodService()?.currentInputEditorInfo?.apply {
            // The editor must belong to another package and its action bits must equal
            // IME_ACTION_SEARCH exactly; the no-enter flag is masked in, so an editor that sets
            // IME_FLAG_NO_ENTER_ACTION never counts as search.
            val isSearchAction =
                TextUtils.equals(
                    AppContextHolder.getAppContext().packageName, this.packageName
                ).not() && this.imeOptions.and(
                    EditorInfo.IME_MASK_ACTION or EditorInfo.IME_FLAG_NO_ENTER_ACTION
                ) == EditorInfo.IME_ACTION_SEARCH

            // Web text fields
            val isShowUndoBar = when (this.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) {
                // Masking to class and variation lets flag bits such as multi-line still match,
                // and a true result here later hides the undo/redo row.
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS -> true
                else -> false
            }

            // An editor opts out of the undo bar by passing exactly this string as its private IME
            // options.
            val isHideStylusUndoBar = TextUtils.equals(
                "non_show_stylus_undo_bar", this.privateImeOptions
            )

            if (picker == null) {
                LogUtil.logInfo(
                    TAG, "isSystemRtl=${
                        TextUtils.getLayoutDirectionFromLocale(
                            Resources.getSystem().configuration.locales[0]
                        ) == View.LAYOUT_DIRECTION_RTL
                    }"
                )
                // Direction comes from the system's first locale, not the app's, and is read only
                // when inflating.
                if (TextUtils.getLayoutDirectionFromLocale(
                        Resources.getSystem().configuration.locales[0]
                    ) == View.LAYOUT_DIRECTION_RTL
                ) {
                    picker =
                        LayoutInflater.from(AppContextHolder.getAppContext())
                            .inflate(R.layout.easy_tool_picker_layout_rtl, null) as InkEasyToolPicker
                } else {
                    picker =
                        LayoutInflater.from(AppContextHolder.getAppContext())
                            .inflate(R.layout.easy_tool_picker_layout, null) as InkEasyToolPicker
                }
            }
            picker?.apply {
                setSearchView(isSearchAction)

                // The row is shown only when neither the web-field check nor the opt-out string
                // applies and neither the undo nor the redo status equals 3.
                val isShowStylusUndoBar = isShowUndoBar.not() && isHideStylusUndoBar.not()
                val stylusUndoStatus = StylusReflectUtil.doStylusPrivateImeCommand(1)

                val stylusRedoStatus = StylusReflectUtil.doStylusPrivateImeCommand(2)

                setUndoRedoViewShow(
                    isShowStylusUndoBar && stylusUndoStatus != 3 && stylusRedoStatus != 3
                )

                refreshToolViews()
                // Detaching first allows a repeated showView without adding a view that already
                // has a parent, which addView rejects with an exception.
                ViewUtils.removeFromParent(this)
                visibility = View.INVISIBLE

                // If the service or its inputArea cannot be found, the picker stays detached
                // although the flag is set, so isToolViewShown() still returns false.
                val appService = ServiceRef.imeServiceRef?.get() as InputMethodService?
                val imeLayout =
                    appService?.window?.window?.findViewById<View>(android.R.id.inputArea) as? ViewGroup
                imeLayout?.addView(this, 0)
                isToolViewShown = true

                if (picker?.alpha != 1f) {
                    picker?.setToolPickerAlpha(false)
                }

                // A running hide is cancelled and dropped so it cannot finish after the picker has
                // been shown again.
                this.hideAnimator?.run {
                    if (this.isRunning) {
                        this.cancel()
                        this@apply.hideAnimator = null
                    }
                }

                // isRunning is null when no show animator exists, hence the != true test; a new
                // show starts only when none is running and the picker is not already visible at
                // full alpha, and alpha always starts at 0.
                this.showAnimator?.isRunning.run {
                    if (this != true && (this@apply.visibility != View.VISIBLE || this@apply.alpha != 1f)) {
                        this@apply.popupWindow?.run {
                            if (this.isShowing) {
                                this.dismiss()
                            }
                        }
                        this@apply.showAnimator = AnimatorSet()
                        val scaleXAnimator =
                            ObjectAnimator.ofFloat(
                                this@apply,
                                "scaleX",
                                0.8f,
                                1f
                            )
                        scaleXAnimator.interpolator = scaleInterpolator
                        val scaleYAnimator =
                            ObjectAnimator.ofFloat(
                                this@apply,
                                "scaleY",
                                0.8f,
                                1f
                            )
                        scaleYAnimator.interpolator = scaleInterpolator
                        val alphaAnimator = ObjectAnimator.ofFloat(this@apply, "alpha", 0f, 1f)
                        alphaAnimator.interpolator = alphaInterpolator
                        this@apply.showAnimator?.run {
                            playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
                            duration = 300L
                            addListener(
                                SeekbarAnimatorListener(2, this@apply)
                            )
                            start()
                        }
                    }
                }
                this.onToolViewShown()
                SkinManager.getInstance().clearSystemBlur(this)
            }
        }?: LogUtil.logError(TAG, "showView error, editorInfo is null")
    }

    /**
     * Bounds use raw screen coordinates and are strict: with locationX 100 and realWidth 200, rawX
     * must lie strictly between 100 and 300.
     */
    fun handleTouchEvent(mo: MotionEvent) {
        if (mo.action == MotionEvent.ACTION_MOVE) {
            if (!alphaRaised) {
                picker?.apply {
                    val x = mo.rawX
                    val y = mo.rawY
                    if (x > locationX && x < locationX + realWidth && y > locationY && y < locationY + realHeight && visibility == View.VISIBLE) {
                        picker?.setToolPickerAlpha(true)
                        alphaRaised = true
                    }
                }
            }
        } else {
            // Any non-move action, such as down, up or cancel, resets the latch for the next
            // gesture.
            alphaRaised = false
        }
    }
}
