package support

import android.view.View

/** What accessibility services read for the view. */
fun View.setAccessibilityLabel(label: CharSequence?) {
    contentDescription = label
}
