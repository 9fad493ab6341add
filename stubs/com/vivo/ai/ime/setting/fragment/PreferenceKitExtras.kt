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
 * The view that the kit shows in the preference's widget area. AndroidX has no such slot, so the
 * view is kept here and not shown.
 */
var Preference.widget: android.view.View?
    get() = widgets[this]
    set(value) {
        widgets[this] = value
    }

/**
 * The kit's highlight of the row of the preference under [key]: here the list is scrolled to that
 * row (AndroidX draws no highlight).
 */
fun androidx.preference.PreferenceFragmentCompat.highlightPreference(key: String) {
    scrollToPreference(key)
}
