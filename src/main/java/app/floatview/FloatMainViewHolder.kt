/*
 * Shared nullable FloatMainView slot that stays null until assigned, so readers must check it.
 */
package app.floatview

import com.vivo.ai.ime.main.widget.FloatMainView

object FloatMainViewHolder {
    @JvmField
    var floatMainView: FloatMainView? = null
}
