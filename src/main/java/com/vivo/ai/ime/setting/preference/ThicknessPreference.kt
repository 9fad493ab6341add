/*
 * A preference row with a seven-tick gear seek bar for handwriting stroke thickness, placed
 * between a 20 sp "A" and a 24 sp "A". onBindViewHolder adapts the row's text sizes, spacings and
 * seek-bar margins. It then calls initSeekBar, which moves the bar to a level derived from the
 * cached thickness. Dragging reports nothing until the finger lifts. At that point the tick level
 * goes to callChangeListener, and what is saved is left to whatever change listener the preference
 * has.
 */
package com.vivo.ai.ime.setting.preference

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.ui.R.dimen
import dimen.DimenUtils
import app.util3.ImeUtils
import ime.device.DeviceState
import app.util2.DeviceUtils
import app.util2.ViewUtils

/**
 * @ClassName  手写笔画粗细选择入口
 */
class ThicknessPreference(
    context: Context,
    attrs: AttributeSet?
) : Preference(context, attrs), VGearSeekbarCompat.e_2 {
    private var seekBar: VGearSeekbarCompat? = null


    override fun onBindViewHolder(viewHolder: PreferenceViewHolder) {
        super.onBindViewHolder(viewHolder)
        val itemView = viewHolder.itemView
        DimenUtils.adaptPreferenceView(viewHolder)
        val titleText = itemView.findViewById<TextView>(R.id.text_title)
        titleText?.let { textView ->
            DimenUtils.fixTextSize(textView, 16f)
            DimenUtils.adjustStartSpacing(
                textView,
                itemView.context.resources.getDimensionPixelOffset(dimen.padding_14),
                itemView.context.resources.getDimensionPixelOffset(dimen.padding_20)
            )
        }
        // g(-2, true) runs before the rest of the setup. The side margins are 2 dp on compact
        // devices and 8 dp otherwise.
        seekBar = itemView.findViewById<VGearSeekbarCompat>(R.id.seekbar_size_set)?.apply {
            g(
                -2,
                true
            )
            setFollowSystemColor(true)
            setTickCount(7)
            setOnSeekBarChangeListener(this@ThicknessPreference)
            val margin = DeviceUtils.dpToPx(
                context,
                if (DeviceState.isCompact) {
                    2.0f
                } else 8.0f
            )
            ViewUtils.setMargins(this, margin, 0, margin, 0)
        }

        itemView.findViewById<TextView>(R.id.starPre)?.also {
            it.text = "A"
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
            DimenUtils.adjustStartSpacing(
                it,
                itemView.context.resources.getDimensionPixelOffset(dimen.padding_14),
                itemView.context.resources.getDimensionPixelOffset(dimen.padding_20)
            )
        }
        itemView.findViewById<TextView>(R.id.endPre)?.also {
            it.text = "A"
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f)
            DimenUtils.adjustEndSpacing(
                it,
                itemView.context.resources.getDimensionPixelOffset(dimen.padding_14),
                itemView.context.resources.getDimensionPixelOffset(dimen.padding_20)
            )
        }

        val layout = itemView.findViewById<LinearLayout>(R.id.seek_bar_layout)
        layout?.let {
            DimenUtils.adjustHorizontalSpacing(
                it,
                itemView.context.resources.getDimensionPixelOffset(dimen.padding_16),
                itemView.context.resources.getDimensionPixelOffset(dimen.padding_20)
            )
        }
        // This runs on every bind, so the bar is re-read from the cache each time the row is
        // rebound.
        initSeekBar()
    }


    private fun initSeekBar() {
        // The stored thickness is normally one above the tick level, so a stored 3 shows as tick
        // 2.
        var graffitiThickness = SettingCache.getIntValue("handwritingThickness")
        val newGraffitiThickness = SettingCache.getIntValue("handwritingNewThickness")
        val lastVersion = SettingCache.getIntValue("k_ime_app_version_old")
        // Only on a pad IME, with the old app version and the new thickness both reading 0 and a
        // thickness other than 1, is the stored value used directly as the level. In that case it
        // is also copied into "handwritingNewThickness". For example, a stored 4 shows as tick 4
        // here instead of tick 3.
        if (graffitiThickness != 1
            && lastVersion != null && lastVersion == 0 && newGraffitiThickness != null && newGraffitiThickness == 0
            && ImeUtils.isPadIme()
        ) {
            seekBar?.setCurrentTickLevel(graffitiThickness!!)
            SettingCache.setIntValue("handwritingNewThickness", graffitiThickness!!)
        } else {
            seekBar?.setCurrentTickLevel(graffitiThickness!! - 1)
        }
    }

    /**
     * Intermediate progress and touch start are ignored. Only the release reports a value.
     */
    override fun onProgressChanged(
        seekBar: VGearSeekbarCompat,
        progress: Int,
        fromUser: Boolean
    ) {

    }

    override fun onStartTrackingTouch(seekBar: VGearSeekbarCompat) {

    }

    override fun onStopTrackingTouch(seekBar: VGearSeekbarCompat) {
        // 停止拖动时更新设置值
        callChangeListener(
            this.seekBar?.currentTickLevel ?: 1
        )
    }
}
