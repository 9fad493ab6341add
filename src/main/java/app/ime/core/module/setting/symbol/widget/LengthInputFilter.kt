package app.ime.core.module.setting.symbol.widget

import android.text.InputFilter
import android.text.Spanned
import app.util2.ToastUtils
import appcontext.AppContextHolder

/** Keeps a field to at most maxLength characters; input cut off by the limit shows the tip. */
class LengthInputFilter(maxLength: Int, private val tip: String) : InputFilter.LengthFilter(maxLength) {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val result = super.filter(source, start, end, dest, dstart, dend)
        if (result != null) {
            AppContextHolder.instance?.let { ToastUtils.show(it, tip, 0) }
        }
        return result
    }
}
