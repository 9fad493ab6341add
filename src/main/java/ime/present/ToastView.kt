/*
 * Holds one toast's view and the icon, message and background found by id inside it, plus the task
 * that removes it from parent. applyTheme colours the text and picks the background for day or
 * night. The icon lookup uses !!, so a null view fails at construction, while the message and
 * background are simply null when missing.
 */
package ime.present

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dict.PostedTask
import util.NightModeUtils
import com.vivo.ai.ime.core.module.api.R
import com.vivo.vinput.common_base.R as BaseR

class ToastView(val parent : ViewGroup,var view : View?) {
    /**
     * How long the toast shows: 1000 ms unless changed.
     */
    var durationMs = 1000L

    /**
     * 图标
     */
    val icon = view!!.findViewById<ImageView>(R.id.ivToastIcon)

    /**
     * 显示文字
     */
    val message = view?.findViewById<TextView>(R.id.ivToastMsg)

    /**
     * 背景
     */
    val background = view?.findViewById<LinearLayout>(R.id.toast_bg_normal_layout)

    /**
     * Built once per toast, with this toast and its parent.
     */
    val dismissTask = PostedTask(22,this,parent)

    /** The toast's view, under the name that its fade-out task reads. */
    val contentView: View?
        get() = view

    fun applyTheme(context: Context) {
        message?.let {
            // Mostly opaque white text at night, opaque black text by day.
            it.setTextColor(if (NightModeUtils.isNightMode(context)) Color.parseColor("#e6FFFFFF") else Color.parseColor("#ff000000"))
        }
        background?.let {
            background.setBackgroundResource(if (NightModeUtils.isNightMode(context)) BaseR.drawable.toast_bg_normal_night else BaseR.drawable.toast_bg_normal_day)
        }
    }

    /**
     * defaultText and lastText are one value shared by all toasts.
     */
    companion object{
        @JvmField
        var defaultText = ""

        /** The text shown last (defaultText), under the name that the toast's removal clears. */
        var lastText: String
            get() = defaultText
            set(value) {
                defaultText = value
            }
    }
}
