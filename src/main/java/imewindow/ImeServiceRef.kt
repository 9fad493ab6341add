package imewindow

import android.inputmethodservice.InputMethodService
import java.lang.ref.WeakReference

/** The running input method service, held weakly (null before it starts or once it is gone). */
object ImeServiceRef {
    @JvmField
    var serviceRef: WeakReference<InputMethodService>? = null
}
