/*
 * Shows a toast either inside the IME input area, as a cached ToastView, or through ToastUtils'
 * ordinary toast when that area can't be found. Most public wrappers pass through
 * showToastTextDuration or showToastResourceDuration, which move to the main thread via
 * mainHandler and then call the five-argument showToast. That call checks the foreground state,
 * builds the ToastView once into currentToast, sizes it for split or full screen, sets the
 * duration and an optional clickable span, re-adds the view with a pop-in animation, schedules its
 * dismissal and announces it to accessibility. A message equal to ToastView.defaultText or
 * ToastUtils.toastText is not shown again; clearToast resets both texts and drops pending handler
 * work.
 */
package ime.config2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.ViewCompat
import com.torviria.core.utils.G2CornerUtil
import com.vivo.ai.ime.core.R
import com.vivo.ai.ime.core.module.api.R.drawable
import com.vivo.ai.ime.core.module.api.R.layout
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import ime.present.ImeController
import ime.present.ToastView
import app.util2.DeviceUtils
import app.util2.LogUtil2
import imeutil.NumberExt
import app.util2.SystemBarUtils
import app.util2.SystemUtils
import app.util2.ToastUtils
import app.util2.ViewUtils
import app.util2.ViewUtils2
import app.dispatch.DispatchRunnable
import app.tasks.TaskRunnable2
import ime.config.PresentContext
import ime.service.ServiceRef
import accessibility.AccessibilityState
import util.path.MiscUtils

object ImeToastUtils {

