/*
 * Hides the soft keyboard from the clicked view's window.
 */
package ime.shared.app.core.setting.customsymbol

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The keyboard icon shown above the keyboard: hides the keyboard. */
class ImeIconClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast is nullable, so the hide call is skipped when the service is missing.
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }

    companion object {
        /**
         * One shared listener, since the private constructor allows no other.
         */
        @JvmField
        val INSTANCE = ImeIconClickListener()
    }
}
