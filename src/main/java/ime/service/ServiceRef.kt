package ime.service

import android.inputmethodservice.InputMethodService
import ime.present.ImeController
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/** A weak reference to the running input method service, or null while none runs. */
object ServiceRef {
    @JvmStatic
    val reference: Reference<InputMethodService>?
        get() = runCatching { ImeController.getInstance().getInputMethodService() }.getOrNull()?.let { WeakReference(it) }

    @JvmStatic
    val service: Reference<InputMethodService>?
        get() = reference

    @JvmStatic
    val imeServiceRef: Reference<InputMethodService>?
        get() = reference

    @JvmStatic
    val ref: Reference<InputMethodService>?
        get() = reference
}
