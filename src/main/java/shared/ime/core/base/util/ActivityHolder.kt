package shared.ime.core.base.util

import android.content.Context

/** The context of the phrase screen open last, which the phrase lists open the phrase table with. */
object ActivityHolder {
    @JvmField
    var context: Context? = null
}