    /**
     * Built on the first in-IME toast and reused by later calls until clearToast sets it to null,
     * so the layout is inflated only once between clears.
     */
    var currentToast: ToastView? = null
    /**
     * Main-looper handler used to re-post calls made off the main thread and the delayed
     * accessibility dispatch; clearToast removes all of its pending messages.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Does nothing unless the foreground state reports enabled; duration is in milliseconds and
     * becomes the dismissal delay, and span is made clickable only when a callback is given too.
     */
    fun showToast(context: Context, msg: String, duration: Int, span: String?, spanClickCallback: SpanClickCallback?) {
        val needShowToast = JoviDeviceStateManager.instance.foregroundValue.isEnabled()
        val imeApi = ImeController.ImeApi.instance
        val imeWindowShown = imeApi.isIMEWindowShown()

        var needShowInIme = false
        // needShowInIme is true only when the IME window is shown and its android.R.id.inputArea
        // resolves to a ViewGroup.
        if (imeWindowShown) {
            val inputArea = ServiceRef.service?.get()?.window?.window?.findViewById<View>(android.R.id.inputArea) as? ViewGroup
            needShowInIme = inputArea != null
        }
        android.support.v4.media.StringErrorHelper.logTwoFlags("showSnackBar needShowToast=", needShowToast, ", needShowInIme = ", needShowInIme, "SimpleToastUtils")
        if (needShowToast) {
            if (needShowInIme) {
                val imeViewManager = ImeViewManagerApi.ViewApi.instance
                val config = imeViewManager.value.getConfig()
                val inputMethodService = imeApi.inputMethodService
                // The IME view must be non-null here; if computeBounds returns null the width
                // falls back to 0.
                val imeViewBounds = imeApi.imeView!!.computeBounds(config, inputMethodService)
                val imeViewWidth = imeViewBounds?.width() ?: 0
                if (currentToast == null) {
                    val parent = ServiceRef.service?.get()?.window?.window?.findViewById<View>(android.R.id.inputArea) as? ViewGroup
                    val toastLayout = LayoutInflater.from(context).inflate(layout.custom_toast_view, parent, false)
                    // The bottom margin is 100dp plus the navigation bar height (only on U and
                    // later with navigation) plus the bottom bar height when shown; e.g. 300px +
                    // 120px + 0 gives 420px.
                    val baseMargin = DeviceUtils.dpToPx(context, 100f)
                    val barsHeight = imeViewManager.value.getConfig().let {
                        (if (DeviceUtils.isAtLeastU() && it.hasNavigation) SystemBarUtils.getNavigationBarHeight(context) else 0) +
                                (if (PresentContext.shouldShowBottomBar(it)) ImeConfigHelper.spaceBottomBarHeight else 0)
                    }
                    ViewUtils.updateBottomMargin(toastLayout, baseMargin + barsHeight)
                    var toast: ToastView? = null
                    // Without a parent no ToastView is made, and currentToast stays null.
                    if (parent != null) {
                        toast = ToastView(parent, toastLayout)
                    }
                    // The icon is shown only when the context is not a system app.
                    if (!SystemUtils.isSystemApp(context) && toast != null) {
                        val resId = drawable.toast_icon
                        toast.icon?.visibility = View.VISIBLE
                        toast.icon?.setImageResource(resId)
                        G2CornerUtil.setViewG2Corner(toast.icon, NumberExt.toPx(4.5, context))
                    }
                    toast?.message?.text = msg

                    toast?.applyTheme(context)
                    // This default is replaced by the caller's duration, or by 5000ms, before the
                    // toast is shown.
                    toast?.durationMs = 2000L
                    currentToast = toast
                }
                // When the text is the same as the last in-IME toast, the message is only logged
                // and not shown again until clearToast or a different message resets defaultText.
                if (ToastView.defaultText.equals(msg)) {
                    MiscUtils.logMessage("toast content:", msg, "SimpleToastUtils")
                } else {
                    ToastView.defaultText = msg
                    val view = currentToast!!.view
                    // In full-screen split layout, position 2 takes the full screen side as width
                    // and other positions take the IME width. Start margin is 0 or screenMaxSide
                    // minus that width by side and position; e.g. side 2400, width 1200, not left,
                    // position 1 gives start 1200.
                    if (config.isSplitLayout() && config.isScreenModeFull()) {
                        val splitPosition = config.splitPosition
                        if (splitPosition.position == 2) {
                            ViewUtils2.updateWidth(ImeConfigHelper.screenMaxSide, view)
                        } else {
                            ViewUtils2.updateWidth(imeViewWidth, view)
                        }
                        if (config.multiWindowLeft) {
                            ViewUtils.updateMarginStart(view, 0)
                            if (splitPosition.position == 1) {
                                ViewUtils.updateMarginStart(view, ImeConfigHelper.screenMaxSide - imeViewWidth)
                            }
                        } else {
                            ViewUtils.updateMarginStart(view, ImeConfigHelper.screenMaxSide - imeViewWidth)
                            if (splitPosition.position == 0) {
                                ViewUtils.updateMarginStart(view, 0)
                            }
                        }
                    } else {
                        ViewUtils2.updateWidth(ImeConfigHelper.screenMaxSide, view)
                    }
                    currentToast!!.view = view

                    // With accessibility on and a non-empty span, the toast stays 5000ms so the
                    // link can be reached; otherwise the caller's duration is used.
                    if (AccessibilityState.isEnabled()) {
                        if (!TextUtils.isEmpty(span)) {
                            currentToast!!.durationMs = 5000L
                        } else {
                            currentToast!!.durationMs = duration.toLong()
                        }
                    } else {
                        currentToast!!.durationMs = duration.toLong()
                    }

                    // Plain text is set unless both the span and its callback are given.
                    if (span == null || spanClickCallback == null) {
                        currentToast!!.message?.text = msg
                    } else {
                        // For msg "Saved. Undo" and span "Undo", index is 7 and the span covers 7
                        // to 11; a span not found in msg leaves the text unspanned but still two
                        // lines with link movement.
                        val index = msg.indexOf(span)
                        val spanText = SpannableString(msg)
                        if (index > -1) {
                            spanText.setSpan(ToastSpan(SkinManager.SkinApi.get().getSystemPrimaryColor(false), spanClickCallback), index, index + span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        currentToast!!.message?.maxLines = 2
                        currentToast!!.message?.text = spanText
                        // LinkMovementMethod lets the TextView route touches to spans in its text.
                        currentToast!!.message?.movementMethod = LinkMovementMethod.getInstance()
                    }

                    currentToast!!.applyTheme(context)

                    // Re-attach the toast view to its container and play the pop-in animation
                    val toast = currentToast!!
                    // Cancels the dismissal queued by the previous show and removes the view, so
                    // the new show restarts both the animation and its full duration.
                    val dismissRunnable = toast.dismissTask
                    val parent = toast.parent
                    parent?.removeCallbacks(dismissRunnable)
                    parent?.removeView(toast.view)
                    val toastView = toast.view
                    if (toastView != null) {
                        // The view is detached from any other parent first, since addView throws
                        // for a view that already has a parent.
                        ViewUtils.detachFromParent(toastView)
                        parent?.addView(toastView)
                        // Scales from 0.8 to 1.0 and fades in from transparent over 350ms.
                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(
                            ObjectAnimator.ofFloat(toast.view, "scaleX", 0.8f, 1.0f),
                            ObjectAnimator.ofFloat(toast.view, "scaleY", 0.8f, 1.0f),
                            ObjectAnimator.ofFloat(toast.view, "alpha", 0.0f, 1.0f)
                        )
                        animatorSet.duration = 350L
                        animatorSet.start()
                    }
                    // Dismissal runs durationMs after this show, whatever the animation state.
                    toast.view?.postDelayed(dismissRunnable, toast.durationMs)

                    // With a span, the message gets a button-role delegate and focus, and the
                    // formatted message-and-span description is dispatched 100ms later; without
                    // one, the toast view is hidden from accessibility and msg is sent as an
                    // announcement event.
                    if (AccessibilityState.isEnabled()) {
                        if (!TextUtils.isEmpty(span)) {
                            currentToast!!.message?.let {
                                val text = String.format(context.getString(R.string.accessibility_desc_btn_click), msg, span)
                                it.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                                ViewCompat.setAccessibilityDelegate(it, ButtonRoleDelegate())
                                it.requestFocus()
                                mainHandler.postDelayed(DispatchRunnable(19, it, text), 100)
                            }
                        } else {
                            currentToast!!.view?.let {
                                if (AccessibilityState.isEnabled()) {
                                    try {
                                        it.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                                        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).let { event ->
                                            event.className = it.javaClass.name
                                            event.packageName = it.context.packageName
                                            event.text.add(msg)
                                            event.eventTime = System.currentTimeMillis()
                                            it.rootView?.let { rootView ->
                                                rootView.parent?.requestSendAccessibilityEvent(rootView, event)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // A failure building or sending the announcement is only
                                        // logged, and the toast stays shown.
                                        LogUtil2.e("MyAccessibilityUtil", e.toString())
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Outside the IME window a regular toast is shown instead
                if (!ToastUtils.toastText.equals(msg)) {
                    ToastUtils.toastText = msg
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        ToastUtils.showToastWithDelay(context, msg, 0)
                    } else {
                        ToastUtils.main.post(TaskRunnable2(context, msg))
                    }
                }
            }
        }
    }

    /**
     * Text longer than 12 characters stays 3500ms, shorter text 2000ms; e.g. 13 characters gives
     * 3500.
     */
    fun showToastText(context: Context, text: String) {
        showToastTextDuration(context.applicationContext, text, if (text.length > 12) 3500 else 2000)
    }

    fun showToastResource(resId: Int, context: Context) {
        val applicationContext = context.applicationContext
        val string = applicationContext.getResources().getString(resId)
        showToastTextDuration(applicationContext, string, if (string.length > 12) 3500 else 2000)
    }

    /**
     * Called off the main thread, it re-posts itself with the application context so that
     * showToast always runs on the main thread.
     */
    fun showToastTextDuration(context: Context, text: String, duration: Int) {
        val applicationContext = context.applicationContext
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToast(applicationContext, text, duration, null, null)
        } else {
            mainHandler.post { showToastTextDuration(applicationContext, text, duration) }
        }
    }

    /**
     * Durations under 1000ms are raised to 1000; e.g. 500 becomes 1000, while 2500 stays 2500.
     */
    fun showToastResourceDuration(context: Context, resId: Int, duration: Int) {
        val applicationContext = context.applicationContext
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToast(applicationContext, applicationContext.getResources().getString(resId), if (duration < 1000) 1000 else duration, null, null)
        } else {
            mainHandler.post { showToastResourceDuration(applicationContext, resId, duration) }
        }
    }

    /** The callers' other forms of the calls above. */
    fun showToast(resId: Int, context: Context) = showToastResource(resId, context)

    fun showToast(context: Context, resId: Int, duration: Int) = showToastResourceDuration(context, resId, duration)

    fun showToastDuration(context: Context, resId: Int, duration: Int) = showToastResourceDuration(context, resId, duration)

    fun showTextToast(context: Context, text: String, duration: Int) = showToastTextDuration(context, text, duration)

    /**
     * Unlike the other wrappers it does not switch threads, so it runs showToast on the caller's
     * thread.
     */
    fun showActionToast(context: Context, msg: String, duration: Int, span: String?, spanClickCallback: SpanClickCallback?) =
        showToast(context, msg, duration, span, spanClickCallback)

    /**
     * Clearing the texts lets the same message show again, and dropping currentToast makes the
     * next in-IME toast build a new view.
     */
    fun clearToast() {
        mainHandler.removeCallbacksAndMessages(null)
        if (currentToast != null) {
            ToastView.defaultText = ""
            currentToast = null
        }

        ToastUtils.toast = null
        ToastUtils.toastText = ""
        ToastUtils.main.removeCallbacksAndMessages(null)
    }

    /**
     * Handed to ToastSpan for the span range built in showToast.
     */
    interface SpanClickCallback {
        fun onSpanClick()
    }
}
