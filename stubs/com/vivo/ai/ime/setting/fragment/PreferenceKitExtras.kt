// Stand-in for the maker's preference kit (its own build of AndroidX Preference, which gives a
// preference a subtitle line and a switch that shows a loading state; outside code that can't be
// had), for the settings pages of this package: the subtitle shows as the summary, and the loading
// switch is the preference's own check state.
package com.vivo.ai.ime.setting.fragment

import androidx.preference.Preference
import androidx.preference.TwoStatePreference

/** The preference's subtitle line. */
var Preference.subtitle: CharSequence?
    get() = summary
    set(value) {
        summary = value
    }

@JvmName("setSubtitleText")
fun Preference.setSubtitle(text: CharSequence?) {
    subtitle = text
}

/** The switch of a two-state preference. */
val TwoStatePreference.switchLoadingButton: TwoStatePreference
    get() = this

private val widgets = java.util.WeakHashMap<Preference, android.view.View?>()

/**
 * The view that the kit shows in the preference's widget area: AndroidX's widget frame holds a
 * [WidgetSlot], which takes the view in as the preference's row shows.
 */
var Preference.widget: android.view.View?
    get() = widgets[this]
    set(value) {
        widgets[this] = value
        widgetLayoutResource = com.vivo.ai.ime.setting.R.layout.preference_widget_slot
    }

/** The widget area of a preference's row: shows the [widget] of the preference that the row is bound to. */
class WidgetSlot(context: android.content.Context, attrs: android.util.AttributeSet?) : android.widget.FrameLayout(context, attrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var row: android.view.View = this
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as? android.view.View ?: return
        val list = row.parent as androidx.recyclerview.widget.RecyclerView
        val adapter = list.adapter as? androidx.preference.PreferenceGroupAdapter ?: return
        val position = list.getChildAdapterPosition(row).takeIf { it >= 0 } ?: return
        val view = widgets[adapter.getItem(position)] ?: return
        if (view.parent !== this) {
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            removeAllViews()
            addView(view)
        }
    }
}

/**
 * The kit's highlight of the row of the preference under [key]: here the list is scrolled to that
 * row (AndroidX draws no highlight).
 */
fun androidx.preference.PreferenceFragmentCompat.highlightPreference(key: String) {
    scrollToPreference(key)
}
