/*
 * Holds the view references and sizing fields of the keyboard-switch panel, keeps the
 * layout-choice button's label and accessibility info in step with the classic UI mode setting,
 * and opens the layout-choice dialog. LayoutChoiceClickListener builds a new KbLayoutChoiceView on
 * each click and stores it in the shared KbLayoutChoiceView.instance. It picks a dialog builder by
 * ROM version, sizes and positions the window, and shows the dialog. DismissListener calls
 * refreshLabel to recompute the label once a dialog closes. Both listeners reach the view through
 * a WeakReference, and onDetachedFromWindow dismisses any open choice dialog and clears the shared
 * instance and listener.
 */
package com.vivo.ai.ime.keyboardswitch

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.HoverRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinConstraintLayout
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.widget.hover.HoverEffect
import choicedialog.ChoiceDialogDismissListener
import dialogbuilder.VigourDialogBuilder
import ime.config2.ImeViewManagerApi
import java.lang.ref.WeakReference
import dimen.DimenUtils
import ui.dialog.DialogWindowHelper
import com.vivo.ai.ime.core.module.api.R as ApiR
import com.vivo.ai.ime.ui.R as UiR

class KeyboardSwitchView(context: Context) : SkinFrameLayout(context) {

    // ── Margins and gap that the present gives ───────────────────────────────
    var gapPoint: PointF? = null
    var margins: RectF? = null

    var gridColumns = 3
    var lastIndex = 0
    var pendingIndex = 0

    var itemWidth = 0
    var itemHeight = 110
    var columnSpacing = 0

    // ── Hover list ──────────────────────────────────────────────────────────
    var hoverList: HoverRecyclerView? = null
    var hoverEffect: HoverEffect? = null

