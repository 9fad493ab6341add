package constraint

import android.content.Context
import com.xiaojinzi.component.Component

/** One condition of a chain: check() gives 0 when it holds and a negative value when it fails. */
abstract class Constraint {
    protected val context: Context
        get() = Component.getApplication()

    abstract fun check(): Int
}
