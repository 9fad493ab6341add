/*
 * A preference row for the Wubi scheme whose guide text opens an animated help dialog.
 * onBindVivoHolder gives the guide text a click listener, an accessibility delegate and a tint. On
 * screens that aren't large, it adds a padding_24 margin before the title and after the guide.
 * Each guide click builds a new dialog from a freshly inflated layout with a Lottie animation
 * picked by device type and night mode. That dialog goes into the shared GuideDialogHolder and is
 * then shown.
 */
package com.vivo.ai.ime.setting.preference

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.Preference
import com.airbnb.lottie.LottieAnimationView
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.commonphrase.DialogNoopClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R.dimen
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder as LegacyDialogBuilder
import dimen.DimenUtils
import guide.GuideDialogHolder
import guide.GuideDismissListener
import sizing.ScaleHelper
import sizing.ViewMargins
import app.theme.tint.ColorApplier
import app.util2.DebouncedClickListener
import app.util2.DeviceUtils
import util.NightModeUtils
import app.util2.ViewUtils

/**
 * @ClassName  五笔输入方案Preference
 */
class WubiProgramPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Preference(context, attrs, defStyleAttr) {


    override fun onBindVivoHolder(holder: View) {
        super.onBindVivoHolder(holder)
        val wubiGuideTextView = holder.findViewById<TextView>(R.id.guide_tv)
        if (wubiGuideTextView != null) {
            wubiGuideTextView.setOnClickListener(GuideClickListener(wubiGuideTextView))
            wubiGuideTextView.accessibilityDelegate =
                GuideAccessibilityDelegate(wubiGuideTextView)
            ColorApplier.applyColorWithDefault(wubiGuideTextView, 6, false)
        }
        // Large screens keep the layout's own margins.
        if (!DimenUtils.isLargeScreen(holder.context)) {
            val offset = holder.resources.getDimensionPixelOffset(dimen.padding_24)
            holder.findViewById<TextView>(R.id.tv_wubi_program)?.let {
                ViewMargins.setMarginStart(offset, it)
            }
            wubiGuideTextView?.let { ViewMargins.setMarginEnd(offset, it) }
        }
    }

    /**
     * Holds the guide TextView only for its context, so the dialog is themed by the context the
     * row was bound with.
     */
    class GuideClickListener(private val textView: TextView) : DebouncedClickListener() {

        override fun onDebouncedClick() {
            val context = textView.context
            // 每次点击都重新创建引导弹窗
            GuideDialogHolder.dialog = null
            val shuangpinTipLayout = LayoutInflater.from(context)
                .inflate(R.layout.layout_shuangpin_keyboard_select_dialog, null)
            val parentLayout = shuangpinTipLayout.findViewById<LinearLayout>(R.id.parent_animation)
            val guideAnimation =
                shuangpinTipLayout.findViewById<LottieAnimationView>(R.id.guide_animation)
            shuangpinTipLayout.findViewById<TextView>(R.id.textView3).apply {
                // The hint text colour is chosen from the context's night mode, while the
                // animation below uses the device state manager's night flag.
                setTextColor(
                    context.getColor(
                        if (NightModeUtils.isEnabledForContext(context))
                            R.color.colorE5FFFFFF
                        else R.color.black_de
                    )
                )
            }
            // There are four assets covering tablet or phone with night or day. Tablets also get a
            // fixed container height scaled from 90×90.
            if (DeviceUtils.isTablet()) {
                ViewUtils.setHeight(parentLayout, ScaleHelper.scaledSize(90, 90))
                if (JoviDeviceStateManager.getInstance().isNightMode) {
                    guideAnimation.setAnimation("wubiSettingDialogNightPad.json")
                } else {
                    guideAnimation.setAnimation("wubiSettingDialogPad.json")
                }
            } else {
                if (JoviDeviceStateManager.getInstance().isNightMode) {
                    guideAnimation.setAnimation("wubiSettingDialogNight.json")
                } else {
                    guideAnimation.setAnimation("wubiSettingDialog.json")
                }
            }
            if (GuideDialogHolder.dialog == null) {
                val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context)
                // A merged ROM version of 13.0 or later uses the k_2 builder. Older versions use
                // the legacy builder, whose fields are reset by hand before use.
                val builder: a_2 = if (mergedRomVersion >= 13.0f) {
                    k_2(context, -2)
                } else {
                    val legacyBuilder = LegacyDialogBuilder(context, -2)
                    val builderContext = legacyBuilder.context
                    legacyBuilder.alertBuilder = null
                    legacyBuilder.titleView = null
                    legacyBuilder.messageView = null
                    legacyBuilder.positiveButtonListener = null
                    legacyBuilder.negativeButtonListener = null
                    legacyBuilder.showIcon = false
                    legacyBuilder.cancelable = true
                    // The dialog theme is looked up by name. An id of 0 means it wasn't found, so
                    // the default AlertDialog.Builder theme is used instead.
                    val themeId = builderContext.resources
                        .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                    if (themeId > 0) {
                        legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext, themeId)
                    } else {
                        legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext)
                    }
                    legacyBuilder
                }
                // Both builder kinds go through the same a_2 calls with the guide label, the
                // inflated layout and the confirm string paired with a DialogNoopClickListener(8).
                builder.u(R.string.wubi_keyboard_enable_guide_label)
                builder.w(shuangpinTipLayout)
                builder.q(R.string.skin_guide_confirm, DialogNoopClickListener(8))
                GuideDialogHolder.dialog = builder.a()
                GuideDialogHolder.dialog?.setCanceledOnTouchOutside(true)
                // The dialog can be cancelled by an outside touch, and GuideDismissListener runs
                // on each dismissal.
                GuideDialogHolder.dialog?.setOnDismissListener(GuideDismissListener())
            }
            GuideDialogHolder.dialog?.show()
        }
    }
}
