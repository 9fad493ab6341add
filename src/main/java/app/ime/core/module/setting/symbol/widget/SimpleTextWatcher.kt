package app.ime.core.module.setting.symbol.widget

import android.text.Editable
import android.text.TextWatcher

/** A text watcher that does nothing, for subclasses that need one of its callbacks. */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