    // ── Layout choice button ─────────────────────────────────────────────────
    var choiceContainer: SkinConstraintLayout? = null
    var arrowIcon: SkinImageView? = null
    var switchIcon: SkinImageView? = null
    var checkIcon: SkinImageView? = null
    var titleText: SkinTextView? = null
    var dividerView: View? = null
    var layoutChoiceText: SkinTextView? = null
    var footerContainer: SkinConstraintLayout? = null

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * The label comes from isClassicUiMode: true selects the classic string, false the default
     * one. choiceContainer is dereferenced with !!, so calling this before the views are bound or
     * after onDetachedFromWindow throws a NullPointerException.
     */
    fun refreshLabel() {
        val configW = ImeViewManagerApi.Companion.Holder.instance.value.config.isClassicUiMode
        val labelRes = if (configW) R.string.keyboard_layout_choice_classic else R.string.keyboard_layout_choice_default
        layoutChoiceText?.setText(labelRes)
        // A new delegate replaces the old one on every call. The content description joins
        // keyboard_layout_str, "-" and the label text, and it is read when the node is built, so
        // it shows the label text at that moment.
        ViewCompat.setAccessibilityDelegate(choiceContainer!!, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(view: View, nodeCompat: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, nodeCompat)
                nodeCompat.setContentDescription(context.getString(R.string.keyboard_layout_str) + "-" + layoutChoiceText?.text)
                // Reporting the Button class lets accessibility services announce the container as
                // a button.
                nodeCompat.setClassName("android.widget.Button")
            }
        })
        // Only the spoken name of the click action changes; running it falls through to
        // performClick, and it returns false once choiceContainer has been cleared.
        ViewCompat.replaceAccessibilityAction(
            choiceContainer!!,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            context.getString(UiR.string.desc_switch_keyboard_layout),
            AccessibilityViewCommand { _, _ -> choiceContainer?.performClick() ?: false }
        )
    }

    /**
     * The listener, adapter and layout manager are released before the fields are nulled. The
     * shared dialog instance is dismissed here so the choice dialog does not stay open after the
     * panel leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        choiceContainer?.setOnClickListener(null)
        hoverList?.run { removeAllViews(); adapter = null; layoutManager = null }
        hoverList = null
        choiceContainer = null
        arrowIcon = null; checkIcon = null; titleText = null; dividerView = null; layoutChoiceText = null
        footerContainer = null
        KbLayoutChoiceView.instance?.dismissDialog()
        KbLayoutChoiceView.instance = null
        KbLayoutChoiceView.setListener(null)
    }

    // ── Dismiss listener ────────────────────────────────────────────────────

    class DismissListener : DialogInterface.OnDismissListener {
        /**
         * This must be assigned before the first dismiss, or the !! throws; if the view has
         * already been collected, the dismiss does nothing.
         */
        var viewRef: WeakReference<KeyboardSwitchView>? = null

        override fun onDismiss(dialogInterface: DialogInterface) {
            viewRef!!.get()?.refreshLabel()
        }
    }

    // ── Layout choice click listener ─────────────────────────────────────────

    class LayoutChoiceClickListener : View.OnClickListener {
        var viewRef: WeakReference<KeyboardSwitchView>? = null

        override fun onClick(v: View) {
            // A click that arrives after the view has been collected is ignored.
            val view = viewRef!!.get() ?: return
            val ctx = view.context
            // Any earlier dialog is dismissed and dropped first, so at most one choice view is
            // held in the shared instance.
            KbLayoutChoiceView.instance?.dismissDialog()
            KbLayoutChoiceView.instance = null
            KbLayoutChoiceView.setListener(null)
            if (KbLayoutChoiceView.instance == null) {
                val layoutChoiceView = KbLayoutChoiceView(ctx, null as AttributeSet?)
                KbLayoutChoiceView.instance = layoutChoiceView
                val dialogContext = layoutChoiceView.context
                val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(dialogContext)
                val builder: com.torviria.widget.dialog.a_2
                // The version decides the builder: for example, 13.0 or 14.0 takes k_2, while 12.5
                // takes the VigourDialogBuilder path below.
                if (mergedRomVersion >= 13.0f) {
                    builder = k_2(dialogContext, -1)
                } else {
                    // Older ROMs: wrap a platform AlertDialog.Builder, themed with the system dialog style if present
                    val legacyBuilder = VigourDialogBuilder(dialogContext, -1)
                    builder = legacyBuilder
                    // The builder context is read first because the next lines reset the legacy
                    // builder's fields.
                    val builderContext = builder.b
                    legacyBuilder.alertBuilder = null
                    legacyBuilder.customTitle = null
                    legacyBuilder.customMessage = null
                    legacyBuilder.customContent = null
                    legacyBuilder.customListener = null
                    legacyBuilder.titleSet = false
                    legacyBuilder.messageSet = false
                    // getIdentifier returns 0 when the style is not found, so only a positive id
                    // is passed on as the dialog theme.
                    val identifier = builderContext.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                    if (identifier > 0) {
                        legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext, identifier)
                    } else {
                        legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext)
                    }
                }
                builder.v(layoutChoiceView.resources.getString(R.string.keyboard_layout_choice))
                builder.k(
                    layoutChoiceView.resources.getString(UiR.string.dialog_cancel),
                    DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
                )
                // A view can have only one parent, and adding one that is still attached throws,
                // so any existing parent is removed first.
                val parent = layoutChoiceView.parent
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(layoutChoiceView)
                }
                builder.w(layoutChoiceView)
                val dialog = builder.a()
                // The window is only available once the dialog has been built, so window setup
                // follows builder.a().
                DialogWindowHelper.setupWindow(dialogContext, dialog.window)
                layoutChoiceView.dialog = dialog
                // Back is consumed on ACTION_UP only. ACTION_DOWN and all other keys return false
                // and are handled by the default path.
                dialog.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        layoutChoiceView.dismissDialog()
                        true
                    } else {
                        false
                    }
                }
                // The attributes are read, changed and then assigned back so that the window
                // applies the new 5dp vertical offset, converted to pixels.
                val attributes = layoutChoiceView.dialog?.window?.attributes as WindowManager.LayoutParams
                attributes.y = DimenUtils.dp2px(layoutChoiceView.context, 5.0f)
                layoutChoiceView.dialog?.window?.attributes = attributes
                layoutChoiceView.dialog?.window?.setTitle(layoutChoiceView.context.getString(UiR.string.desc_dialog_popup_window))
                // Only landscape gets the fixed width and height dimens; portrait keeps the size
                // set earlier.
                if (layoutChoiceView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutChoiceView.dialog?.window?.setLayout(
                        layoutChoiceView.context.resources.getDimension(ApiR.dimen.dialog_kb_layut_choice_width_land).toInt(),
                        layoutChoiceView.context.resources.getDimension(ApiR.dimen.dialog_kb_layut_choice_height_land).toInt()
                    )
                }
                // This listener is ChoiceDialogDismissListener, not the DismissListener declared
                // in this file.
                layoutChoiceView.dialog?.setOnDismissListener(ChoiceDialogDismissListener())
                layoutChoiceView.dialog?.setCanceledOnTouchOutside(true)
                layoutChoiceView.dialog?.setCancelable(true)
                layoutChoiceView.dialog?.show()
                // This is called only after show(), so it runs only on the path where the dialog
                // was actually opened.
                layoutChoiceView.reportLayoutType(1)
            }
        }
    }
}
