package toast

import com.vivo.ai.ime.core.R

/** The kinds of short notice that ToastHelper shows, each with its text. */
enum class ToastType(val textRes: Int) {
    SUCCESS(R.string.toast_done),
}
